/*
 * Scroll listener that ignores every scroll and state change; its constructor also ignores the
 * activity it receives.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.widget.AbsListView;

final class NoOpScrollListener implements AbsListView.OnScrollListener {
	@SuppressWarnings("rawtypes")
	NoOpScrollListener(ContentActivity activity) {}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
