/*
 * Handles the location consent dialog shown before the gas station map. The positive button saves
 * consent as true and then opens the map through the held activity. Any other button saves false
 * and opens nothing.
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
final class GasStationClickListener implements DialogInterface.OnClickListener {

	private SpecialServiceActivity activity;

	GasStationClickListener(SpecialServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AppPreferences.getInstance().putBoolean(
					PrefKeys.locationInfoKey, true);
			activity.openGasStationMap();
		} else {
			AppPreferences.getInstance().putBoolean(PrefKeys.locationInfoKey, false);

		}
	}

}
