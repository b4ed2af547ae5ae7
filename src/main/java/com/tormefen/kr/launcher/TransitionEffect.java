package com.tormefen.kr.launcher;

import android.view.View;

import com.tormefen.kr.launcher.prefs.AppPreferences;

/**
 * The page transitions the settings offer, in the order of lbarr_animation and of
 * ImageOptionAdapter's icons: a stored choice is an ordinal.
 */
public enum TransitionEffect {
	Normal, None, Tablet, CubeIn, CubeOut, SlideIn, StackInBigSmall, StackOutBigSmall,
	StackOutLeftRight, CrossRotate, Fade, ThinSmallBig, ThinBigSmall;

	/** The effect stored under key, CubeOut when none was chosen. */
	public static TransitionEffect fromPreference(String key) {
		int index = AppPreferences.getInstance().getIntWithDefault(key, CubeOut.ordinal());
		TransitionEffect[] effects = values();
		return index >= 0 && index < effects.length ? effects[index] : CubeOut;
	}

	/**
	 * Places page for a scroll where it stands offset pages from the middle of the screen:
	 * 0 in the middle, -1 one page to the left, 1 one page to the right.
	 */
	public void apply(View page, float offset) {
		float w = page.getWidth();
		float h = page.getHeight();
		float d = Math.abs(offset);
		page.setPivotX(w / 2);
		page.setPivotY(h / 2);
		page.setTranslationX(0);
		page.setRotation(0);
		page.setRotationY(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setAlpha(1);
		switch (this) {
		case Normal:
			break;
		case None:
			// The page stays where it is, and swaps for the next one halfway.
			page.setTranslationX(-offset * w);
			page.setAlpha(d < 0.5F ? 1 : 0);
			break;
		case Tablet:
			page.setRotationY(-45 * offset);
			break;
		case CubeIn:
			page.setPivotX(offset < 0 ? w : 0);
			page.setRotationY(90 * offset);
			break;
		case CubeOut:
			page.setPivotX(offset < 0 ? w : 0);
			page.setRotationY(-90 * offset);
			break;
		case SlideIn:
			// The leaving page stays and darkens; the next one slides over it.
			if (offset < 0) {
				page.setTranslationX(-offset * w);
				page.setAlpha(1 - d);
			}
			break;
		case StackInBigSmall:
			if (offset < 0) {
				page.setTranslationX(-offset * w);
				page.setScaleX(1 - d / 2);
				page.setScaleY(1 - d / 2);
				page.setAlpha(1 - d);
			}
			break;
		case StackOutBigSmall:
			if (offset > 0) {
				page.setTranslationX(-offset * w);
				page.setScaleX(1 - d / 2);
				page.setScaleY(1 - d / 2);
				page.setAlpha(1 - d);
			}
			break;
		case StackOutLeftRight:
			if (offset > 0) {
				page.setTranslationX(-offset * w);
				page.setAlpha(1 - d);
			}
			break;
		case CrossRotate:
			page.setPivotY(h);
			page.setRotation(30 * offset);
			break;
		case Fade:
			page.setTranslationX(-offset * w);
			page.setAlpha(Math.max(0, 1 - d));
			break;
		case ThinSmallBig:
			page.setScaleX(Math.max(0, 1 - d));
			page.setScaleY(1 - Math.min(d, 1) / 2);
			break;
		case ThinBigSmall:
			page.setScaleX(Math.max(0, 1 - d));
			page.setScaleY(1 + Math.min(d, 1) / 2);
			break;
		}
	}
}
