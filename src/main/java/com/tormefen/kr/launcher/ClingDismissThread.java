package com.tormefen.kr.launcher;

/**
 * Thread that writes true under the given tag into the launcher's preferences, reaching the
 * launcher through the listener that started it.
 */
final class ClingDismissThread extends Thread {
	private ClingDismissListener parent;
	private final String tag;

	ClingDismissThread(ClingDismissListener parent, String threadName,
			String tag) {
		super(threadName);
		this.parent = parent;
		this.tag = tag;
	}

	@Override
	public final void run() {
		parent.launcher.preferences.putBoolean(tag, true);
	}
}
