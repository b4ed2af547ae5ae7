package com.tormefen.kr.launcher.menu.decoration;

/**
 * Runs when a touch on the landscape web view is held for the long-press timeout: the press is
 * marked as taken and the web view drops the gesture.
 */
final class LongPressRunnable implements Runnable {
	private final LandscapeModeActivity activity;

	LongPressRunnable(LandscapeModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.longPressed = true;
		activity.cancelTouchEvent();
	}
}
