/*
 * Shows dialog 1002 when getContentConsent finds no network, on the app's menu or landscape
 * activity; any exception is swallowed silently.
 */
package com.tormefen.kr.launcher.menu.decoration;

final class ShowNetworkDialogTask implements Runnable {
	private JsBridge bridge;

	ShowNetworkDialogTask(JsBridge bridge) {
		this.bridge = bridge;
	}

	public final void run() {
		try {
			if (bridge.webView.getContext() instanceof MenuActivity) {
				this.bridge.webView.app.getMenuActivity().showDialog(1002);
			} else if (bridge.webView.getContext() instanceof LandscapeModeActivity) {
				this.bridge.webView.app.getLandscapeActivity().showDialog(1002);
			}
		} catch (Exception localException) {
		}
	}
}
