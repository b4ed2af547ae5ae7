/*
 * Links each ButtonDropTarget child to the launcher and the drag controller, as both a drop target
 * and a drag listener. The bar then listens for drags itself, becoming visible when a drag starts
 * and gone when it ends.
 */
package com.tormefen.kr.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bar of drop targets over the home screens; it shows only while a drag runs.
 */
public final class SearchDropTargetBar extends LinearLayout implements DragListener {

	public SearchDropTargetBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void setup(Launcher launcher, DragController dragController) {
		// Only direct children are checked, so a ButtonDropTarget nested inside another layout
		// here would not be linked.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ButtonDropTarget) {
				ButtonDropTarget target = (ButtonDropTarget) child;
				target.setLauncher(launcher);
				target.setSearchDropTargetBar(this);
				dragController.addDropTarget(target);
				dragController.addDragListener(target);
			}
		}
		dragController.addDragListener(this);
	}

	@Override
	public final void onDragStart(DragSource source, Object info) {
		setVisibility(View.VISIBLE);
	}

	@Override
	public final void onDragEnd() {
		setVisibility(View.GONE);
	}
}
