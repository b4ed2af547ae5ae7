package com.tormefen.kr.launcher;

import com.tormefen.kr.launcher.server.ServerThread;

final class WebUrlLoader implements Runnable {
	private Launcher launcher;

	WebUrlLoader(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		if (launcher.webConfig.path != null && !launcher.webConfig.path.equals("")) {
			// Retries through retryRunnable every 10 ms until the local server runs; a null or
			// empty path does nothing.
			if (!ServerThread.running) {
				launcher.handler.postDelayed(launcher.retryRunnable,
						10L);
			} else {
				String url = ("http://127.0.0.1:" + ServerThread.port)
						+ launcher.webConfig.path;
				if (launcher.webView != null)
					launcher.webView.loadUrl(url);
			}
		}
	}
}
