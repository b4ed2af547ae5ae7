package com.tormefen.kr.launcher;

import android.os.AsyncTask;

/**
 * On the AsyncTask background thread, fills a new LoadResult through launcher.loadData. Back on
 * the UI thread, stores it in the static Launcher.loadResult, then calls onDataLoaded.
 */
final class LoadDataTask extends AsyncTask {
	private Launcher launcher;

	LoadDataTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		LoadResult result = new LoadResult((byte) 0);
		launcher.loadData(result);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Launcher.loadResult = (LoadResult) result;
		launcher.onDataLoaded();
	}

}
