package com.tormefen.kr.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * The holographic look of a pressed or focused icon: a light glow over the image, cleared when
 * neither.
 */
final class HoloEffectHelper {
	private final int glowColor;
	private boolean glowing;

	HoloEffectHelper(Context context) {
		glowColor = Color.argb(0x66, 0x33, 0xb5, 0xe5);
	}

	final void applyHolographicEffect(ImageView view) {
		boolean glow = view != null && (view.isPressed() || view.isFocused());
		// Changing the filter redraws the view, so it changes only with the state.
		if (view == null || glow == glowing)
			return;
		glowing = glow;
		if (glow)
			view.setColorFilter(glowColor, PorterDuff.Mode.SRC_ATOP);
		else
			view.clearColorFilter();
	}
}
