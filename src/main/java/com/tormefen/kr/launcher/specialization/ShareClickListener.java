/*
 * Click handler for a row's share button: it reads title, subTitle and address from that row's
 * entry in the adapter's results. It joins them one per line and hands the text to the adapter's
 * share chooser.
 */
package com.tormefen.kr.launcher.specialization;

import android.view.View;

import java.util.ArrayList;

final class ShareClickListener
  implements View.OnClickListener
{
  private SearchResultAdapter adapter;
  private final int position;

  ShareClickListener(SearchResultAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    ArrayList results = adapter.results;
    String title = ((SearchDataInfo)results.get(position)).getTitle();
    String subTitle = ((SearchDataInfo)adapter.results.get(position)).getTitle();
    String address = ((SearchDataInfo)adapter.results.get(position)).getAddress();
    String text = title + "\n" + subTitle + "\n" + address;
    adapter.shareText(text);
  }
}
