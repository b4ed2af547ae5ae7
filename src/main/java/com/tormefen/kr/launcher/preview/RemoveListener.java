/*
 * Click handler for the dialog's remove button: completes the removal saved by
 * PreviewScreens.removeScreen, then closes the dialog.
 */
package com.tormefen.kr.launcher.preview;

import android.view.View;

final class RemoveListener implements android.view.View.OnClickListener {

	private ScreenDialog dialog;

	RemoveListener(ScreenDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.screens.confirmRemove();
		dialog.dismiss();
	}

}
