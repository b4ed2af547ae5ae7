package com.tormefen.kr.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Removes a widget dropped on it; the launcher frees the widget when told of the drop.
 */
public final class DeleteDropTarget extends ButtonDropTarget {

	public DeleteDropTarget(Context context, AttributeSet attrs) {
		super(context, attrs);
		hoverColor = Color.RED;
	}

	@Override
	public final void onDragStart(DragSource source, Object info) {
		dropEnabled = info instanceof WidgetInfo;
	}

	@Override
	public final boolean acceptDrop(DragObject dragObject) {
		return dragObject.dragInfo instanceof WidgetInfo;
	}
}
