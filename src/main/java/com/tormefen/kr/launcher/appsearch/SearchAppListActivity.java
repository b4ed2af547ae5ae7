/*
 * Switches a single list between app search results and launch history, depending on the typed
 * query. onCreate opens the history database before any refresh, wires up the clear icon and the
 * text watcher, and draws the first list; onDestroy closes the database. The query field is shared
 * with SearchTextWatcher, which writes it and calls refreshList on each edit.
 */
package com.tormefen.kr.launcher.appsearch;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.kr.launcher.AppSearcher;
import com.tormefen.kr.launcher.R;

import java.util.List;

public class SearchAppListActivity extends ListActivity {
    EditText searchInput;
    SearchHistory history;

    private ImageView clearButton;
    String query = "";

    final void refreshList() {
	SearchMode mode = SearchMode.e_searchList;

	ListView resultList = (ListView) findViewById(android.R.id.list);
	TextView messageBox = (TextView) findViewById(R.id.message);

	// A blank or whitespace-only query, such as "  ", selects history mode instead of a search.
	if (query.trim().equals("")) {
	    mode = SearchMode.e_historyList;
	}

	// Read appList.
	List appList;
	if (mode == SearchMode.e_searchList) {
	    appList = AppSearcher.search(getApplicationContext(), query);
	} else {
	    appList = history.loadHistory();
	}

	// Empty results hide the list and show a message for the current mode, and non-empty results
	// do the reverse; every refresh builds a new adapter and click listener.
	if (appList.isEmpty()) {
	    if (mode == SearchMode.e_searchList) {
		messageBox.setText(R.string.msg_notFoundApp);
	    } else {
		messageBox.setText(R.string.msg_noHistory);
	    }

	    if (messageBox.getVisibility() != View.VISIBLE) {
		messageBox.setVisibility(View.VISIBLE);
	    }
	    if (resultList.getVisibility() == View.VISIBLE) {
		resultList.setVisibility(View.GONE);
	    }
	} else {

	    AppListAdapter adapter = new AppListAdapter(this, this,
		    R.layout.listitem, appList, mode);

	    if (resultList.getVisibility() != View.VISIBLE) {
		resultList.setVisibility(View.VISIBLE);
	    }
	    if (messageBox.getVisibility() == View.VISIBLE) {
		messageBox.setVisibility(View.GONE);
	    }
	    // 목록을 설정함.
	    resultList.setAdapter(adapter);
	    // 아이템 클릭 이벤트를 추가함.
	    resultList.setOnItemClickListener(new ItemClickListener(this, adapter));
	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main);
	
	history = new SearchHistory(getApplicationContext());
	// initHelper must run before openDatabases, which needs the helper it creates.
	history.initHelper();
	history.openDatabases();
	
	searchInput = (EditText) findViewById(R.id.searchInput);

	clearButton = (ImageView) findViewById(R.id.clear_btn);
	clearButton.setOnClickListener(new ClearClickListener(this));
	
	try {
	    searchInput.addTextChangedListener(new SearchTextWatcher(this));
	    refreshList();
	} catch (Exception e) {
	    Log.e("", e.getMessage(), e);
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	history.closeDatabases();
    }
    
    @Override
    protected void onResume() {
	super.onResume();
	// Clearing the field on resume triggers the watcher when text was present, which returns the
	// screen to history.
	searchInput.setText("");
    }
}
