/*
 * Shows the fetched version in the settings activity's version text, falling back to
 * LauncherSettingActivity.currentVersion when it is null. When isNewerVersion accepts the fetched
 * value, it enables and restyles the update button. Because it changes views, it has to run on the
 * main thread.
 */
package com.tormefen.kr.launcher.menu;

import android.util.Log;

import com.tormefen.kr.launcher.R;

final class VersionTextUpdater implements Runnable {
  private final String version;
  private VersionCheckCallback owner;

  VersionTextUpdater(VersionCheckCallback owner, final String version) {
    super();
    this.owner = owner;
    this.version = version;
  }

  public final void run() {
    // The same format string gets either the fetched or the current version, so the text is set in
    // both cases.
    if (version != null) {
      owner.activity.versionText.setText(String.format(owner.activity.getString(R.string.lb_setting_info_version_value),
          version));
    } else {
      owner.activity.versionText.setText(String.format(owner.activity.getString(R.string.lb_setting_info_version_value),
          LauncherSettingActivity.currentVersion));
    }
    // isNewerVersion receives the raw fetched value, null included, and nothing here disables the
    // button again.
    if (owner.activity.isNewerVersion(version)) {
      Log.d("jms", "getVersionCheckResult : " + version);
      owner.activity.updateButton.setEnabled(true);
      owner.activity.updateButton.setTextColor(owner.activity.getResources().getColorStateList(R.drawable.selector_text));
      owner.activity.updateButton.setBackgroundResource(R.drawable.selector_menu);
    }
  }
}
