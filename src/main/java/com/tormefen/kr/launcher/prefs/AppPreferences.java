package com.tormefen.kr.launcher.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's settings, one shared preferences file behind a singleton. init(Context) must
 * run before the first read or write; the application does it when it starts.
 */
public final class AppPreferences {
	private static final AppPreferences INSTANCE = new AppPreferences();
	private SharedPreferences prefs;

	private AppPreferences() {
	}

	public static AppPreferences getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("launcher_prefs",
				Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public int getIntWithDefault(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
