/*
 * When the dismiss animation ends, hides the given view and starts a DismissClingThread. That
 * thread saves the tag flag and clears the launcher's cling-showing state.
 */
package com.tormefen.kr.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class DismissClingListener extends AnimatorListenerAdapter {
	Launcher launcher;
	private final View view;
	private final String tag;

	DismissClingListener(Launcher launcher, View view, String tag) {
		this.launcher = launcher;
		this.view = view;
		this.tag = tag;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		view.setVisibility(View.GONE);
		new DismissClingThread(this, "dismissClingThread", tag)
				.start();
	}
}
