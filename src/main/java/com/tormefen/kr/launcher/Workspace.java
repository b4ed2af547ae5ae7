package com.tormefen.kr.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home screens: one CellLayout page each. A long press drags an icon to the screen editor,
 * where dropping it on a screen moves it there.
 */
public class Workspace extends PagedView implements View.OnLongClickListener, DragInfo {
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
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = (Canvas) launcher.canvasPool.acquire();
		canvas.setBitmap(b);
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
		launcher.getDragController().startDrag(b, location[0], location[1], this, info, 0,
				new Point(), new Rect(0, 0, b.getWidth(), b.getHeight()), scale);
		b.recycle();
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
}
