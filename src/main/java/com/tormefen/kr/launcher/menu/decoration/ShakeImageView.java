package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the theme screens: a content's thumbnail in the grid, a preview in the pager.
 */
public class ShakeImageView extends ImageView {
	public ShakeImageView(Context context) {
		super(context);
	}

	public ShakeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
