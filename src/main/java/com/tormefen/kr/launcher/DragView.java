package com.tormefen.kr.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * The picture of the dragged item that follows the finger.
 */
public final class DragView extends ImageView {

	DragView(Context context, Bitmap bitmap) {
		super(context);
		setImageBitmap(bitmap);
	}

	/** Tints the picture; 0 clears the tint. */
	public final void setColor(int color) {
		if (color == 0)
			clearColorFilter();
		else
			setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	}
}
