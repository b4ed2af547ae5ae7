package com.tormefen.kr.launcher.etc;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tormefen.kr.launcher.server.ServerConfig;

import java.io.File;

/**
 * The launcher's own helpers: log formatting, installed versions and the contents folders.
 */
public final class LauncherUtils {
	private LauncherUtils() {
	}

	/**
	 * Formats received data for the log: one line, line breaks turned into spaces.
	 */
	public static String singleLine(String data) {
		return data.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
	}

	/**
	 * The version name of an installed package, or null when it isn't installed.
	 */
	public static String getInstalledVersionName(String packageName, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The external contents folder, the one the local file server serves. Callers append a mid.
	 */
	public static String getExternalContentsDir() {
		return folder(ServerConfig.shakeDirectory);
	}

	/**
	 * The internal contents folder, holding the user's own skins ("mybg").
	 */
	public static String getInternalContentsDir() {
		return folder("/data/data/com.tormefen.kr.launcher/myskin");
	}

	// The loaders list these folders, so they are made when missing.
	private static String folder(String path) {
		new File(path).mkdirs();
		return path + File.separator;
	}
}
