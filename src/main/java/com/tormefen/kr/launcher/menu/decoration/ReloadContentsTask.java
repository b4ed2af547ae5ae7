/*
 * Background reload that runs the loadIfNeeded step of the download, skin database and external
 * loaders in that order. It then refills the manager's map from the database and resets progress
 * to 0.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.os.AsyncTask;

final class ReloadContentsTask extends AsyncTask {
    private ShakeContentsManager manager;
    
	ReloadContentsTask(ShakeContentsManager m) {
		manager = m;
	}
	
	@Override
	protected final Object doInBackground(Object... paramArrayOfVoid) {
		(new DownloadContentsLoader(manager.context)).loadIfNeeded();
		(new SkinDbInitializer(manager.context)).loadIfNeeded();
		(new ExternalContentsLoader(manager.context)).loadIfNeeded();
		manager.reload(false);
		manager.progress = 0;
		if (manager.listener != null) {
			ManagerListener listener = manager.listener;
		}
		return true;
	}
}
