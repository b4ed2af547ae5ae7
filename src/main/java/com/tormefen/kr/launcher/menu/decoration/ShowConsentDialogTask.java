/*
 * Shows dialog 1000 with the missing types and preference keys from getContentConsent. It uses the
 * app's menu or landscape activity, matched to the web view's context type; any other context, or
 * any exception, shows nothing.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.os.Bundle;

final class ShowConsentDialogTask implements Runnable {
	private final Bundle args;
	private JsBridge bridge;

	ShowConsentDialogTask(JsBridge bridge, Bundle args) {
		this.bridge = bridge;
		this.args = args;
	}

	public final void run() {
		try {
			if (bridge.webView.getContext() instanceof MenuActivity) {
				this.bridge.webView.app.getMenuActivity().showDialog(1000, this.args);
			} else if (bridge.webView.getContext() instanceof LandscapeModeActivity) {
				this.bridge.webView.app.getLandscapeActivity().showDialog(1000, this.args);
			}
		} catch (Exception localException) {
		}
	}
}
