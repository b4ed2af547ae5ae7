/*
 * Shows dialog 1001 on the app's menu or landscape activity, chosen by the web view's context
 * type; any exception is swallowed silently.
 */
package com.tormefen.kr.launcher.menu.decoration;

final class ShowErrorDialogTask implements Runnable {
	private JsBridge bridge;

	ShowErrorDialogTask(JsBridge bridge) {
		this.bridge = bridge;
	}

	public final void run() {
		try {
			if (bridge.webView.getContext() instanceof MenuActivity) {
				bridge.webView.app.getMenuActivity().showDialog(1001);
			} else if (bridge.webView.getContext() instanceof LandscapeModeActivity) {
				this.bridge.webView.app.getLandscapeActivity().showDialog(1001);
			}
		} catch (Exception localException) {
		}
	}
}
