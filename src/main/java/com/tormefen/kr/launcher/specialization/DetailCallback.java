/*
 * Handles the reply to a detail request made from the map screen. A zero code with parseable
 * detail opens a share dialog for the chosen result, and the activity's loading indicator is then
 * hidden in every case.
 */
package com.tormefen.kr.launcher.specialization;

import com.tormefen.kr.launcher.network.Response;
import com.tormefen.kr.launcher.network.ResultListener;

final class DetailCallback
  implements ResultListener
{
  private KiaGoogleMapViewerActivity activity;
  private final int position;

  DetailCallback(KiaGoogleMapViewerActivity activity, int position)
  {
    this.activity = activity;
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
        ShareOptionsDialog shareDialog = new ShareOptionsDialog(KiaGoogleMapViewerActivity.getActivity(this.activity));
        String title = detailInfo.getTitle();
        String address = detailInfo.getAddress();
        String detailText = detailInfo.getDetailText();
        shareDialog.setContent(title, address, detailText, position);
        shareDialog.show();
      }
    }
    // Sits outside the success branch so a failed or unparseable reply still ends the loading
    // state.
    activity.hideLoading();
  }
}
