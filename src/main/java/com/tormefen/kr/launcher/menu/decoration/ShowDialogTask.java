/*
 * Shows dialog 1002 from whichever activity hosts the bridge's WebView, resetting a
 * DecorationActivity's idle timer first and reaching a LandscapeModeActivity through the app
 * object; exceptions are swallowed.
 */
package com.tormefen.kr.launcher.menu.decoration;

final class ShowDialogTask implements Runnable {
	private JsBridge owner;
	
	ShowDialogTask(JsBridge owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		try {
			if (owner.webView.getContext() instanceof DecorationActivity) {
				DecorationActivity activity = (DecorationActivity) owner.webView.getContext();
				activity.resetIdleTimer();
				activity.showDialog(1002);
			} else if (owner.webView.getContext() instanceof LandscapeModeActivity) {
				owner.webView.app.getLandscapeActivity().showDialog(1002);
			}
		} catch (Exception e) {
		}
		
	}
}
