/*
 * Location listener that only writes debug log lines: each callback logs its event and arguments,
 * and no location is stored or passed on.
 */
package com.tormefen.kr.launcher.specialization;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.tormefen.kr.launcher.dialog.Logger;

final class LocationLogListener
  implements LocationListener
{
  /**
   * The activity argument is accepted but not kept.
   */
  LocationLogListener(KiaGoogleMapViewerActivity activity) {}

  @Override
  public final void onLocationChanged(Location location)
  {
    Logger.debug("KiaGoogleMapViewerActivity > onLocationChanged location = " + location.getLatitude() + ", " + location.getLongitude());
  }

  @Override
  public final void onProviderDisabled(String provider)
  {
    Logger.debug("KiaGoogleMapViewerActivity > onProviderDisabled provider = " + provider);
  }

  @Override
  public final void onProviderEnabled(String provider)
  {
    Logger.debug("KiaGoogleMapViewerActivity > onProviderEnabled provider = " + provider);
  }

  @Override
  public final void onStatusChanged(String provider, int status, Bundle extras)
  {
    // status is logged on its own line as its raw integer value.
    Logger.debug("KiaGoogleMapViewerActivity > onStatusChanged provider = " + provider);
    Logger.debug("onStatusChanged status = " + status);
  }
}
