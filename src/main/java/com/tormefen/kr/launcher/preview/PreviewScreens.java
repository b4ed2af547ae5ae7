/*
 * Lays out screen previews in a fixed 3×3 grid, with a trailing add button while there is room,
 * and keeps a list of ScreenItem objects whose index is the screen's position. As each preview's
 * container it handles clicks, removals, default-screen selection and reorders, passing each
 * change to the Launcher alongside the local list and views. It is also the drag source for
 * long-pressed previews and the drop target for the grid area. setLauncher and setDragController
 * must be called before screens are added or the view is attached. The default screen is stored in
 * AppPreferences under default_home_screen.
 */
package com.tormefen.kr.launcher.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.tormefen.kr.launcher.Launcher;
import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.DragController;
import com.tormefen.kr.launcher.DragSource;
import com.tormefen.kr.launcher.DropTarget;
import com.tormefen.kr.launcher.DragObject;
import com.tormefen.kr.launcher.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PreviewScreens extends ViewGroup 
	implements View.OnClickListener, View.OnLongClickListener,
		DropTarget, DragSource {
	/**
	 * Shared by every instance; re-sorts screenItems by index after a move.
	 */
	private static Comparator comparator = new IndexComparator();
	private final AppPreferences settings;
	private int defaultScreen;
	/**
	 * Items in list order; after each moveScreen the list is sorted so that position i holds the
	 * item whose index is i.
	 */
	private final ArrayList screenItems = new ArrayList();
	private int columns;
	private int rows;
	private boolean portrait;
	private Launcher launcher;
	/**
	 * The trailing add cell, null whenever it has been removed; methods that count children remove
	 * it first so the count equals the number of previews.
	 */
	private BackgroundImageView addButton;
	private int leftOffset;
	private int topOffset;
	/**
	 * Outer padding on the long axis; paddingEnd only enters the gap calculation in onMeasure.
	 */
	private int paddingStart;
	private int paddingEnd;
	private int cellWidth;
	private int cellHeight;
	/**
	 * Spaces between cells, recomputed on every measure from the spare room; cellToPixel and
	 * onDrop depend on a measure having run.
	 */
	private int gapX;
	private int gapY;
	private DragController dragController;
	/**
	 * The preview being dragged, or null; while it is set the preview is hidden and not registered
	 * as a drop target.
	 */
	private View dragView;
	/**
	 * Removal state saved by removeScreen when a non-empty screen needs confirmation, and read
	 * back by confirmRemove.
	 */
	private PreviewScreen pendingView;
	private ScreenItem pendingItem;
	private int removeCount = 0;
	private int removeIndex = 0;
	private AttributeSet attributes;
	private final Context context;
	private ScreenDialog dialog;
	
	public PreviewScreens(Context context) {
		this(context, null);
	}

	public PreviewScreens(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Columns and rows are fixed at 3, matching the nine-per-page constant in cellRow and
	 * cellColumn; the stored default is read once here and used by addScreen to mark the matching
	 * item selected.
	 */
	public PreviewScreens(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pendingItem = null;
		screenLocation = new int[2];
		this.context = context;
		this.attributes = attrs;
		settings = AppPreferences.getInstance();
		settings.init(context);
		defaultScreen = settings.getIntWithDefault("default_home_screen", 0);
		final Resources r = this.context.getResources();
		columns = 3;
		rows = 3;
		paddingStart = (int)r.getDimension(R.dimen.preview_paddingL);
		paddingEnd = (int)r.getDimension(R.dimen.preview_paddingR);
		leftOffset = 0;
		topOffset = 0;
		cellWidth = (int) r.getDimension(R.dimen.workspace_cell_width);
		cellHeight = (int) r.getDimension(R.dimen.workspace_cell_height);
	}

	/**
	 * -1 means no selected item and is ignored; an unchanged value is not written again.
	 */
	private void setDefaultScreen(int value) {
		if (value != -1 && defaultScreen != value) {
			defaultScreen = value;
			settings.putInt("default_home_screen", value);
		}
	}

	private int[] screenLocation;
	/**
	 * Moves the view of the item at list position cellIndex to the grid cell of positionIndex. The
	 * view is removed and added back so that addView marks its params fixed, and the next measure
	 * gives it an id from its new cell. The item is looked up by list position, so screenItems
	 * must still be in its order from before the move's sort.
	 */
	private void animateCellMove(int cellIndex, int positionIndex, boolean allowAnimate) {
		Log.d("changeCellXY", cellIndex + " -> " + positionIndex);
		int row = cellRow(cellIndex);
		int column = cellColumn(cellIndex);
		String oldCell = "(" + row + "," + column+")";
		int[] prevPixelXY = new int[2];
		View prevCell = null;
		for(int i=0;i<getChildCount();i++) {
			prevCell = getChildAt(i);
			ScreenItem movedItem = (ScreenItem) screenItems.get(cellIndex);
			ScreenItem item = (ScreenItem) prevCell.getTag();
			if (movedItem == item) { 
				prevCell.clearAnimation();
				cellToPixel(column, row, prevPixelXY);
				removeView(prevCell);
				break;
			}
		}
		row = cellRow(positionIndex);
		column = cellColumn(positionIndex);
		Log.d("changeCellXY", oldCell + " -> (" + row + "," + column+")");
		int[] newCellXY = new int[] {
				column,
				row
		};
		addView(prevCell);
		if (prevCell != null) {
			GridLayoutParams lp = (GridLayoutParams) prevCell.getLayoutParams();
			lp.column = newCellXY[0];
			lp.row = newCellXY[1];
			lp.selected = false;
			lp.dirty = true;
			tmpRect.setEmpty();
		    prevCell.requestLayout();
			invalidate();
		}
		int[] newPixelXY = new int[2];
		cellToPixel(column, row, newPixelXY);
		if (allowAnimate) {
			// The animation runs from this offset back to zero, so the view appears at its old
			// spot and slides into the new cell over 300 ms.
			float deltaX = prevPixelXY[0] - newPixelXY[0];
			float deltaY = prevPixelXY[1] - newPixelXY[1];
			TranslateAnimation anim = new TranslateAnimation(0, deltaX, 0, 0, 0, deltaY, 0, 0);
			anim.setDuration(300l);
			anim.setInterpolator(
					new AccelerateDecelerateInterpolator(
							this.context, this.attributes)
			);
			prevCell.bringToFront();
			prevCell.startAnimation(anim);
		}
	}
	
	/**
	 * Pixel origin of grid cell (x, y); the padding goes on the vertical axis in portrait and on
	 * the horizontal axis otherwise. Example, portrait, paddingStart 20, cellWidth 100, gapX 10,
	 * cellHeight 120, gapY 15: cell (2, 1) gives (220, 155).
	 */
	private void cellToPixel(int x, int y, int[] result) {
		final boolean portrait = this.portrait;
		int hPadding = portrait ? 0 : paddingStart;
		int vPadding = portrait ? paddingStart : 0;
		result[0] = hPadding + (cellWidth + gapX) * x;
		result[1] = vPadding + (cellHeight + gapY) * y;
	}

	private void addDropTarget(View child) {
		Log.v("1111", "addDropTarget:" + child.getTag());
		dragController.addDropTarget((DropTarget) child);
	}

	/**
	 * Grid row of a screen index, with indices wrapping every nine. Example with 3 columns: index
	 * 5 gives row 1, and index 10 wraps to 1 and gives row 0.
	 */
	private int cellRow(int screenIndex) {
		int screenPerPage = 9;
		return (screenIndex % screenPerPage) / columns;
	}

	private void removeDropTarget(View child) {
		dragController.removeDropTarget((DropTarget) child);
	}

	/**
	 * Grid column of a screen index, wrapping the same way. Example: index 5 gives column 2, and
	 * index 10 gives column 1.
	 */
	private int cellColumn(int screenIndex) {
		int screenPerPage = 9;
		return (screenIndex % screenPerPage) % columns;
	}	
	
	/**
	 * Every child must carry GridLayoutParams; fixed makes the next measure pass give it an id.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		final GridLayoutParams lp = (GridLayoutParams) params;
		lp.fixed = true;
		super.addView(child, index, params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Gaps are derived from an exact size, so an unbounded measure spec is rejected.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("AllAppsCellLayout cannot have UNSPECIFIED dimensions");
		}
		final int columns = this.columns;
		final int rows = this.rows;
		final int hPadding = paddingStart;
		final int vPadding = paddingEnd;
		final int cellWidth = this.cellWidth;
		final int cellHeight = this.cellHeight;
		// Orientation follows the measured shape of this view, not the device configuration.
		portrait = heightSpecSize > widthSpecSize;
		int maxWidth = widthSpecSize;
		int maxHeight = heightSpecSize;
		final int colR = columns - 1;
		final int rowR = rows - 1;
		// In portrait the vertical gap is the height left after both paddings and all cell
		// heights, split over the inner gaps. Example: height 1000, paddings 20 and 20, cellHeight
		// 300 gives gapY = (1000 - 40 - 900) / 2 = 30.
		if (portrait) {
			gapY = (maxHeight - hPadding - vPadding - (rows * cellHeight)) / rowR;
			int colSpare = (maxWidth - (columns * cellWidth));
			if (colR > 0)
				gapX = colSpare / colR;
			else
				gapX = 0;
		} else {
			// Landscape swaps the roles: the paddings and rows-based spacing go along the width,
			// and the spare height is split by the column count.
			gapX = (maxWidth - hPadding - vPadding - (rows * cellWidth)) / rowR;
			int rowSpare = (maxHeight - (columns * cellHeight));
			if (colR > 0)
				gapY = rowSpare / colR;
			else
				gapY = 0;
		}
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
			if (portrait)
				lp.layoutCell(cellWidth, cellHeight, gapX, gapY, 0, hPadding);
			else
				lp.layoutCell(cellWidth, cellHeight, gapX, gapY, hPadding, 0);
			// Only children just added get a new id, which packs the low byte of this view's id,
			// the column and the row. Example: parent id 0, column 2, row 1 gives 0x0201, which is
			// 513.
			if (lp.fixed) {
				child.setId(((getId() & 0xFF) << 16) | ((lp.column & 0xFF) << 8)
						| ((lp.row & 0xFF)));
				lp.fixed = false;
			}
			child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	private final RectF tmpRect = new RectF();
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places each visible child at the left, top, width and height that
		// GridLayoutParams.layoutCell computed in onMeasure.
		int childCount = getChildCount();
		Log.v("1111", "onLayout:" + childCount);
		for (int index = 0; index < childCount; index++) {
			final View child = getChildAt(index);
			if (child.getVisibility() != View.GONE) {
				final GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
				final int left = lp.left;
				final int top = lp.top;
				final int right = lp.width + left;
				final int bottom = lp.height + top;
				child.layout(left, top, right, bottom);
				Log.v("1111", "onLayout222:" + index + ", left"+left+", top"+top+", right"+left+lp.width+", bottoom"+top+lp.height);
				if (lp.dirty) {
					lp.dirty = false;
					Log.v("1111", "onLayout:" + index + ", left"+left+", top"+top+", right"+left+lp.width+", bottoom"+top+lp.height);
					// Moved cells clear their dirty flag here, and screenLocation is refreshed
					// only after such a cell has been laid out.
					getLocationOnScreen(screenLocation);
				}
			}
		}
	}

	private void removeItem(ScreenItem screenItem) {
		screenItems.remove(screenItem);
	}

	/**
	 * Adds the button in the cell after the last child, only while fewer than nine children exist
	 * and none is present. Example: with 4 previews it goes to row 1, column 1.
	 */
	private void ensureAddButton() {
		final int count = getChildCount();
		if (count < 9) {
			if (addButton == null) {
				final int row = cellRow(count);
				final int column = cellColumn(count);
				addButton = new BackgroundImageView(context, attributes);
				addButton.setOnClickListener(this);
				final GridLayoutParams lp = new GridLayoutParams(column, row, 1, 1);
				addView(addButton, -1, lp);
			}
		}
	}

	private void removeAddButton() {
		removeView(addButton);
		addButton = null;
	}

	/**
	 * Stores the list position of the first selected item; with none selected, -1 is passed and
	 * nothing is written.
	 */
	private void refreshDefaultScreen() {
		int defaultValue = -1;
		final ArrayList list = screenItems;
		final int N = list.size();
		for (int i = 0; i < N; i++) {
			if (((ScreenItem) list.get(i)).isSelected()) {
				defaultValue = i;
				break;
			}
		}
		setDefaultScreen(defaultValue);
	}

	/**
	 * Runs after a removal. Each selected item is stored in turn, so the last selected position
	 * wins; if none is left selected, the first screen becomes selected in both its item and its
	 * button, and 0 is stored.
	 */
	private void fixDefaultSelection() {
		boolean selectionLost = true;
		final ArrayList list = screenItems;
		final int N = list.size();
		for (int i = 0; i < N; i++) {
			if (((ScreenItem) list.get(i)).isSelected()) {
				selectionLost = false;
				setDefaultScreen(i);
			}
		}
		if (selectionLost && screenItems.size() != 0) {
			((ScreenItem) screenItems.get(0)).setSelected(true);
			((PreviewScreen) getChildAt(0)).updateSelected();
			setDefaultScreen(0);
		}
	}

	private void logItems() {
		String result = "";
		for (int i=0;i<screenItems.size();i++) {
			ScreenItem item = (ScreenItem) screenItems.get(i);
			result += item.getIndex()+" ";
		}
		Log.d("printList", result);
	}
	
	/**
	 * Appends a preview for a new screen whose index is the current preview count. The add button
	 * is removed first so that the count leaves it out and the new preview takes the next cell,
	 * and it is put back at the end. The preview routes its own clicks and long presses here and
	 * is registered as a drop target.
	 */
	public final PreviewScreen addScreen() {
		removeAddButton();
		final int count = getChildCount();
		final int row = cellRow(count);
		final int column = cellColumn(count);
		final ScreenItem screenItem = new ScreenItem(count);
		screenItem.setSelected(count == defaultScreen);
		screenItems.add(screenItem);
		final PreviewScreen preview = PreviewScreen.createFromXml(
				R.layout.preview_screen, context, null, screenItem, launcher);
		preview.updateSelected();
		preview.setOnClickListener(this);
		preview.setOnLongClickListener(this);
		preview.setContainer(this);
		GridLayoutParams lp = new GridLayoutParams(column, row, 1, 1);
		addView(preview, -1, lp);
		addDropTarget(preview);
		ensureAddButton();
		return preview;
	}

	/**
	 * Unregisters every preview from the drag controller before all views and items are removed.
	 */
	public final void removeAllScreens() {
		removeAddButton();
		final int count = getChildCount();
		View child;
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			if (child instanceof DropTarget) {
				removeDropTarget(child);
			}
		}
		removeAllViews();
		screenItems.clear();
	}

	/**
	 * Marks only the item with a matching index as selected and refreshes each button, treating
	 * child i as the preview for list position i; the new default is then stored.
	 */
	protected final void selectScreen(ScreenItem selected) {
		final ArrayList list = screenItems;
		final int N = list.size();
		for (int i = 0; i < N; i++) {
			((ScreenItem) list.get(i)).setSelected(i == selected
					.getIndex());
			((PreviewScreen) getChildAt(i)).updateSelected();
		}
		setDefaultScreen(selected.getIndex());
	}

	/**
	 * Tells the launcher first, then shifts item indices and cells. Example, 1 to 3: list
	 * positions 1 to 3 are walked; item 1 gets index 3 and jumps there without animation, and
	 * items 2 and 3 each drop by one and slide back a cell. Moving down walks the other way and
	 * raises indices instead. The pre-increment passes the old index first and the new one second.
	 * The sort at the end makes position and index agree again.
	 */
	public final void moveScreen(int fromIndex, int toIndex) {
		Log.d("Preview", fromIndex+" -> "+toIndex);
		if (fromIndex != toIndex) {
			launcher.moveScreen(fromIndex, toIndex);
			if (fromIndex > toIndex) {
				for (int i=fromIndex;i>=toIndex;i--) {
					ScreenItem item = (ScreenItem) screenItems.get(i);
					if (item.index == fromIndex) {
						item.index = toIndex;
						animateCellMove(fromIndex, toIndex, false);
					} else {
						animateCellMove(item.index, ++item.index, true);
					}
				}
			} else if (fromIndex < toIndex) {
				for (int i=fromIndex;i<=toIndex;i++) {
					ScreenItem item = (ScreenItem) screenItems.get(i);
					if (item.index == fromIndex) {
						item.index = toIndex;
						animateCellMove(fromIndex, toIndex, false);
					} else {
						animateCellMove(item.index, --item.index, true);
					}
				}
			}
			logItems();
			Collections.sort(screenItems, comparator);
			logItems();
		}
	}

	/**
	 * Asks the launcher whether the drag object may go on this screen; a refusal shows a short
	 * error toast.
	 */
	public final boolean acceptDropInto(DragObject dragInfo, ScreenItem item) {
		if (!launcher.canDropOnScreen(dragInfo, item)) {
			Toast.makeText(context, R.string.add_to_screen_error, Toast.LENGTH_SHORT).show();
			return false;
		} else { 
			return true;
		}
	}

	@Override
	public final boolean acceptDrop(DragObject dragInfo) {
		if (dragInfo.dragInfo instanceof ScreenItem)
			return true;
		Toast.makeText(context, R.string.move_to_screen_error, Toast.LENGTH_SHORT).show();
		launcher.showScreen(launcher.getCurrentScreen());
		return false;
	}
	
	@Override
	public final void onDrop(DragObject dragInfo) {
		// Acts only during a preview drag from this view. The drop point becomes a clamped grid
		// cell; a cell past the last screen moves the dragged screen to the end, and a drop on an
		// existing cell changes nothing here. Example: with 4 screens, a drop in column 2, row 1
		// gives index 5, so screen oldIndex moves to 3.
		if (dragView != null) {
			final ScreenItem draggedItem = (ScreenItem) dragInfo.dragInfo;
			int oldIndex = draggedItem.getIndex();
			Log.v("1111", "onDrop:"+draggedItem.getIndex());
			final int[] cellXY = new int[2];
			int xOffset = dragInfo.x;
			int yOffset = dragInfo.y;
			final boolean portrait = this.portrait;
			int hPadding = portrait ? 0 : paddingStart;
			int vPadding = portrait ? paddingStart : 0;
			cellXY[0] = (xOffset - hPadding) / (cellWidth + gapX);
			cellXY[1] = (yOffset - vPadding) / (cellHeight + gapY);
			// In landscape the grid's axes are swapped, so the clamp limits swap too.
			final int maxColumns = portrait ? columns : rows;
			final int maxRows = portrait ? rows : columns;
			if (cellXY[0] < 0)
				cellXY[0] = 0;
			if (cellXY[0] >= maxColumns)
				cellXY[0] = maxColumns - 1;
			if (cellXY[1] < 0)
				cellXY[1] = 0;
			if (cellXY[1] >= maxRows)
				cellXY[1] = maxRows - 1;
			int screenIndex = cellXY[1] * 3 + cellXY[0];
			if (screenIndex > (screenItems.size()-1)) {
				Log.v("1111", "PreviewScreen onDrop"+(screenItems.size()-1));
				moveScreen(oldIndex, screenItems.size()-1);
			}
		}
	}
	
	/**
	 * Lets the launcher place the drag object on that screen, then switches to it.
	 */
	public final void dropOnScreen(DragObject dragInfo, ScreenItem item) {
		launcher.dropOnScreen(dragInfo, item);
		launcher.showScreen(item.getIndex());
	}

	/**
	 * The last remaining screen cannot be removed. An empty screen goes at once: it is moved to
	 * the last position so that the launcher and the grid only ever drop their final screen, then
	 * its item, view and drop target are removed and a default is re-established. A non-empty
	 * screen saves its state and opens ScreenDialog, whose remove button calls confirmRemove. The
	 * add button is restored in every case.
	 */
	public final void removeScreen(ScreenItem item) {
		removeAddButton();
		final int count = getChildCount();
		PreviewScreen child;
		if (count == 1) {
			final String text = launcher.getResources().getString(R.string.remove_last_screen_not_allowed_error);
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			for (int i = 0; i < count; i++) {
				child = (PreviewScreen) getChildAt(i);
				if (item == child.getTag()) {
					int index = item.getIndex();
					Log.v("Preview", "removePreviewScreen:"+index+", "+launcher.isScreenEmpty(index));
					if (launcher.isScreenEmpty(index)) {
						moveScreen(index, count-1);
						removeItem(item);
						launcher.removeScreen(count-1);
						removeView(child);
						removeDropTarget(child);
						fixDefaultSelection();
					} else {
						// ask for confirmation before removing a screen that is not empty
						removeCount = count;
						pendingItem = item;
						removeIndex = index;
						pendingView = child;
						dialog = new ScreenDialog(context);
						dialog.setScreens(this);
						dialog.show();
					}
					break;
				}
			}
		}
		ensureAddButton();
	}

	/**
	 * Repeats the empty-screen removal with the state saved by removeScreen, so it may run only
	 * after such a save. The add button, restored when the dialog opened, is removed again first
	 * so that counting and placement stay right.
	 */
	public final void confirmRemove() {
		removeAddButton();
		moveScreen(removeIndex, removeCount-1);
		removeItem(pendingItem);
		launcher.removeScreen(removeCount-1);
		removeView(pendingView);
		removeDropTarget(pendingView);
		ensureAddButton();
		fixDefaultSelection();
	}
	
	@Override
	public final void onDropCompleted(View v, DragObject dragInfo, boolean success, boolean action) {
		Log.v("1111", "onDropCompleted:" + action);
		if (dragView != null) {
			addDropTarget(dragView);
			dragView.setVisibility(View.VISIBLE);
		}
		ensureAddButton();
		dragView = null;
		dragInfo.deferCleanup = false;
		refreshDefaultScreen();
	}

	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// dragController must already be set when the view is attached.
		dragController.setWindowToken(getWindowToken());
	}

	@Override
	public void onClick(View v) {
		if (v instanceof BackgroundImageView) {
			launcher.addScreen();
			addScreen();
		} else if (v instanceof PreviewScreen) {
			PreviewScreen preview = (PreviewScreen) v;
			ScreenItem item = (ScreenItem) preview.getTag();
			launcher.showScreen(item.getIndex());
		}
	}

	public final void setDragController(DragController dragController) {
		this.dragController = dragController;
	}

	/**
	 * Starts dragging a preview. The view is unregistered as a target so it cannot receive itself,
	 * then hidden and captured as a bitmap; one that cannot be captured is not dragged. Returns false
	 * either way.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (!dragController.isDragging()) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
			dragView = v;
			// The add button is taken out so the grid holds only previews during the drag;
			// onDropCompleted puts it back.
			removeAddButton();
	        removeDropTarget(dragView);
			dragView.setVisibility(View.INVISIBLE);
	        v.clearFocus();
	        v.setPressed(false);
	        final Resources resources = getResources();
	        
		    v.clearFocus();
		    v.setPressed(false);
		    // Caching is forced on for the capture, and the view's own cache settings are put back
		    // on both paths.
		    boolean willNotCache = v.willNotCacheDrawing();
	        v.setWillNotCacheDrawing(false);
	
	        // Reset the drawing cache background color to fully transparent
	        // for the duration of this operation
	        int color = v.getDrawingCacheBackgroundColor();
	        v.setDrawingCacheBackgroundColor(0);
	
	        if (color != 0) {
	            v.destroyDrawingCache();
	        }
	        v.buildDrawingCache();
	        int alpha = 0;
            Bitmap cache = dragView.getDrawingCache();
            Bitmap bitmap;

	        if (cache == null) {
	            // Nothing to drag: the preview is restored as after a drop.
	            v.setWillNotCacheDrawing(willNotCache);
	            v.setDrawingCacheBackgroundColor(color);
	            addDropTarget(dragView);
	            dragView.setVisibility(View.VISIBLE);
	            ensureAddButton();
	            dragView = null;
	            return false;
	        } else {
	        	// The bitmap is copied so that the view's cache can be destroyed right away.
	        	bitmap = Bitmap.createBitmap(cache);
                dragView.destroyDrawingCache();
	            v.setWillNotCacheDrawing(willNotCache);
	            v.setDrawingCacheBackgroundColor(color);
	        }
	        
        	final int bitmapWidth = bitmap.getWidth();
			final int bitmapHeight = bitmap.getHeight();
			
			final float scale = launcher.getDragLayer().getLocationInDragLayer(v, dragLocation);
			
	        // Shifts the drag image so the scaled view sits centred horizontally on the bitmap.
	        final int dragLayerX = Math.round(dragLocation[0] - ((bitmapWidth - scale * v.getWidth()) / 2));
	        final int dragLayerY = Math.round(dragLocation[1] - ((bitmapHeight - scale * bitmapHeight) / 2));
            final int bitmapSize = resources.getDimensionPixelSize(R.dimen.workspace_cell_width);
            resources.getDimensionPixelSize(R.dimen.workspace_cell_height);
            final int paddingTop = resources.getDimensionPixelSize(R.dimen.preview_paddingT);
            // The drag region is a square one cell width wide, centred horizontally and starting
            // at the view's top padding.
            final int rectLeft = (bitmapWidth - bitmapSize) / 2;
			final Point dragVisualizeOffset = new Point(0, paddingTop);
	        final Rect dragRect = new Rect(rectLeft, v.getPaddingTop(), rectLeft + bitmapSize, v.getPaddingTop() + bitmapSize);
	        dragController.startDrag(bitmap, dragLayerX, dragLayerY+v.getPaddingTop(), this,
	                v.getTag(), alpha, dragVisualizeOffset, dragRect, scale);
	        bitmap.recycle();
		}
		return false;
	}

	private final int[] dragLocation = new int[2];
	@Override
	public final void getLocationInDragLayer(int[] result) {
		launcher.getDragLayer().getLocationInDragLayer(this, result);
	}

	@Override
	public final void onDragEnter(DragObject dragObject) {
	}

	@Override
	public final boolean isDropEnabled() {
		return true;
	}

	@Override
	public final void onDragOver(DragObject dragInfo) {
	}

	@Override
	public final void onFling(DragObject dragInfo, PointF point) {
	}

	@Override
	public final void onDragExit(DragObject dragInfo) {
	}

	@Override
	public final void onFlingCompleted() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch is forwarded to the launcher and never intercepted, so children still
		// receive their clicks and long presses.
		Log.v("ID-001", "Workspace onInterceptTouchEvent");
		launcher.onTouchEvent(ev);
		return false;
	}
	
}
