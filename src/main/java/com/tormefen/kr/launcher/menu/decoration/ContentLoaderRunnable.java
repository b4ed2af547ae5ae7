/*
 * Loads the current decoration item's page into the activity's web view from the local HTTP
 * server, re-posting loadRunnable every 10 ms until ServerThread reports it is running; an item
 * with a null or empty path is skipped.
 */
package com.tormefen.kr.launcher.menu.decoration;

import com.tormefen.kr.launcher.server.ServerThread;

final class ContentLoaderRunnable implements Runnable {
    private DecorationActivity activity;
    
    ContentLoaderRunnable(DecorationActivity act) {
        this.activity = act;
    }
    
	@Override
	public final void run() {
		if(activity.currentItem.path == null || activity.currentItem.path.equals("")) {
			return;
		}
		
		if(!ServerThread.running) {
			// wait for server
			activity.handler.postDelayed(activity.loadRunnable, 10);
			return;
		}
		
		String prefix = "http://127.0.0.1:" + ServerThread.port;
		String pathUrl = prefix + activity.currentItem.path;
		
		if (activity.webView != null) {
			activity.webView.loadUrl(pathUrl);
		}
	}
}
