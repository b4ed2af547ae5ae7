/*
 * Closes the given ScreenDialog on any click without removing anything; ScreenDialog attaches it
 * to its OK button.
 */
package com.tormefen.kr.launcher.preview;

import android.view.View;

final class DismissListener implements android.view.View.OnClickListener {
	private ScreenDialog dialog;

	DismissListener(ScreenDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
