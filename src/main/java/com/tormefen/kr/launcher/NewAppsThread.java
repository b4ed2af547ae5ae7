package com.tormefen.kr.launcher;

/**
 * Resets the saved new-apps page to -1 and the list to null in preferences, on its own thread.
 */
final class NewAppsThread extends Thread {
	private Launcher launcher;

	NewAppsThread(Launcher launcher, String threadName) {
		super(threadName);
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		launcher.preferences.putInt("apps.new.page", -1);
		launcher.preferences
				.putString("apps.new.list", null);
	}
}
