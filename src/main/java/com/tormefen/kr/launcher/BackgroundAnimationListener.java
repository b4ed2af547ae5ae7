/*
 * When a background animation ends, the show flag set at construction picks one of two outcomes.
 * When true, it installs the launcher's background drawable and makes the content view visible.
 * When false, it zeroes the background view's padding, removes its background and sets the content
 * view to GONE.
 */
package com.tormefen.kr.launcher;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class BackgroundAnimationListener implements Animation.AnimationListener {
	private Launcher launcher;
	private final boolean show;

	BackgroundAnimationListener(Launcher launcher, boolean show) {
		this.launcher = launcher;
		this.show = show;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (show) {
			// setBackground exists only from API 16, so older releases set the same drawable
			// through the deprecated setBackgroundDrawable.
			if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT)
				launcher.backgroundView
						.setBackground(launcher.backgroundDrawable);
			else
				launcher.backgroundView
						.setBackgroundDrawable(launcher.backgroundDrawable);
			launcher.contentView.setVisibility(View.VISIBLE);
		} else {
			launcher.backgroundView.setPadding(0, 0, 0, 0);
			if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT)
				launcher.backgroundView.setBackground(null);
			else
				launcher.backgroundView.setBackgroundDrawable(null);
			launcher.contentView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
