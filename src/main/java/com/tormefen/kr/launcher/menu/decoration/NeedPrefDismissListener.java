package com.tormefen.kr.launcher.menu.decoration;

import android.content.DialogInterface;

/**
 * The closed need-preference dialog is dropped, so the next request builds it with its own keys.
 */
final class NeedPrefDismissListener implements DialogInterface.OnDismissListener {
	private final NeedPrefDialogHelper helper;

	NeedPrefDismissListener(NeedPrefDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		helper.activity.removeDialog(1000);
	}
}
