/*
 * On click, it reads helper.needPrefs at that moment, so keys set after construction are the ones
 * stored. All of them go into one synchronous commit, and the popup is dismissed only after that.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.SharedPreferences;
import android.view.View;

import com.tormefen.kr.launcher.dialog.MessagePopup;

/**
 * The user allows what the contents need: each needed preference is stored as on.
 */
final class NeedPrefConfirmListener implements View.OnClickListener {
	private final NeedPrefDialogHelper helper;
	private final SharedPreferences prefs;
	private final MessagePopup popup;

	NeedPrefConfirmListener(NeedPrefDialogHelper helper, SharedPreferences prefs, MessagePopup popup) {
		this.helper = helper;
		this.prefs = prefs;
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : helper.needPrefs) {
			editor.putBoolean(key, true);
		}
		editor.commit();
		popup.dismiss();
	}
}
