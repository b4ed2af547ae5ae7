package com.tormefen.kr.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Left and right keys move the dock a page.
 */
final class HotseatKeyListener implements View.OnKeyListener {

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN || !(v instanceof PagedView))
			return false;
		PagedView pages = (PagedView) v;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			pages.snapToPage(pages.getCurrentPage() - 1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			pages.snapToPage(pages.getCurrentPage() + 1);
			return true;
		}
		return false;
	}
}
