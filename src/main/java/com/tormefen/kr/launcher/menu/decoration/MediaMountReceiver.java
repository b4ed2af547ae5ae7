/*
 * Restarts the activity's flash content when storage whose data string ends with "sdcard" changes
 * state. On a mount it first reloads the application's content provider; for an unmount or any
 * other action on that path it only restarts.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormefen.kr.launcher.LauncherApplication;

final class MediaMountReceiver extends BroadcastReceiver
{

  private LandscapeModeActivity activity = null;

  MediaMountReceiver(LandscapeModeActivity activity) { this.activity = activity; }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();

    String path = intent.getDataString();
    if (path.endsWith("sdcard"))
    {
      if (!action.equals("android.intent.action.MEDIA_UNMOUNTED"))
      {
        if (action.equals("android.intent.action.MEDIA_MOUNTED"))
          ((LauncherApplication)this.activity.getApplication()).getContentIconProvider().reload();
      }

      // Stopping before starting makes the page load again, after the provider reload on a mount.
      this.activity.stopFlash();
      this.activity.startFlash();
    }
  }
}
