/*
 * Builds the DecorationItem that describes what the home-screen decoration shows, using the
 * contents the application's ContentIconProvider returns for key 1, and reads or stores display
 * settings in the default shared preferences. createDecoration and getOrientation both reload and
 * replace currentContents, which DecorationItem.refreshContents reads through its owner. The
 * device id from TelephonyManager and the sound preference go into the query string of HTML pages.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.tormefen.kr.launcher.LauncherApplication;

public final class DecorationManager {

	/**
	 * Singleton instance
	 */
	private static DecorationManager instance;

	/**
	 * Application instance
	 */
	private final LauncherApplication application;

	/**
	 * Contents store
	 */
	private final ContentIconProvider contentsStore;

	/**
	 * Application configuration
	 */
	private final SharedPreferences prefs;

	/**
	 * Current decoration configuration
	 */
	ShakeContents currentContents;

	/**
	 * Devicd ID
	 */
	private String deviceId;

	/**
	 * Create an DecorationManager
	 */
	private DecorationManager(LauncherApplication application) {
		this.application = application;
		contentsStore = this.application.getContentIconProvider();
		prefs = PreferenceManager
				.getDefaultSharedPreferences(this.application);
		// Read once here; createDecoration reads it again if it is still null.
		readDeviceId();
	}

	/**
	 * Returns the shared instance.
	 */
	public static DecorationManager getInstance(LauncherApplication app) {
		if (instance == null) {
			instance = new DecorationManager(app);
		}
		return instance;
	}

	/**
	 * Read device id
	 */
	private void readDeviceId() {
		TelephonyManager telManager = ((TelephonyManager) application
				.getSystemService(Context.TELEPHONY_SERVICE));
		deviceId = telManager.getDeviceId();
	}

	/**
	 * @return sound flag
	 */
	private String getSoundFlag() {
		// "0" when the sound checkbox is checked, "1" when it is unchecked or unset. The value is
		// sent as the mute parameter.
		return (prefs.getBoolean("sound_checkbox_preference", false)) ? "0"
				: "1";
	}

	/**
	 * 메인 화면에 적용된 배경화면/테마 정보를 읽는다.
	 * 
	 */
	private ShakeContents loadContents() {
		return contentsStore.getContents(1);
	}
	
	public final DecorationItem createDecoration(int direction) {
		// Replaces currentContents on every call. When the store returns null, the item keeps its
		// defaults: type -1 and null path, bitmap and position.
		currentContents = loadContents();
		DecorationItem decor = new DecorationItem(this);
		// 0 means portrait; any other value takes the landscape branches.
		int rotation = direction;

		if (currentContents != null) {
			ContentConfig info = currentContents.getContentInfo();
			String bgPath = currentContents.getRootPath() + "/contents/bg/";

			if (deviceId == null) {
				readDeviceId();
			}
			// set properties for content
			decor.contentsId = currentContents.getMid();
			decor.contentsVersion = currentContents.getFeature();

			String category = info.getCategory().toString();
			// For "mybg" and "ucc", only contentsId and contentsVersion are set; path, bitmap and
			// type keep their defaults.
			if (category.equals("mybg") || category.equals("ucc")) {
				info.getBgType();
				if (info.getCategory().equals("ucc")) {
					String ccidPath = currentContents.getRootPath().toString()
							+ "/";
				}
			} else {
				// Feature 101 shows a movie (type 2) in portrait. Its landscape case and every
				// other feature show an HTML page (type 1).
				if (info.getFeature() == 101) {
					// portrait situation
					if (rotation == 0) {
						String menu = currentContents.getRootPath().toString()
								+ "/";
						// A root of "/sd/1005" gives "/sd/1005/contents/bg/mov/portrait.shake2".
						decor.path = menu
								+ "contents/bg/mov/portrait.shake2";
						decor.bitmap = currentContents.getBackground();
						decor.previewPath = currentContents.getRootPath()
								+ "/resources/preview1" + ".png";
						ContentConfig config = decor.owner.currentContents
								.getContentInfo();
						int x = config.getLeft();
						int y = config.getTop();
						int width = config.getWidth();
						int height = config.getHeight();
						// Order is x, y, width, height, as read from the content's config.
						decor.position = new int[] { x, y, width, height };
						decor.type = 2;
					} else {
						// landscape situation
						decor.path = bgPath + "landscape.html";
						// With device id "123" and sound unchecked this gives
						// "header=123&mute=1&type=landscape"; the portrait page omits
						// "&type=landscape".
						decor.queryString = "header=" + deviceId + "&mute="
								+ getSoundFlag() + "&type=" + "landscape";
						decor.bitmap = currentContents.getForegroundBackground();
						decor.previewPath = currentContents.getRootPath()
								+ "/resources/preview1" + ".png";
						decor.type = 1;
						decor.refreshContents();
					}
				} else {
					if (rotation == 0) {
						decor.path = bgPath + "portrait.html";
						decor.queryString = "header=" + deviceId + "&mute="
								+ getSoundFlag();
					} else {
						decor.path = bgPath + "landscape.html";
						decor.queryString = "header=" + deviceId + "&mute="
								+ getSoundFlag() + "&type=" + "landscape";
					}
					decor.previewPath = currentContents.getRootPath()
							+ "/resources/preview1" + ".png";
					decor.bitmap = currentContents.getForegroundBackground();
					decor.type = 1;
					decor.refreshContents();
				}
			}
		}
		return decor;
	}

	/**
	 * Stores whether the Android wallpaper mode is on.
	 * 
	 * @param show
	 */
	public final void setWallpaperMode(boolean show) {
		prefs.edit().putBoolean("android_wallpaper_mode", show).commit();
	}

	/**
	 * @return wallpaper mode?
	 */
	public final boolean isWallpaperMode() {
		boolean result = prefs.getBoolean("android_wallpaper_mode", false);
		return result;
	}

	/**
	 * 가로 세로 방향을 setting 값에 따라서 반환한다.
	 */
	public final int getOrientation() {
		int freeRotation = 0; // portrait
		// When unset, the landscape preference counts as on. Landscape is returned only for
		// non-"mybg" contents whose orientation mode is "L"; with no contents it is portrait. This
		// call replaces currentContents.
		if (prefs.getBoolean("landscape_checkbox_preference", true)) {
			currentContents = loadContents();
			ContentConfig info = (currentContents != null) ? currentContents.getContentInfo() : null;
			if (info != null && !info.getCategory().equals("mybg")
					&& info.getOrientationMode().equals("L")) {
				freeRotation = 1; // landscape
			}
		}
		return freeRotation;
	}
}
