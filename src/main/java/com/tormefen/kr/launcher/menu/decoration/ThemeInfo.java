/*
 * Plain record of one theme; ContentGridAdapter reads its imageResId and themeName.
 */
package com.tormefen.kr.launcher.menu.decoration;

final class ThemeInfo {
	String themeId;
	String themeName;
	String themeDir;
	int imageResId;

	ThemeInfo(ContentActivity activity, byte b) {
		super();
	}
}
