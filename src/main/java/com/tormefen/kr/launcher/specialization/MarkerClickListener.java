/*
 * Map marker click handler that reads the result index from the marker snippet and requests that
 * result's detail from the activity.
 */
package com.tormefen.kr.launcher.specialization;

final class MarkerClickListener
  implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
{
  private KiaGoogleMapViewerActivity activity;

  MarkerClickListener(KiaGoogleMapViewerActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker)
  {
    // the marker text holds the index of the search result
    String value = marker.getSnippet();
    int index = Integer.parseInt(value);
    KiaGoogleMapViewerActivity.requestDetail(activity, index);
    // Returning false lets the map also run its default marker click behaviour.
    return false;
  }
}
