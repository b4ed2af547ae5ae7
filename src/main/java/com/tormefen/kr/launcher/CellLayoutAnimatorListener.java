/*
 * Copies each animation frame's float value into the cell layout's animationProgress unless the
 * workspace is locked, and invalidates the layout on every frame either way.
 */
package com.tormefen.kr.launcher;

import android.animation.ValueAnimator;

final class CellLayoutAnimatorListener implements
		ValueAnimator.AnimatorUpdateListener {
	private CellLayout layout;

	CellLayoutAnimatorListener(CellLayout cl) {
		layout = cl;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		if (!layout.launcher.isWorkspaceLocked()) {
			layout.animationProgress = ((Float) animation.getAnimatedValue())
					.floatValue();
		}
		layout.invalidate();
	}
}
