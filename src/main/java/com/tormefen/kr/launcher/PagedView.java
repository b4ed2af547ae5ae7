/*
 * Lays child views side by side as pages, each as wide as this view and pageSpacing apart, and
 * turns horizontal drags into scrolling. On lift, the drag distance or fling speed picks a
 * neighbour page, and snapToPage starts the Scroller. computeScroll steps the Scroller each frame
 * and, once it stops, reports the page through onPageEndMove and onScrollFinished. onPageSelected
 * and onPageSwitch fire when the target is chosen, before the scroll ends, because currentPage is
 * updated at that moment.
 */
package com.tormefen.kr.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages laid side by side, one screen wide each, that a horizontal swipe scrolls between and
 * that snap to a whole page when the finger lifts.
 */
public abstract class PagedView extends ViewGroup {
	static final int INVALID_PAGE = -2;
	/**
	 * SNAP_DURATION is in milliseconds. MIN_FLING_VELOCITY is in pixels per second, the unit
	 * computeCurrentVelocity(1000) produces.
	 */
	private static final int SNAP_DURATION = 400;
	private static final int MIN_FLING_VELOCITY = 500;

	protected Scroller scroller;
	/** The page a running scroll ends on, or INVALID_PAGE when none runs. */
	protected int nextPage = INVALID_PAGE;
	protected int currentPage;
	protected boolean allowOverScroll = true;
	protected int pageSpacing;
	/** A swipe past the last page wraps to the first, and back. */
	protected boolean circulateMode;

	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;

	public PagedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getPageCount() {
		return getChildCount();
	}

	public View getPageAt(int index) {
		return getChildAt(index);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/** Shows the page at once, with no scrolling. */
	public void setCurrentPage(int page) {
		if (!scroller.isFinished())
			scroller.abortAnimation();
		// Without this return, the clamp below would give 0 and onPageSwitch would report a page
		// that does not exist.
		if (getPageCount() == 0)
			return;
		// Out-of-range requests are clamped. With 3 pages, 7 becomes 2 and -1 becomes 0.
		currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
		nextPage = INVALID_PAGE;
		// Page i starts at scrollX i * getPageWidth(). With width 480 and spacing 20, page 2 is at
		// 1000.
		scrollTo(currentPage * getPageWidth(), 0);
		onPageSwitch(currentPage, false);
		invalidate();
	}

	/** Lays the pages out again after pages were added or removed. */
	public void refreshPages() {
		// If pages were removed past the current one, the last remaining page becomes current.
		if (currentPage >= getPageCount())
			currentPage = Math.max(0, getPageCount() - 1);
		requestLayout();
		scrollTo(currentPage * getPageWidth(), 0);
	}

	public void snapToPage(int page) {
		int count = getPageCount();
		if (count == 0)
			return;
		// The request wraps around. With 5 pages, -1 becomes 4 and 5 becomes 0.
		if (circulateMode)
			page = (page + count) % count;
		else
			page = Math.max(0, Math.min(page, count - 1));
		// changed is taken before currentPage is overwritten below.
		boolean changed = page != currentPage;
		nextPage = page;
		// The delta is measured from the present scroll position, so a snap that starts mid-drag
		// continues from where the finger left the page.
		int delta = page * getPageWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
		// currentPage moves to the target at once. nextPage holds the same page so that
		// computeScroll reports the end once the animation stops.
		currentPage = page;
		onPageSelected(page, changed);
		if (changed)
			onPageSwitch(page, true);
		invalidate();
	}

	int getPageWidth() {
		return getWidth() + pageSpacing;
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame scrolls and posts another draw, and that draw calls
		// computeScroll again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextPage != INVALID_PAGE) {
			int page = nextPage;
			// nextPage is cleared before the callbacks, so each snap reports its end exactly once.
			nextPage = INVALID_PAGE;
			onPageEndMove(page);
			onScrollFinished();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Each page is measured exactly as large as this view.
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(childWidth, childHeight);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			// Page i's left edge is i * (width + pageSpacing), which matches getPageWidth and the
			// scroll offsets used elsewhere.
			left += child.getMeasuredWidth() + pageSpacing;
		}
		// After a size change the scroll is realigned to the current page, unless a snap animation
		// is still moving it.
		if (changed && scroller.isFinished())
			scrollTo(currentPage * getPageWidth(), 0);
	}

	/** Whether a move from the touch-down point by (dx, dy) starts a page scroll. */
	protected boolean acceptTouchHorizontal(float dx, float dy) {
		// For example, with a slop of 16, a move of dx 30 and dy 10 is accepted, while dx 30 and
		// dy 40 is not.
		return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
	}

	protected boolean acceptTouchVertical(float dx, float dy) {
		return Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && acceptTouchHorizontal(ev.getX() - downX, ev.getY() - downY))
				dragging = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Once dragging is true, the rest of the gesture comes to onTouchEvent instead of the
		// child page.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The tracker is obtained lazily here and recycled in endTouch.
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && acceptTouchHorizontal(ev.getX() - downX, ev.getY() - downY))
				dragging = true;
			if (dragging) {
				// Moving the finger left raises scrollX. With lastX at 200 and the new x at 180,
				// the scroll grows by 20.
				int x = getScrollX() + (int) (lastX - ev.getX());
				int max = (getPageCount() - 1) * getPageWidth();
				// max is the last page's offset, so with clamping on, a drag cannot pass the first
				// or last page.
				if (!allowOverScroll && !circulateMode)
					x = Math.max(0, Math.min(x, max));
				scrollTo(x, 0);
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				float moved = ev.getX() - downX;
				int page = currentPage;
				// A negative move is a swipe to the left, which goes to the next page. At width
				// 480, a move of -170 passes the -160 threshold, and so does a short move at -600
				// px/s.
				if (moved < -getWidth() / 3f || velocity < -MIN_FLING_VELOCITY)
					page++;
				else if (moved > getWidth() / 3f || velocity > MIN_FLING_VELOCITY)
					page--;
				// snapToPage then clamps or wraps a page past either end.
				snapToPage(page);
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag goes back to the page it started on.
			if (dragging)
				snapToPage(currentPage);
			endTouch();
			break;
		}
		return true;
	}

	private void startTouch(MotionEvent ev) {
		downX = lastX = ev.getX();
		downY = ev.getY();
		// A touch during a running snap counts as a drag right away, so onInterceptTouchEvent
		// takes the gesture and the finger catches the moving page.
		dragging = !scroller.isFinished();
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/** A scroll to a page came to rest. */
	public abstract void onScrollFinished();

	/** A page was chosen; changed tells whether it differs from the one before. */
	public abstract void onPageSelected(int page, boolean changed);

	protected abstract void onPageEndMove(int page);

	/** The current page changed; animated tells whether a scroll leads there. */
	protected abstract void onPageSwitch(int page, boolean animated);
}
