/*
 * When a cling's dismiss animation ends, hides the cling and calls its cleanup. It then starts a
 * ClingDismissThread that records the tag as true in the launcher's preferences.
 */
package com.tormefen.kr.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ClingDismissListener extends AnimatorListenerAdapter {
	Launcher launcher;
	private final Cling cling;
	private final String tag;

	ClingDismissListener(Launcher launcher, Cling cling, String tag) {
		this.launcher = launcher;
		this.cling = cling;
		this.tag = tag;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		cling.setVisibility(View.GONE);
		cling.cleanup();
		// The thread reads the launcher through this listener's package-visible field.
		new ClingDismissThread(this, "dismissClingThread", tag)
				.start();
	}
}
