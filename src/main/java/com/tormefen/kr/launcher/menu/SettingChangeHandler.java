/*
 * Stores a chosen integer under its preference key. For the dock-bar page count and app directory
 * alignment keys, it also tells the launcher held by the owning LauncherSettingActivity to
 * refresh, once the value is written. Keys are matched exactly, and every other key is only
 * stored.
 */
package com.tormefen.kr.launcher.menu;

import com.tormefen.kr.launcher.prefs.AppPreferences;

public class SettingChangeHandler {
  final LauncherSettingActivity activity;

  SettingChangeHandler(LauncherSettingActivity _activity) {
    super();
    activity = _activity;
  }

  public void saveValue(String _prefKey, int _newValue) {
    if (_prefKey.equals("pref_dockbar_page_count")) {
      AppPreferences.getInstance().putInt(_prefKey, _newValue);
      activity.launcher.refreshDockbarPages();
    } else if (_prefKey.equals("pref_app_dir_align")) {
      AppPreferences.getInstance().putInt(_prefKey, _newValue);
      activity.launcher.refreshAppDirAlign();
    } else {
      AppPreferences.getInstance().putInt(_prefKey, _newValue);
    }
  }
}
