/*
 * Applies one chosen contents id off the UI thread, sharing progress and reload state with its
 * ShakeContentsManager. It waits for any running reload, marks progress full, hands the id to
 * ExternalContentsLoader, reloads the map from the database and then sets progress back to 0.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.os.AsyncTask;
import android.util.Log;

final class ApplyContentsTask extends AsyncTask {
	private ShakeContentsManager manager;
	
	ApplyContentsTask(ShakeContentsManager manager) {
		this.manager = manager;
	}
	
	private Boolean applyMids(String... mids) {
		// Polls every 10 ms, so this work starts only after the manager's reload task has left the
		// RUNNING state.
		while (manager.reloadTask.getStatus() == AsyncTask.Status.RUNNING) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		manager.progress = ShakeContentsManager.progressMax;
		ExternalContentsLoader loader = new ExternalContentsLoader(
				manager.context);
		// A null array or a null first id runs afterInit instead of parsing an id.
		if ((mids == null) || (mids[0] == null)) {
			loader.afterInit();
			manager.reload(false);
		} else {
			Log.i("ShakeDebug", "mids : "+mids[0].toString());
			loader.parseIds(mids[0]);
			manager.reload(false);
		}
		manager.progress = 0;
		return Boolean.valueOf(true);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return applyMids((String[]) params);
	}
}
