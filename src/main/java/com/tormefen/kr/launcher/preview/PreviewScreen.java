/*
 * A single screen thumbnail in the preview grid, inflated from the preview_screen layout and
 * tagged with its ScreenItem. Its default-screen and close buttons, drops of non-screen drag
 * objects and hovering of other dragged previews are all passed to the PreviewScreens container
 * given through setContainer. Hovering a preview over it reorders screens live through the
 * container's moveScreen, while ordinary items dropped on it go to the launcher through
 * dropOnScreen. Build it with createFromXml so the item and launcher fields are set before any
 * callback runs.
 */
package com.tormefen.kr.launcher.preview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormefen.kr.launcher.Launcher;
import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.DropTarget;
import com.tormefen.kr.launcher.DragObject;

public class PreviewScreen extends FrameLayout 
	implements View.OnClickListener, DropTarget {
	private Launcher launcher;
	// index of this screen
	private ScreenItem screenItem;
	// default screen button
	private ImageView defaultButton;
	// container
	private Object container;
	
	public PreviewScreen(Context context) {
		super(context);
	}
	
	public PreviewScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Always inflates R.layout.preview_screen without a parent; resourceId and root are not read.
	 * The item is kept both as a field and as the view tag, and PreviewScreens compares tags to
	 * find this view.
	 */
	static PreviewScreen createFromXml(
			int resourceId, Context context, ViewGroup root, ScreenItem item, Launcher launcher) {
		PreviewScreen instance = (PreviewScreen)LayoutInflater.from(context).inflate(R.layout.preview_screen, null, false);
		instance.screenItem = item;
		instance.setTag(item);
		instance.launcher = launcher;
		Log.v("Preview", "fromXml getIndex():"+instance.screenItem.getIndex());
		return instance;
	}

	/**
	 * Copies the item's selected flag onto the default-screen button, so the item must be updated
	 * first.
	 */
	protected final void updateSelected() {
		defaultButton.setSelected(screenItem.isSelected());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both buttons report to this view's onClick, which tells them apart by comparing with
		// defaultButton.
		ImageView closeButton = (ImageView) findViewById(R.id.screen_close_button);
		closeButton.setOnClickListener(this);
		
		defaultButton = (ImageView) findViewById(R.id.select_default);
		defaultButton.setOnClickListener(this);
	}

	@Override
	public final boolean acceptDrop(DragObject dragInfo) {
		Log.v("Preview", "acceptDrop");
		if(dragInfo.dragInfo instanceof ScreenItem){
			Log.v("Preview", "acceptDrop1");
			return false; 
		}else{
			Log.v("Preview", "acceptDrop2");
			return ((PreviewScreens)container).acceptDropInto(dragInfo, screenItem);
		}
	}
	
	@Override
	public final void onDrop(DragObject dragInfo) {
		Log.v("1111", "PreviewScreen onDrop");
		((PreviewScreens)container).dropOnScreen(dragInfo, screenItem);
	}

	@Override
	public final void onDragEnter(DragObject dragObject){
			// Only non-screen drags highlight the cell; onDragExit restores cell_bg under the same
			// test, so a dragged preview never changes the background.
			if(dragObject.dragInfo instanceof ScreenItem){
				return;
			}else{
				setBackgroundResource(R.drawable.cell_bg_hovered);
	}
}

	@Override
	public final void onDragOver(DragObject dragObject){
		Log.v("Preview", "onDragOver:"+dragObject);
		if(dragObject.dragInfo instanceof ScreenItem) {
			Log.v("Preview", "onDragOver:dragObject.x:"+dragObject.x);
			DropPosition pos = DropPosition.EXTERNAL;
			// The x position is compared with the fixed value 70: below is LEFT, above is RIGHT,
			// and exactly 70 is CENTER, which moves nothing.
			if (dragObject.x < 70)
				pos = DropPosition.LEFT;
			else if (dragObject.x > 70)
				pos = DropPosition.RIGHT;
			else
				pos = DropPosition.CENTER;
			final int oldIndex = ((ScreenItem) dragObject.dragInfo).getIndex();
			final int newIndex = screenItem.getIndex();
			Log.v("Preview", "onDragOver:oldIndex"+oldIndex+", newIndex:"+newIndex);
			if (oldIndex == newIndex) {
				// dragging onto ourself...
			} else {
				Log.v("Preview", "onDragOver:oldIndex"+oldIndex+", newIndex:"+newIndex+", newNearPos:"+pos);
				// On the left the dragged screen takes this screen's slot; coming from an earlier
				// slot, its removal shifts this screen down one, so the target is one less.
				// Example: dragging 0 over 2 gives toIndex 1; dragging 4 over 1 gives 1.
				if (pos == DropPosition.LEFT) {
					int toIndex = newIndex;
					if (oldIndex < newIndex)
						toIndex--;
					((PreviewScreens)container).moveScreen(oldIndex, toIndex);
				} else if (pos == DropPosition.RIGHT) {
					// On the right the dragged screen lands after this one: from a later slot that
					// is newIndex + 1, while from an earlier slot this screen shifts down, so
					// newIndex already is the slot after it. Example: dragging 4 over 1 gives 2;
					// dragging 0 over 2 gives 2.
					int toIndex = newIndex;
					if (oldIndex > newIndex)
						toIndex++;
					((PreviewScreens)container).moveScreen(oldIndex, toIndex);
				} else if (pos == DropPosition.CENTER) {
				} else {
					throw new RuntimeException("Assertion!");
				}
			}
		}
	}

	@Override
	public final boolean isDropEnabled() {
		return true;
	}

	@Override
	public final void onDragExit(DragObject dragObject){
		if(dragObject.dragInfo instanceof ScreenItem){
			Log.v("1111", "PreviewScreen onDragExit");
					return;
		}else{
		setBackgroundResource(R.drawable.cell_bg);
		}
	}

	@Override
	public final void getLocationInDragLayer(int[] result) {
		launcher.getDragLayer().getLocationInDragLayer(this, result);
	}

	@Override
	public void onClick(View v) {
		// The container is cast without a check, so setContainer must have run before any click.
		final PreviewScreens screens = (PreviewScreens) container;
		Log.v("Preview", "onClick");
		// Only the two buttons use this listener, so anything other than defaultButton is the
		// close button.
		if(v == defaultButton) {
			screens.selectScreen(screenItem);
		} else {
			screens.removeScreen(screenItem);
		}
	}

	public final void setContainer(Object value) {
		container = value;
	}

	@Override
	public final void onFling(DragObject dragInfo, PointF touch) { }
}
