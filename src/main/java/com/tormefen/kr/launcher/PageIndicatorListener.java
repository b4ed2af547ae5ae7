package com.tormefen.kr.launcher;

import android.widget.Button;

/**
 * Records each newly selected page in launcher.currentPage and moves the page indicator there. It
 * then gives the button the indicatorDrawables entry at that index, so the array needs an entry
 * for each page.
 */
final class PageIndicatorListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	private Launcher launcher;
	private final Button button;

	PageIndicatorListener(Launcher launcher, Button button) {
		this.launcher = launcher;
		this.button = button;
	}

	@Override
	public final void onPageSelected(int position) {
		launcher.currentPage = position;
		launcher.pageIndicator.setCurrentPage(launcher.currentPage);
		button.setBackgroundResource(
				launcher.indicatorDrawables[launcher.currentPage]);
	}
}
