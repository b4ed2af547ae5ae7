/*
 * Cancelling the popup on click lets its cancel listeners run and stores no consent; the helper
 * argument is not kept.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.view.View;

import com.tormefen.kr.launcher.dialog.MessagePopup;

/**
 * The user denies: the need-preference dialog is cancelled.
 */
final class NeedPrefCancelButtonListener implements View.OnClickListener {
	private final MessagePopup popup;

	NeedPrefCancelButtonListener(NeedPrefDialogHelper helper, MessagePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.cancel();
	}
}
