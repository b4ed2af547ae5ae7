package com.tormefen.kr.launcher;

import android.view.View;

/**
 * When hideView is true, hides the overlay view at once and calls animateOverlay(true, endAction).
 * Otherwise it calls hideOverlay, and endAction is not passed on.
 */
final class VisibilityRunnable implements Runnable {
	private Launcher launcher;
	private final boolean hideView;
	private final Runnable endAction;

	VisibilityRunnable(Launcher launcher, boolean hideView, Runnable endAction) {
		this.launcher = launcher;
		this.hideView = hideView;
		this.endAction = endAction;
	}

	@Override
	public final void run() {
		if (hideView) {
			launcher.overlayView.setVisibility(View.GONE);
			launcher.animateOverlay(true, endAction);
		} else {
			launcher.hideOverlay();
		}
	}

}
