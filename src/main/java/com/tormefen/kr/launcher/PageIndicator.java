/*
 * Draws a row of pageCount dots centred across the view, white at currentPage and gray elsewhere.
 * setCurrentPage invalidates, so the row redraws whenever the page changes.
 */
package com.tormefen.kr.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, the current one lit.
 */
public final class PageIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int pageCount = 4;
	private int currentPage;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void setCurrentPage(int page) {
		currentPage = page;
		invalidate();
	}

	final int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is a quarter of the height, so each dot is half the view tall, and centres
		// sit four radii apart. For a 300×20 view, radius is 5, step is 20 and x is (300 - 60) / 2
		// = 120, giving dots at 120, 140, 160 and 180 around the middle at 150.
		float radius = getHeight() / 4f;
		float step = radius * 4;
		float x = (getWidth() - step * (pageCount - 1)) / 2f;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
