package com.tormefen.kr.launcher.home;

import android.view.View;

import com.tormefen.kr.launcher.menu.LauncherSettingActivity;

final class SettingsClickListener implements View.OnClickListener {

	private HomeDialog dialog;
	
	SettingsClickListener(final HomeDialog d) {
		this.dialog = d;
	}
	
	public void onClick(View v) {
		this.dialog.dismiss();
		((LauncherSettingActivity)this.dialog.context3).onHomeDialogClosed();
	}
	
}
