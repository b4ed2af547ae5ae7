/*
 * onCreate wires six setting rows and the update button to onClick, shows the installed version
 * and starts VersionCheckTask with the version-check URL. onClick opens the dialog that matches
 * the tapped row, or opens the store page. onResume and onHomeDialogClosed refresh the
 * default-home label through HomeManager, first making this activity the manager's activity.
 * onDestroy cancels the version task.
 */
package com.tormefen.kr.launcher.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormefen.kr.launcher.Launcher;
import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.home.HomeManager;

/**
 * The settings screen: each row opens the dialog of one setting. It also shows the installed
 * version, replaced by the store's when the check answers, and the default home state.
 */
public final class LauncherSettingActivity extends Activity implements View.OnClickListener {
  /**
   * This is static and read by isNewerVersion. It stays null if the package lookup has never
   * succeeded, and then isNewerVersion always answers false.
   */
  static String currentVersion;
  Launcher launcher;
  TextView versionText;
  Button updateButton;
  private TextView homeText;
  private SettingChangeHandler changeHandler;
  private VersionCheckTask versionTask;

  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.launcher_setting);
    launcher = ((LauncherApplication) getApplication()).getLauncher();
    changeHandler = new SettingChangeHandler(this);
    int[] rows = {R.id.setting_app_dir_align, R.id.setting_dockbar_page_count, R.id.setting_swipe_gesture,
        R.id.setting_home_transition, R.id.setting_app_transition, R.id.setting_default_home};
    for (int row : rows) {
      findViewById(row).setOnClickListener(this);
    }
    homeText = (TextView) findViewById(R.id.setting_default_home_state);
    versionText = (TextView) findViewById(R.id.setting_version);
    updateButton = (Button) findViewById(R.id.setting_update);
    updateButton.setOnClickListener(this);
    try {
      currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    versionText.setText(String.format(getString(R.string.lb_setting_info_version_value), currentVersion));
    versionTask = new VersionCheckTask(this, new VersionCheckCallback(this));
    versionTask.execute(new String[] {getString(R.string.version_check_url)});
  }

  // Back from the system's home chooser, the default home may have changed.
  protected final void onResume() {
    super.onResume();
    onHomeDialogClosed();
  }

  protected final void onDestroy() {
    versionTask.cancel(true);
    super.onDestroy();
  }

  public final void onClick(View view) {
    int id = view.getId();
    if (id == R.id.setting_app_dir_align) {
      // Each OptionDialog receives its preference key and changeHandler, which is told about the
      // change.
      new OptionDialog(this, getResources().getStringArray(R.array.lbarr_app_dir_align), "pref_app_dir_align",
          changeHandler).show();
    } else if (id == R.id.setting_dockbar_page_count) {
      new OptionDialog(this, getResources().getStringArray(R.array.lbarr_dockbar_page_count),
          "pref_dockbar_page_count", changeHandler).show();
    } else if (id == R.id.setting_swipe_gesture) {
      new IntSettingDialog(this).show();
    } else if (id == R.id.setting_home_transition) {
      // true selects the home screen transition; false selects the app transition.
      new AnimationDialog(this, true).show();
    } else if (id == R.id.setting_app_transition) {
      new AnimationDialog(this, false).show();
    } else if (id == R.id.setting_default_home) {
      // HomeDialog's buttons call back this activity, so it must be the manager's activity.
      HomeManager.getInstance().setActivity(this);
      HomeManager.getInstance().showResetDialog();
    } else if (id == R.id.setting_update) {
      try {
        // The store is opened by a market URI. When no app can handle that URI, the tap only logs
        // the exception.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Shows which app is the default home now.
   */
  public final void onHomeDialogClosed() {
    HomeManager.getInstance().setActivity(this);
    String home = HomeManager.getInstance().getPreferredHomePackage();
    // null means no default home is set. Otherwise the label tells this launcher apart from
    // another app.
    if (home == null) {
      homeText.setText(R.string.setting_default_home_none);
    } else if (home.equals(getPackageName())) {
      homeText.setText(R.string.setting_default_home_this);
    } else {
      homeText.setText(R.string.setting_default_home_other);
    }
  }

  /**
   * Whether the store's version is above the installed one, comparing the numbers between dots.
   */
  final boolean isNewerVersion(String version) {
    // When either version is unknown, the answer is "not newer".
    if (version == null || currentVersion == null) {
      return false;
    }
    // Parts are compared as numbers, not text, so "1.10" against "1.9" gives 10 > 9, which is
    // true. Missing parts count as 0, so "1.2" against "1.2.0" is equal, which is false.
    String[] latest = version.trim().split("\\.");
    String[] installed = currentVersion.trim().split("\\.");
    for (int i = 0; i < Math.max(latest.length, installed.length); i++) {
      int latestPart = i < latest.length ? versionNumber(latest[i]) : 0;
      int installedPart = i < installed.length ? versionNumber(installed[i]) : 0;
      if (latestPart != installedPart) {
        return latestPart > installedPart;
      }
    }
    // All parts equal means the store's version is not newer.
    return false;
  }

  // The leading digits of one part, 0 when it has none.
  private static int versionNumber(String part) {
    // Everything from the first non-digit onward is removed, so "3b" gives 3 and "rc1" gives an
    // empty string, which counts as 0.
    String digits = part.replaceAll("\\D.*$", "");
    return digits.isEmpty() ? 0 : Integer.parseInt(digits);
  }
}
