package com.tormefen.kr.launcher.menu.decoration;

import android.view.View;

import com.tormefen.kr.launcher.dialog.MessagePopup;

/**
 * OK on the contents error dialog (1001): with its contents unreadable, landscape mode closes.
 */
final class SdCardRemovedOkListener implements View.OnClickListener {
	private final LandscapeModeActivity activity;
	private final MessagePopup popup;

	SdCardRemovedOkListener(LandscapeModeActivity activity, MessagePopup popup) {
		this.activity = activity;
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		popup.dismiss();
		activity.finish();
	}
}
