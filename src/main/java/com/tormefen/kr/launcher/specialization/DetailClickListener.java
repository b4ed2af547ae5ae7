/*
 * Click handler for a row's detail button that asks the adapter to fetch detail for the row
 * position it was built with.
 */
package com.tormefen.kr.launcher.specialization;

import android.view.View;

final class DetailClickListener
  implements View.OnClickListener
{
  private SearchResultAdapter adapter;
  private final int position;

  DetailClickListener(SearchResultAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    adapter.loadDetail(position);
  }
}
