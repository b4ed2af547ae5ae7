package com.tormefen.kr.launcher.specialization;

final class MarkerClickListener
  implements com.google.android.gms.maps.e
{
  private KiaGoogleMapViewerActivity activity;

  MarkerClickListener(KiaGoogleMapViewerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean a(com.google.android.gms.maps.model.i marker)
  {
    // the marker text holds the index of the search result
    String value = marker.a();
    int index = Integer.parseInt(value);
    KiaGoogleMapViewerActivity.requestDetail(activity, index);
    return false;
  }
}
