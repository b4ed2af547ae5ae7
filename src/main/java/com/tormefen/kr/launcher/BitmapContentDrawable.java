package com.tormefen.kr.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A drawable of one bitmap from theme contents (thumbnails, previews, the dock bar).
 */
public class BitmapContentDrawable extends BitmapDrawable {

	public BitmapContentDrawable(Bitmap bitmap) {
		super(bitmap);
	}

	public final Bitmap getContentBitmap() {
		return getBitmap();
	}
}
