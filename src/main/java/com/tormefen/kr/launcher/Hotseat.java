/*
 * A paged dock built as a PagedView whose pages are hotseat CellLayouts. Each page carries one
 * button, built by populateButtons, that shows the theme's list icon or a default dock drawable.
 * In landscape with the reverse-horizontal resource set, each page is a 1 by gridSize column,
 * touch scrolling is refused and the index helpers count from the bottom; otherwise each page is a
 * gridSize by 1 row. The constructor creates cellCount pages and setPageCount grows or shrinks
 * them later. setThemeManager must come before populateButtons for any buttons to appear.
 * getCellLayoutAt maps a point through each page's inverse matrix to find the page under it.
 */
package com.tormefen.kr.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tormefen.kr.launcher.menu.decoration.ContentIconProvider;
import com.tormefen.kr.launcher.menu.decoration.ShakeContents;
import com.tormefen.kr.launcher.prefs.AppPreferences;

public class Hotseat extends PagedView {

	/**
	 * Scratch buffer reused by getCellLayoutAt for each page's mapped centre.
	 */
	private float[] tempPoints = new float[2];
	/**
	 * Shared buffer that receives each page's inverted transform in getCellLayoutAt.
	 */
	private Matrix inverseMatrix = new Matrix();
	Launcher launcher;
	private int cellCount;
	private int spareIndex;
	private int gridSize;
	/**
	 * Resource index of the cell that holds each page's button; getCellXForIndex and
	 * getCellYForIndex turn it into cell coordinates.
	 */
	private int listButtonIndex;
	private boolean reverseLayout;
	private boolean isLandscape;
	private ContentIconProvider themeManager;

	public Hotseat(Context context) {
		this(context, null);
	}

	public Hotseat(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Hotseat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		context.obtainStyledAttributes(attrs, R.styleable.Hotseat, defStyle, 0).recycle();

		Resources resources = context.getResources();
		allowOverScroll = false;
		cellCount = 5;
		spareIndex = 0;
		this.pageSpacing = 0;
		gridSize = 5;
		listButtonIndex = resources.getInteger(R.integer.hotseat_list_button_index);
		reverseLayout = resources.getBoolean(R.bool.hotseat_reverse_horizontal);
		// Captured once here; isReversedLayout combines it with reverseLayout on every later call.
		isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		circulateMode = AppPreferences.getInstance().getBoolean(
				"pref_dockbar_circulate_mode", false);

		AppSearcher.setHotseatCellCount(gridSize);
		resources.getDimension(R.dimen.workspace_icon_size);

		// Integer resource read as a percentage, e.g. 90 becomes a cell scale of 0.9.
		float cellRatio = getResources().getInteger(
				R.integer.hotseat_cell_transform)
				/ 100.0F;

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < cellCount; ++i) {
			CellLayout cellLayout = (CellLayout) inflater.inflate(
					R.layout.hotseat_cell, null);
			cellLayout
					.setCellScale(cellRatio);
			cellLayout.setGridSize(
					!isReversedLayout() ? gridSize : 1,
					isReversedLayout() ? gridSize : 1);
			cellLayout.setIsHotseat(true);

			addView(cellLayout);
		}
		refreshPages();
	}

	/**
	 * Shows count pages: pages are added like the first ones, or the last ones removed.
	 */
	final void setPageCount(int count) {
		cellCount = count;
		// Pages are removed from the end, so the kept pages keep their indices: going from 5 to 3
		// removes pages 4 and then 3.
		while (getChildCount() > count)
			removeViewAt(getChildCount() - 1);
		while (getChildCount() < count) {
			CellLayout cellLayout = (CellLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.hotseat_cell, null);
			cellLayout.setCellScale(getResources().getInteger(R.integer.hotseat_cell_transform) / 100.0F);
			cellLayout.setGridSize(!isReversedLayout() ? gridSize : 1, isReversedLayout() ? gridSize : 1);
			cellLayout.setIsHotseat(true);
			addView(cellLayout);
		}
		// Rebuilds the buttons on every page, both kept and new, because populateButtons clears
		// each page first.
		populateButtons();
		refreshPages();
	}

	final int getCellXForIndex(int index) {
		return isReversedLayout() ? 0 : index;
	}

	final int getColumnPosition(int index, int count) {
		// Example: gridSize 5 and count 1 in reversed layout give 3; otherwise index is returned
		// unchanged.
		return isReversedLayout() ? gridSize - count - 1 : index;
	}

	// Returns the page containing the point, or else the page nearest to it.
	final CellLayout getCellLayoutAt(float x, float y, boolean flag) {
		CellLayout cellLayout = null;
		int pageCount = getPageCount();
		float minDistance = Float.MAX_VALUE;

		CellLayout child;
		for (int i = 0; i < pageCount; i++) {
			child = (CellLayout) getChildAt(i);
			float[] locations = { x, y };
			child.getMatrix().invert(inverseMatrix);
			Matrix childMatrix = inverseMatrix;
			if (childMatrix == null) {
				child.getMatrix().invert(inverseMatrix);
				childMatrix = inverseMatrix;
			}
			int scrollX = getScrollX();
			// While a page change is pending (nextPage not -2), the scroller's final X is used, so
			// points are tested against where the pager will stop.
			if (nextPage != -2)
				scrollX = scroller.getFinalX();

			// Shifts the point into the page's frame by adding this view's scroll and subtracting
			// the page's left and top; mapPoints then undoes the page's scale or rotation.
			locations[0] = locations[0] + scrollX - child.getLeft();
			locations[1] = locations[1] + getScrollY() - child.getTop();
			childMatrix.mapPoints(locations);
			if ((locations[0] >= 0)
					&& (locations[0] <= child.getWidth())
					&& (locations[1] >= 0)
					&& (locations[1] <= child.getHeight()))
				return child;

			float[] point = tempPoints;
			// The page centre is transformed by the page matrix and moved back into this view's
			// coordinates for the distance check.
			point[0] = (child.getWidth() / 2);
			point[1] = (child.getHeight() / 2);
			child.getMatrix().mapPoints(point);

			scrollX = getScrollX();
			if (nextPage != -2)
				scrollX = scroller.getFinalX();

			point[0] = (point[0] - (scrollX - child.getLeft()));
			point[1] = (point[1] - (getScrollY() - child.getTop()));

			locations[0] = x;
			locations[1] = y;
			float distance = Workspace.getDistance(locations, point,
					isReversedLayout());
			// The strict comparison keeps the earlier page on ties; the result stays null when
			// there are no pages.
			if (distance < minDistance) {
				minDistance = distance;
				cellLayout = child;
			}
		}

		return cellLayout;
	}

	@Override
	public final void onScrollFinished() {
	}

	@Override
	public final void onPageSelected(int page, boolean changed) {
	}

	@Override
	protected final void onPageEndMove(int page) {
	}

	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
		// Key handling is installed only once a launcher is attached.
		setOnKeyListener(new HotseatKeyListener());
	}

	public final void setThemeManager(ContentIconProvider themeManager) {
		this.themeManager = themeManager;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// If themeManager has not been set yet, this only clears the pages.
		populateButtons();
	}

	final void setHotseatFocus(boolean listFocus) {
		int focusIndex = 0;

		// In reversed layout the last page takes focus, otherwise the first.
		if (isReversedLayout())
			focusIndex = cellCount - 1;
		setCurrentPage(focusIndex);

		View focusView = getChildAt(focusIndex);
		focusView.requestFocus();
	}

	@Override
	protected final boolean acceptTouchHorizontal(float x, float y) {
		// Touch scrolling is refused entirely in reversed layout; both directions follow the same
		// rule.
		return !isReversedLayout() && super.acceptTouchHorizontal(x, y);
	}

	@Override
	protected final boolean acceptTouchVertical(float x, float y) {
		return !isReversedLayout() && super.acceptTouchVertical(x, y);
	}

	@Override
	protected final void onPageSwitch(int page, boolean animated) {
	}

	final void populateButtons() {
		// Every page is emptied first so repeated calls do not stack buttons; with no themeManager
		// the pages are left empty.
		for (int cellIndex = 0; cellIndex < getChildCount(); ++cellIndex) {
			CellLayout cl = (CellLayout) getPageAt(cellIndex);
			cl.removeAllViewsInLayout();
		}
		if (themeManager == null) {
			return;
		}

		// add a button to each cell
		for (int cellIndex = 0; cellIndex < getChildCount(); ++cellIndex) {
			CellLayout cl = (CellLayout) getPageAt(cellIndex);
			Context ctx = getContext();
			LayoutInflater inflater = LayoutInflater.from(ctx);
			BubbleTextView button = (BubbleTextView) inflater.inflate(
					R.layout.application, cl, false);
			StateListDrawable icon;
			if (themeManager == null) {
				icon = null;
			} else {
				ShakeContents contents = themeManager
						.getContents(3);
				icon = new StateListDrawable();
				Bitmap bitmapOn = contents.loadIcon("list_on", "m_icon_list_on");
				Bitmap bitmapOff = contents.loadIcon("list_off",
						"m_icon_list_off");
				// Both list bitmaps are required; if either is missing the button falls back to
				// the hotseat_dock drawable.
				if (bitmapOn == null || bitmapOff == null) {
					icon = null;
				} else {
					BitmapDrawable drawableOn = new BitmapDrawable(
							getResources(), bitmapOn);
					BitmapDrawable drawableOff = new BitmapDrawable(
							getResources(), bitmapOff);

					// StateListDrawable uses the first matching state set, so the order matters:
					// pressed, or focused in a focused window, shows the on bitmap; focused
					// without window focus and the empty default set show off.
					icon.addState(new int[] { android.R.attr.state_pressed },
							drawableOn);
					icon.addState(new int[] { android.R.attr.state_focused,
							android.R.attr.state_window_focused }, drawableOn);
					icon.addState(new int[] { android.R.attr.state_focused },
							drawableOff);
					icon.addState(new int[] {}, drawableOff);
				}
			}
			if (icon == null) {
				button.setCompoundDrawablesWithIntrinsicBounds(null, ctx
						.getResources().getDrawable(R.drawable.hotseat_dock),
						null, null);
			} else {
				button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
						null);
			}

			button.setContentDescription(ctx
					.getString(R.string.all_applications_button_description));
			button.setOnClickListener(new HotseatClickListener(this));
			// Every page puts its button at the same cell. Example with gridSize 5 and index 2:
			// reversed gives (0, 2), normal gives (2, 0).
			int cellX = getCellXForIndex(listButtonIndex);
			int cellY = getCellYForIndex(listButtonIndex);
			CellLayout.LayoutParams lp = new CellLayout.LayoutParams(cellX, cellY,
					1, 1);
			lp.canReorder = false;
			cl.addViewToCellLayout(button, -1, 0, lp, true);
		}
	}

	protected final void updateBackground() {
		// The dock background comes from the application's provider, not from themeManager.
		final ContentIconProvider provider = ((LauncherApplication) getContext()
				.getApplicationContext()).getContentIconProvider();

		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (android.os.Build.VERSION_CODES.JELLY_BEAN <= android.os.Build.VERSION.SDK_INT) {
			setBackground(provider.getDockBackground());
		} else {
			setBackgroundDrawable(provider.getDockBackground());
		}
	}

	final int getCellYForIndex(int index) {
		// In reversed layout index 0 maps to the last row, which is 4 when gridSize is 5;
		// otherwise the row is always 0.
		return isReversedLayout() ? gridSize - index - 1 : 0;
	}

	/**
	 * Same mapping as getCellYForIndex.
	 */
	final int getCellY(int index) {
		return isReversedLayout() ? gridSize - index - 1 : 0;
	}

	/**
	 * Same mapping as getCellXForIndex.
	 */
	final int getColumnIndex(int index) {
		return isReversedLayout() ? 0 : index;
	}

	public final void clearBackgrounds() {
		for (int i = 0; i < getPageCount(); i++) {
			((CellLayout) getChildAt(i)).setBackgroundAlpha(0.0F);
		}
	}

	final int getReversedIndex(int index) {
		// Mirrors page indices in reversed layout, e.g. with 5 pages index 0 becomes 4.
		return isReversedLayout() ? getPageCount() - index - 1 : index;
	}

	final boolean isReversedLayout() {
		return isLandscape && reverseLayout;
	}

	/**
	 * Compares by identity against the direct pages only, so buttons inside a page are not
	 * matched.
	 */
	public final boolean containsView(View targetView) {
		boolean contained = false;

		for (int i = 0; i < getPageCount(); i++) {
			if (targetView == getChildAt(i)) {
				contained = true;
				break;
			}

		}

		return contained;
	}
}
