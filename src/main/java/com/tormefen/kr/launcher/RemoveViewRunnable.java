package com.tormefen.kr.launcher;

import android.view.View;
import android.view.ViewGroup;

/**
 * Removes the stored child view from the stored parent ViewGroup when run, so the removal can be
 * handed to code that runs it later.
 */
final class RemoveViewRunnable implements Runnable {
	private final ViewGroup parent;
	private final View child;

	RemoveViewRunnable(Launcher launcher, ViewGroup parent, View child) {
		this.parent = parent;
		this.child = child;
	}

	@Override
	public final void run() {
		parent.removeView(child);
	}
}
