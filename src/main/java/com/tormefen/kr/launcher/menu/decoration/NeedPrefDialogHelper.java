package com.tormefen.kr.launcher.menu.decoration;

import java.util.ArrayList;

/**
 * What the need-preference dialog (1000) of LandscapeModeActivity works on: the activity and the
 * preference keys the contents still need.
 */
final class NeedPrefDialogHelper {
	final LandscapeModeActivity activity;
	ArrayList<String> needPrefs;

	NeedPrefDialogHelper(LandscapeModeActivity activity) {
		this.activity = activity;
	}
}
