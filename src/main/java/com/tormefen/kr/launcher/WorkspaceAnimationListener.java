/*
 * When the workspace entry animation ends, hides the transition view, shows the workspace and
 * focuses the current screen. It starts the stored animation on that screen, resets each
 * CellLayout child to an untransformed state, and clears the launcher's animating flag.
 */
package com.tormefen.kr.launcher;

import android.view.View;
import android.view.animation.Animation;

final class WorkspaceAnimationListener implements Animation.AnimationListener {
	private Launcher launcher;
	private final Animation animation;

	WorkspaceAnimationListener(Launcher launcher, Animation animation) {
		this.launcher = launcher;
		this.animation = animation;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		launcher.transitionView.setVisibility(View.GONE);
		launcher.workspace.setVisibility(View.VISIBLE);

		int current;
		// Clamps a current screen past the last index to the last index and stores it back.
		if (Launcher.getCurrentScreen() >= Launcher.getScreenCount()) {
			// With 5 screens, a current screen of 7 becomes 4.
			current = Launcher.getScreenCount() - 1;
			Launcher.setCurrentScreen(current);
		} else {
			current = Launcher.getCurrentScreen();
		}

		launcher.workspace.getChildAt(current).requestFocus();
		// this.animation is the one given at construction; the animation that just ended arrives
		// in the parameter of the same name.
		launcher.workspace.getChildAt(current).startAnimation(this.animation);
		int childCount = launcher.workspace.getChildCount();
		// Translation, rotation, pivot, scale and alpha are reset on every screen, not only the
		// current one, so no screen keeps a transform left over from the transition.
		for (int i = 0; i < childCount; i++) {
			CellLayout cellLayout = (CellLayout) launcher.workspace.getChildAt(i);
			cellLayout.setTranslationX(0.0F);
			cellLayout.setTranslationY(0.0F);
			cellLayout.setRotationX(0.0F);
			cellLayout.setRotationY(0.0F);
			cellLayout.setPivotX(0.0F);
			cellLayout.setPivotY(0.0F);
			cellLayout.setRotation(0.0F);
			cellLayout.setScaleX(1.0F);
			cellLayout.setScaleY(1.0F);
			cellLayout.setAlpha(1.0F);
			cellLayout.invalidate();
		}
		launcher.setWorkspaceAnimating(false);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
