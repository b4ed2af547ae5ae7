/*
 * Keeps the activity's query in step with the search field: each text change copies the full text
 * into the query and rebuilds the list, logging any failure, while the before and after callbacks
 * do nothing.
 */
package com.tormefen.kr.launcher.appsearch;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class SearchTextWatcher implements TextWatcher {
    private SearchAppListActivity activity;

    SearchTextWatcher(SearchAppListActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	try {
	    activity.query = s.toString();
	    activity.refreshList();
	} catch (Exception e) {
	    Log.e("InputTest", e.getMessage(), e);
	}
    }
}
