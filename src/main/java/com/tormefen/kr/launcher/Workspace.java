package com.tormefen.kr.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tormefen.kr.launcher.prefs.PrefKeys;

/**
 * The home screens: one CellLayout page each. A long press drags an icon to the screen editor,
 * where dropping it on a screen moves it there.
 */
public class Workspace extends PagedView implements View.OnLongClickListener, DragSource {
	Launcher launcher;
	/** The icon or widget being dragged. */
	View draggedView;

	public Workspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Workspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * How far apart two points are along the axis the pages are laid on: x, or y when
	 * vertical.
	 */
	static float getDistance(float[] a, float[] b, boolean vertical) {
		return vertical ? Math.abs(a[1] - b[1]) : Math.abs(a[0] - b[0]);
	}

	@Override
	public boolean onLongClick(View v) {
		if (launcher.getDragController().isDragging())
			return false;
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = (Canvas) launcher.canvasPool.acquire();
		canvas.setBitmap(bitmap);
		v.draw(canvas);
		canvas.setBitmap(null);
		launcher.canvasPool.release(canvas);
		int[] location = new int[2];
		float scale = launcher.getDragLayer().getLocationInDragLayer(v, location);
		// Icons go to the screen editor; a widget can only be dropped on the delete target.
		Object info = v.getTag() instanceof WidgetInfo ? v.getTag() : v;
		if (info == v)
			launcher.showPreviews();
		draggedView = v;
		v.setVisibility(View.INVISIBLE);
		launcher.getDragController().startDrag(bitmap, location[0], location[1], this, info, 0,
				new Point(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), scale);
		bitmap.recycle();
		return true;
	}

	@Override
	public void onDropCompleted(View target, DragObject dragObject, boolean success, boolean action) {
		if (success && target instanceof DeleteDropTarget)
			launcher.removeWidget(draggedView);
		else
			draggedView.setVisibility(View.VISIBLE);
		draggedView = null;
	}

	@Override
	public void onFlingCompleted() {
	}

	@Override
	public void onScrollFinished() {
	}

	@Override
	public void onPageSelected(int page, boolean changed) {
	}

	@Override
	protected void onPageEndMove(int page) {
	}

	@Override
	protected void onPageSwitch(int page, boolean animated) {
		Launcher.setCurrentScreen(page);
	}

	/** Each page follows the scroll by the chosen home transition. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int width = getPageWidth();
		if (width <= 0)
			return;
		TransitionEffect effect = TransitionEffect.fromPreference(PrefKeys.homeTransitionKey);
		for (int i = 0; i < getPageCount(); i++)
			effect.apply(getPageAt(i), (i * width - l) / (float) width);
	}

	/** A vertical fling over the screens is the swipe gesture the settings choose. */
	private final GestureDetector swipeDetector = new GestureDetector(getContext(),
			new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if (e1 == null || Math.abs(velocityY) <= Math.abs(velocityX))
						return false;
					launcher.onSwipe();
					return true;
				}
			});

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
