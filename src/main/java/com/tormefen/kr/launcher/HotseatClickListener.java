package com.tormefen.kr.launcher;

import android.view.View;

/**
 * The dock's list button: shows all applications.
 */
final class HotseatClickListener implements View.OnClickListener {
	private final Hotseat hotseat;

	HotseatClickListener(Hotseat hotseat) {
		this.hotseat = hotseat;
	}

	@Override
	public final void onClick(View v) {
		if (hotseat.launcher != null)
			hotseat.launcher.showAllApps();
	}
}
