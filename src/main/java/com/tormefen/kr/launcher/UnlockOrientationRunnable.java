package com.tormefen.kr.launcher;

import android.content.pm.ActivityInfo;

/**
 * Releases any fixed screen orientation by setting the launcher's requested orientation to
 * unspecified.
 */
final class UnlockOrientationRunnable implements Runnable {
	private Launcher launcher;

	UnlockOrientationRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
