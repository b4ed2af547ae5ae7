package com.tormefen.kr.launcher;

/**
 * Runnable that calls the launcher's updateState each time it runs.
 */
final class LauncherUpdateRunnable implements Runnable {
	private Launcher launcher;

	LauncherUpdateRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		launcher.updateState();
	}
}
