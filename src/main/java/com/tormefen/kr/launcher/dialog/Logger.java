/*
 * Sends debug, info and error messages to the Android log only while a static flag is set.
 */
package com.tormefen.kr.launcher.dialog;

import android.util.Log;

public final class Logger {
	private static boolean enabled = true;

	public static void debug(String message) {
		if (enabled) {
			Log.d("minigate", message);
		}
	}

	public static void error(String tag, String message) {
		if (enabled) {
			Log.e(tag, message);
		}
	}

	public static void info(String message) {
		if (enabled) {
			Log.i("minigate", message);
		}
	}

}
