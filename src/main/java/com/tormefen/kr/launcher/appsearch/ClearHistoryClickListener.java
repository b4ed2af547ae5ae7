/*
 * Deletes every history row when the clear button is tapped, then rebuilds the list through the
 * activity so the no-history message shows; refresh failures are only logged.
 */
package com.tormefen.kr.launcher.appsearch;

import android.util.Log;
import android.view.View;

final class ClearHistoryClickListener implements View.OnClickListener {
    private AppListAdapter adapter;

    ClearHistoryClickListener(AppListAdapter adapter) {
	this.adapter = adapter;
    }

    public final void onClick(View view) {
	// Clear.
	adapter.activity.history.clearAll();
	// 목록을 갱신함.
	try {
	    adapter.activity.refreshList();
	} catch (Exception e) {
	    Log.e("InputTest", e.getMessage(), e);
	}
    }
}
