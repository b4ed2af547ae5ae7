/*
 * Receives map-screen search results. A non-empty list is stored in SearchManager and its current
 * page is shown as markers. An empty list opens the no-result dialog with a retry handler, and
 * loading is hidden either way.
 */
package com.tormefen.kr.launcher.specialization;

import java.util.ArrayList;

final class SearchCallback
  implements ResultsListener
{
  final KiaGoogleMapViewerActivity activity;

  SearchCallback(KiaGoogleMapViewerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResults(ArrayList results)
  {
    if (results.size() > 0)
    {
      SearchManager.getInstance().setResults(results);
      int pageIndex = SearchManager.getInstance().getPageIndex();
      ArrayList page = SearchManager.getInstance().getPage(pageIndex);
      activity.showSearchMarkers(page);
    }
    else
    {
      KiaGoogleMapViewerActivity.showNoResultDialog(activity, new RetryDialogListener(this));
    }
    activity.hideLoading();
  }
}
