/*
 * Calls advance() on the stored view when run, so the view must implement Advanceable or the cast
 * throws.
 */
package com.tormefen.kr.launcher;

import android.view.View;
import android.widget.Advanceable;

final class AdvanceViewRunnable implements Runnable {
	private final View view;

	AdvanceViewRunnable(WidgetAdvanceHandler handler, View view) {
		this.view = view;
	}

	@Override
	public final void run() {
		((Advanceable) view).advance();
	}
}
