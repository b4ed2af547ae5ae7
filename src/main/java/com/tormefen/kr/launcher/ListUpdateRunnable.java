package com.tormefen.kr.launcher;

import java.util.ArrayList;

/**
 * Passes the stored item list to the launcher's items handler when run, and does nothing while
 * that handler is null.
 */
final class ListUpdateRunnable implements Runnable {
	private Launcher launcher;
	private final ArrayList items;

	ListUpdateRunnable(Launcher launcher, ArrayList items) {
		this.launcher = launcher;
		this.items = items;
	}

	@Override
	public final void run() {
		if (launcher.itemsHandler != null)
			launcher.itemsHandler.setItems(items);
	}
}
