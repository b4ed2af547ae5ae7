package com.tormefen.kr.launcher;

/**
 * Thread that marks the given name true in the launcher's preferences, then calls
 * setClingShowing(false) on the launcher.
 */
final class DismissClingThread extends Thread {
	private DismissClingListener parent;
	private final String name;

	DismissClingThread(DismissClingListener parent, String threadName,
			String name) {
		super(threadName);
		this.parent = parent;
		this.name = name;
	}

	@Override
	public final void run() {
		parent.launcher.preferences.putBoolean(name, true);
		parent.launcher.setClingShowing(false);
	}
}
