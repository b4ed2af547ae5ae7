/*
 * Animates ViewPager pages by shrinking and fading them as they move off center, and hides any
 * page more than one page away.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.support.v4.view.ViewPager;
import android.view.View;

final class DepthPageTransformer implements ViewPager.PageTransformer {
	private float minScale = 0.85f;
    private float minAlpha = 0.5f;

    DepthPageTransformer(ContentDetailActivity contentDetailActivity) {}

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { 
            view.setAlpha(0);

        } else if (position <= 1) { 
        	// Scale falls linearly with distance but never below minScale: position 0.1 gives 0.9
        	// and position 0.5 gives 0.85.
        	float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
        	float vertMargin = pageHeight * (1 - scaleFactor) / 2;
        	float horzMargin = pageWidth * (1 - scaleFactor) / 2;
        	if (position < 0) {
        		// Pulls the shrunken page back toward the center. For a 1000×1600 page at scale
        		// 0.9 the margins are 50 and 80, so left pages shift by +10 and right pages by
        		// −10.
        		view.setTranslationX(horzMargin - vertMargin / 2);
        	} else {
        		view.setTranslationX(-horzMargin + vertMargin / 2);
        	}

        	view.setScaleX(scaleFactor);
        	view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha));

        } else { 
            view.setAlpha(0);
        }
    }
}
