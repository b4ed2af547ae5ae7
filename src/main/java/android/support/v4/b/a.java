package android.support.v4.b;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tormefen.kr.launcher.server.ServerConfig;

import java.io.File;

/**
 * The launcher's own helpers, under the package and name its code calls.
 */
public final class a {
	private a() {
	}

	/**
	 * Formats received data for the log: one line, line breaks turned into spaces.
	 */
	public static String a(String data) {
		return data.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
	}

	/**
	 * The version name of an installed package, or null when it isn't installed.
	 */
	public static String a(String packageName, Context context) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The external contents folder, the one the local file server serves. Callers append a mid.
	 */
	public static String d() {
		return folder(ServerConfig.shakeDirectory);
	}

	/**
	 * The internal contents folder, holding the user's own skins ("mybg").
	 */
	public static String e() {
		return folder("/data/data/com.tormefen.kr.launcher/myskin");
	}

	// The loaders list these folders, so they are made when missing.
	private static String folder(String path) {
		new File(path).mkdirs();
		return path + File.separator;
	}
}
