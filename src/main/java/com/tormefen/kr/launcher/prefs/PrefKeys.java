package com.tormefen.kr.launcher.prefs;

/**
 * Names of the settings that more than one screen reads.
 */
public final class PrefKeys {
	public static final String homeTransitionKey = "pref_home_transition";
	public static final String appTransitionKey = "pref_app_transition";
	public static final String swipeGestureKey = "pref_swipe_gesture";
	public static final String locationInfoKey = "pref_location_info_agreed";

	private PrefKeys() {
	}
}
