/*
 * Records the user's answer to the location consent dialog under the location-info preference key:
 * the positive button stores true, any other button stores false, and nothing is opened
 * afterwards.
 */
package com.tormefen.kr.launcher.specialization;

import android.content.DialogInterface;

import com.tormefen.kr.launcher.prefs.AppPreferences;
import com.tormefen.kr.launcher.prefs.PrefKeys;

/**
 * 클릭 리스너
 * 
 * 
 */
final class AgreeClickListener implements android.content.DialogInterface.OnClickListener {

	AgreeClickListener(SpecialServiceActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AppPreferences.getInstance().putBoolean(
					PrefKeys.locationInfoKey, true);

		} else {
			AppPreferences.getInstance().putBoolean(PrefKeys.locationInfoKey, false);

		}
	}

}
