package com.tormefen.kr.launcher;

import android.animation.Animator;

/**
 * Starts the captured animator only while it is still the launcher's stateAnimator, so a queued
 * run for a replaced animator does nothing.
 */
final class StartAnimatorRunnable implements Runnable {
	private Launcher launcher;
	private final Animator animator;

	StartAnimatorRunnable(Launcher launcher, Animator animator) {
		this.launcher = launcher;
		this.animator = animator;
	}

	@Override
	public final void run() {
		if (animator == launcher.stateAnimator)
			launcher.stateAnimator.start();
	}
}
