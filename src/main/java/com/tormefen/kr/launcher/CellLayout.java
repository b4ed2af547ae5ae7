package com.tormefen.kr.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of cells, countX by countY; each child covers the cells its LayoutParams name.
 */
public class CellLayout extends ViewGroup {
	Launcher launcher;
	/** Runs from 0 to 1 while the page's state animation plays. */
	float animationProgress = 1.0F;

	private int countX = 4;
	private int countY = 3;
	private float cellScale = 1.0F;
	private boolean isHotseat;

	public CellLayout(Context context) {
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Launcher)
			launcher = (Launcher) context;
	}

	public final void setGridSize(int x, int y) {
		countX = x;
		countY = y;
		requestLayout();
	}

	/** The share of a cell that its child fills, 1 for the whole cell. */
	public final void setCellScale(float scale) {
		cellScale = scale;
		requestLayout();
	}

	public final void setIsHotseat(boolean hotseat) {
		isHotseat = hotseat;
	}

	public final void setBackgroundAlpha(float alpha) {
		Drawable background = getBackground();
		if (background != null)
			background.setAlpha((int) (alpha * 255));
		invalidate();
	}

	/**
	 * Adds child over the cells that lp names, unless one of them is taken or outside the grid.
	 */
	public final boolean addViewToCellLayout(View child, int index, int childId,
			LayoutParams lp, boolean markCells) {
		if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.spanX > countX
				|| lp.cellY + lp.spanY > countY)
			return false;
		if (markCells && isOccupied(lp.cellX, lp.cellY, lp.spanX, lp.spanY))
			return false;
		if (childId != -1)
			child.setId(childId);
		addView(child, index, lp);
		return true;
	}

	private boolean isOccupied(int x, int y, int spanX, int spanY) {
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			if (lp.cellX < x + spanX && x < lp.cellX + lp.spanX && lp.cellY < y + spanY
					&& y < lp.cellY + lp.spanY)
				return true;
		}
		return false;
	}

	/** The first free cell in reading order into cell, false when the page is full. */
	public final boolean findVacantCell(int[] cell) {
		for (int y = 0; y < countY; y++) {
			for (int x = 0; x < countX; x++) {
				if (!isOccupied(x, y, 1, 1)) {
					cell[0] = x;
					cell[1] = y;
					return true;
				}
			}
		}
		return false;
	}

	public final boolean isFull() {
		return !findVacantCell(new int[2]);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int cellWidth = width / Math.max(1, countX);
		int cellHeight = height / Math.max(1, countY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			child.measure(
					MeasureSpec.makeMeasureSpec((int) (cellWidth * lp.spanX * cellScale), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((int) (cellHeight * lp.spanY * cellScale), MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = (r - l) / Math.max(1, countX);
		int cellHeight = (b - t) / Math.max(1, countY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = lp.cellX * cellWidth + (cellWidth * lp.spanX - child.getMeasuredWidth()) / 2;
			int top = lp.cellY * cellHeight + (cellHeight * lp.spanY - child.getMeasuredHeight()) / 2;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	/** The page's content grows from 90% to its full size as animationProgress runs. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		float scale = 0.9F + 0.1F * animationProgress;
		canvas.save();
		canvas.scale(scale, scale, getWidth() / 2.0F, getHeight() / 2.0F);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0, 1, 1);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int cellX;
		public int cellY;
		public int spanX;
		public int spanY;
		/** False keeps the item where it is when others are reordered. */
		public boolean canReorder = true;

		public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
			super(MATCH_PARENT, MATCH_PARENT);
			this.cellX = cellX;
			this.cellY = cellY;
			this.spanX = spanX;
			this.spanY = spanY;
		}
	}
}
