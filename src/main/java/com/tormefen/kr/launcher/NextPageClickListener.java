package com.tormefen.kr.launcher;

import android.view.View;

/**
 * Moves the guide pager forward one page with smooth scrolling, but closes the guide instead when
 * the current page index is 3.
 */
final class NextPageClickListener implements View.OnClickListener {
	private Launcher launcher;

	NextPageClickListener(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void onClick(View v) {
		if (launcher.currentPage == 3)
			launcher.closeGuide();
		else
			launcher.pager.setCurrentItem(launcher.currentPage + 1, true);
	}
}
