package com.tormefen.kr.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The launcher's root view: holds the drag view and hands touches to the drag controller while a
 * drag runs.
 */
public final class DragLayer extends FrameLayout {
	DragController dragController;
	int lastTouchX;
	int lastTouchY;

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		lastTouchX = (int) ev.getX();
		lastTouchY = (int) ev.getY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragController != null && dragController.isDragging();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return dragController != null && dragController.onTouchEvent(ev);
	}

	/**
	 * Writes view's top-left corner in this layer's coordinates and returns the scale the view is
	 * drawn at here.
	 */
	public final float getLocationInDragLayer(View view, int[] location) {
		float scale = 1.0F;
		float x = 0;
		float y = 0;
		View v = view;
		while (v != this && v != null) {
			x = x * v.getScaleX() + v.getLeft() + v.getTranslationX() - (v == view ? 0 : v.getScrollX());
			y = y * v.getScaleY() + v.getTop() + v.getTranslationY() - (v == view ? 0 : v.getScrollY());
			scale *= v.getScaleX();
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		location[0] = Math.round(x);
		location[1] = Math.round(y);
		return scale;
	}

	public final void getViewRectRelativeToSelf(View view, Rect rect) {
		int[] location = new int[2];
		getLocationInDragLayer(view, location);
		rect.set(location[0], location[1], location[0] + view.getWidth(),
				location[1] + view.getHeight());
	}
}
