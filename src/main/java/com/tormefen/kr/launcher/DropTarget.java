package com.tormefen.kr.launcher;

import android.graphics.PointF;

/**
 * A view that a drag can be dropped on.
 */
public interface DropTarget {
	boolean isDropEnabled();

	boolean acceptDrop(DragObject dragObject);

	void onDrop(DragObject dragObject);

	void onDragEnter(DragObject dragObject);

	void onDragOver(DragObject dragObject);

	void onDragExit(DragObject dragObject);

	void onFling(DragObject dragObject, PointF velocity);

	/** This view's top-left corner in the drag layer's coordinates. */
	void getLocationInDragLayer(int[] location);
}
