/*
 * Empties the search field on tap; the text watcher then refreshes the list from the empty query.
 */
package com.tormefen.kr.launcher.appsearch;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    private SearchAppListActivity activity;

    ClearClickListener(SearchAppListActivity activity) {
	this.activity = activity;
    }

    public final void onClick(View view) {
	// Clear search string.
	activity.searchInput.setText("");
    }
}
