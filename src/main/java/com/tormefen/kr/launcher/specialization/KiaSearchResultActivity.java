/*
 * Lists one page of SearchManager's results at a time and keeps the shared page index in step
 * through its next and previous buttons. The Map button goes back to the map screen, which redraws
 * markers for whatever page is current, and Prev clears the stack back to the service screen.
 */
package com.tormefen.kr.launcher.specialization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.dialog.Logger;

import java.util.ArrayList;

public class KiaSearchResultActivity
        extends Activity
{
    private SearchResultAdapter adapter;
    private ListView listView;

    static KiaSearchResultActivity getActivity(KiaSearchResultActivity activity)
    {
        return activity;
    }

    private void setNextVisibility(int flag)
    {
        findViewById(R.id.next_page).setVisibility(flag);
    }

    /**
     * A null or empty page leaves the previous list on screen. Otherwise a new adapter replaces
     * the old one, and the arrows follow the index: with 3 pages and index 2, next is hidden and
     * prev shown; with index 0 and 1 page, both are hidden.
     */
    private void showResults(ArrayList results)
    {
        if (results == null || results.size() <= 0) {
            return;
        }
        adapter = new SearchResultAdapter(this, this, R.layout.search_result_item, results);
        listView = (ListView) findViewById(R.id.result_list_view);
        listView.setAdapter(adapter);

        int currentPageIndex = SearchManager.getInstance().getPageIndex();
        Logger.debug("current page number = " + currentPageIndex);
        Logger.debug("last page number = " + SearchManager.getInstance().getPageCount());

        if (currentPageIndex == SearchManager.getInstance().getPageCount() - 1)
        {
            setNextVisibility(View.GONE);
        } else
        {
            setNextVisibility(View.VISIBLE);
        }

        if (currentPageIndex == 0)
        {
            setPrevVisibility(View.GONE);
        } else
        {
            setPrevVisibility(View.VISIBLE);
        }
    }

    private void setPrevVisibility(int flag)
    {
        findViewById(R.id.prev_page).setVisibility(flag);
    }

    public void onClickMap(View view) {
        Intent i = new Intent(this, KiaGoogleMapViewerActivity.class);
        // Reuses the map screen if it is in the back stack. Coming back, it redraws the markers
        // for the current page.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    public void onClickNextList(View view) {
        // nextPage moves the shared index and returns the new value, so the map screen sees the
        // same page on return.
        int i = SearchManager.getInstance().nextPage();
        showResults(SearchManager.getInstance().getPage(i));
    }

    public void onClickPrev(View view) {
        Intent intent = new Intent(this, KiaServiceGlobalActivity.class);
        // CLEAR_TOP finishes this list and the map screen if they sit above the service screen in
        // the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void onClickPrevList(View view)
    {
        int i = SearchManager.getInstance().previousPage();
        showResults(SearchManager.getInstance().getPage(i));
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search_result);

        String title = this.getIntent().getStringExtra("title");
        ((TextView)findViewById(R.id.actionbar_title)).setText(title);

        // Results come from the SearchManager singleton, not from the searchDataInfoList extra the
        // map screen also sends.
        ArrayList results = SearchManager.getInstance().getPage(SearchManager.getInstance().getPageIndex());
        showResults(results);
    }
}
