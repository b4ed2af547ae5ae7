/*
 * Handles taps on a result row: it looks up the AppInfo at the tapped position, logs its package
 * and class, starts its launch intent and then records it in history.
 */
package com.tormefen.kr.launcher.appsearch;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

// App item click listener.
final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final AppListAdapter adapter;
    private SearchAppListActivity activity;

    // Constructor.
    ItemClickListener(SearchAppListActivity activity, AppListAdapter adapter) {
	this.activity = activity;
	this.adapter = adapter;
    }

    // Clicked event handler.
    public final void onItemClick(AdapterView<?> listView, View view,
	    int position, long id) {

	// Debug group "ID-XXXX".
	String pkg = ((AppInfo) adapter.getItems().get(position)).getPackageName();
	String cls = ((AppInfo) adapter.getItems().get(position)).getClassName();
	Log.v("ID-XXXX", "pac:" + pkg + ", cls:" + cls);

	// Launch application.
	activity.startActivity(((AppInfo) adapter.getItems().get(position)).getIntent());

	// Add to history.
	AppInfo appInfo = (AppInfo) adapter.getItems().get(position);
	// addHistory skips apps whose package is already stored, so repeated launches add no row and
	// keep the first launch time.
	activity.history.addHistory(appInfo);
    }
}
