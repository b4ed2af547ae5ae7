/*
 * Handles the other button: it dismisses the dialog and notifies the hosting settings activity,
 * leaving home preferences untouched.
 */
package com.tormefen.kr.launcher.home;

import android.view.View;

import com.tormefen.kr.launcher.menu.LauncherSettingActivity;

final class SettingsClickListener implements View.OnClickListener {

	private HomeDialog dialog;
	
	SettingsClickListener(final HomeDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		this.dialog.dismiss();
		((LauncherSettingActivity)this.dialog.context).onHomeDialogClosed();
	}
	
}
