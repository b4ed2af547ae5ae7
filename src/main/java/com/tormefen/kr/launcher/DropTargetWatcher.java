/*
 * Counts drag enter and exit calls on a drop target and logs an error whenever they break the
 * expected pairing. The context must be a Launcher, since the constructor registers this object
 * with its drag controller. The counter is expected to be 0 at drag start and end, and 1 between
 * an increment and its matching decrement.
 */
package com.tormefen.kr.launcher;

import android.content.Context;
import android.util.Log;

public final class DropTargetWatcher implements DragListener {
	private int dragDepth;

	public DropTargetWatcher(Context context) {
		dragDepth = 0;
		((Launcher) context).getDragController().addDragListener(this);
	}

	final void incrementDragCount() {
		dragDepth++;
		// Only a step from 0 to 1 is accepted, so a second enter without an exit logs depth 2.
		if (dragDepth != 1)
			Log.e("DropTarget", (new StringBuilder(
					"onDragEnter: Drag contract violated: ")).append(dragDepth)
					.toString());
	}

	@Override
	public final void onDragStart(DragSource source, Object info) {
		if (dragDepth != 0)
			Log.e("DropTarget", (new StringBuilder(
					"onDragEnter: Drag contract violated: ")).append(dragDepth)
					.toString());
	}

	final void decrementDragCount() {
		dragDepth--;
		// A matched exit returns the count to 0; an exit without an enter logs -1.
		if (dragDepth != 0)
			Log.e("DropTarget", (new StringBuilder(
					"onDragExit: Drag contract violated: ")).append(dragDepth)
					.toString());
	}

	@Override
	public final void onDragEnd() {
		if (dragDepth != 0)
			Log.e("DropTarget", (new StringBuilder(
					"onDragExit: Drag contract violated: ")).append(dragDepth)
					.toString());
	}
}
