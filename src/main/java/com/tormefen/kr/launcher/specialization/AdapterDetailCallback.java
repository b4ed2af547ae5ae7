/*
 * Handles the reply to a detail request started by SearchResultAdapter.loadDetail. A zero code
 * with parseable detail opens a share dialog for that row, and the adapter's loading dialog is
 * closed in every case.
 */
package com.tormefen.kr.launcher.specialization;

import com.tormefen.kr.launcher.network.Response;
import com.tormefen.kr.launcher.network.ResultListener;

final class AdapterDetailCallback
  implements ResultListener
{
  private SearchResultAdapter adapter;
  private final int position;

  AdapterDetailCallback(SearchResultAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onResult(Response response)
  {
    if (response.getCode() == 0)
    {
      SearchDataDetailInfo detailInfo = JsonParser.parseDetail(response.getMessage());
      if (detailInfo != null)
      {
        ShareOptionsDialog shareDialog = new ShareOptionsDialog(KiaSearchResultActivity.getActivity(adapter.activity));
        String title = detailInfo.getTitle();
        String address = detailInfo.getAddress();
        String detailText = detailInfo.getDetailText();
        shareDialog.setContent(title, address, detailText, position);
        shareDialog.show();
      }
    }
    // Runs on success and failure alike, so the dialog opened in loadDetail is always closed.
    // clearProgress then drops the adapter's reference to it.
    if (adapter.progressDialog != null)
    {
      adapter.progressDialog.dismiss();
      adapter.clearProgress(null);
    }
  }
}
