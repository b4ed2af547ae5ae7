/*
 * When the content manager reports progress 0, removes the contents of each package in the
 * inherited packageNames, skipping packages without contents, then sets the state manager to 0. At
 * any other progress it posts launcher.shakeRunnable with a 500 ms delay instead.
 */
package com.tormefen.kr.launcher;

import com.tormefen.kr.launcher.menu.decoration.ShakeContents;

final class ShakeContentsTask extends ShakeItemTask {
	private Launcher launcher;

	ShakeContentsTask(Launcher launcher) {
		super(launcher, (byte) 0);
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		if (launcher.contentManager.getProgress() == 0) {
			for (String packageName : packageNames) {
				ShakeContents contents = launcher.contentManager
						.getContents(packageName);
				if (contents != null) {
					contents.getCategory();
					// A mid that is not a valid long makes parseLong throw NumberFormatException.
					long itemId = Long.parseLong(contents.getMid());
					launcher.contentManager.removeContents(String.valueOf(itemId));
				}
			}
			launcher.stateManager.setState(0);
		} else {
			launcher.handler.postDelayed(launcher.shakeRunnable,
					500L);
		}
	}
}
