package android.support.v4.b;

import com.tormefen.kr.launcher.server.ServerConfig;

import java.io.File;

/**
 * The app's own helper: the folders that hold theme contents. Callers append a mid to each.
 */
public final class a {

	/**
	 * The external contents folder, the one the local file server serves.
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
