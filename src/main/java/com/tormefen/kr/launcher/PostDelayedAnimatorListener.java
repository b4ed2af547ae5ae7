package com.tormefen.kr.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When an animator ends, posts the launcher's postAnimationRunnable to the workspace with a 500 ms
 * delay. Nothing is posted while the workspace is null.
 */
final class PostDelayedAnimatorListener extends AnimatorListenerAdapter {
	private Launcher launcher;

	PostDelayedAnimatorListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		if (launcher.workspace != null) {
			launcher.workspace.postDelayed(launcher.postAnimationRunnable, 500L);
		}
	}
}
