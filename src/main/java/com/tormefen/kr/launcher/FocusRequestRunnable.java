package com.tormefen.kr.launcher;

import android.view.View;

/**
 * Makes the stored view focusable, which requestFocus requires, then requests focus.
 */
final class FocusRequestRunnable implements Runnable {
	private final View view;

	FocusRequestRunnable(Launcher launcher, View view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.setFocusable(true);
		view.requestFocus();
	}
}
