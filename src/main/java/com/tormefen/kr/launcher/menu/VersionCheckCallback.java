package com.tormefen.kr.launcher.menu;

/**
 * Receives the store's version on VersionCheckTask's worker thread and shows it on the settings
 * screen's UI thread.
 */
final class VersionCheckCallback implements VersionListener {
  final LauncherSettingActivity activity;

  VersionCheckCallback(LauncherSettingActivity _activity) {
    super();
    activity = _activity;
  }

  public final void onVersionReceived(String version) {
    activity.runOnUiThread(new VersionTextUpdater(this, version));
  }
}
