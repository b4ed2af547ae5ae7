/*
 * Handles the reset button. It dismisses the dialog, clears every preferred-activity default held
 * by this launcher's package, including its home default, and then notifies the settings activity.
 */
package com.tormefen.kr.launcher.home;

import android.content.pm.PackageManager;
import android.view.View;

import com.tormefen.kr.launcher.menu.LauncherSettingActivity;

final class ResetClickListener implements View.OnClickListener {

	private HomeDialog dialog;
	
	ResetClickListener(final HomeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		final PackageManager packageManager = this.dialog.context.getPackageManager();
		packageManager.clearPackagePreferredActivities("com.tormefen.kr.launcher");
		((LauncherSettingActivity) this.dialog.context).onHomeDialogClosed();
	}

}
