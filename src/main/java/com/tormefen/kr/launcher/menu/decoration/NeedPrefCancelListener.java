package com.tormefen.kr.launcher.menu.decoration;

import android.content.DialogInterface;

/**
 * A cancelled need-preference dialog is dropped without storing any consent.
 */
final class NeedPrefCancelListener implements DialogInterface.OnCancelListener {
	private final NeedPrefDialogHelper helper;

	NeedPrefCancelListener(NeedPrefDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		helper.activity.removeDialog(1000);
	}
}
