package com.tormefen.kr.launcher;

/**
 * Runnable that clears the launcher's busy state through setBusy(false).
 */
final class ResetStateRunnable implements Runnable {
	private Launcher launcher;

	ResetStateRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		launcher.setBusy(false);
	}
}
