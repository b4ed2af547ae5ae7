package com.tormefen.kr.launcher;

import android.app.Application;

import com.tormefen.kr.launcher.prefs.AppPreferences;

/**
 * The application: holds the parts that the launcher's screens share.
 */
public class LauncherApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppPreferences.getInstance().init(this);
	}
}
