package com.tormefen.kr.launcher;

import java.util.ArrayList;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Runs a drag: the drag view follows the finger over the drag layer, the drop target under it is
 * told as the drag enters, moves over and leaves it, and the drop goes to the target that accepts
 * it.
 */
public final class DragController {
	private final Launcher launcher;
	private final ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
	private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
	private DragObject dragObject;
	private DropTarget lastTarget;
	private int offsetX;
	private int offsetY;
	private IBinder windowToken;
	private final int[] location = new int[2];

	DragController(Launcher launcher) {
		this.launcher = launcher;
	}

	public final void setWindowToken(IBinder token) {
		windowToken = token;
	}

	public final boolean isDragging() {
		return dragObject != null;
	}

	public final void addDropTarget(DropTarget target) {
		dropTargets.add(target);
	}

	public final void removeDropTarget(DropTarget target) {
		dropTargets.remove(target);
		if (lastTarget == target)
			lastTarget = null;
	}

	public final void addDragListener(DragListener listener) {
		listeners.add(listener);
	}

	/**
	 * Starts dragging bitmap, drawn at (x, y) in the drag layer, for info taken from source. The touch
	 * that follows moves it by the same amounts as the finger.
	 */
	public final void startDrag(Bitmap bitmap, int x, int y, DragSource source, Object info, int action,
			Point visualOffset, Rect dragRegion, float scale) {
		dragObject = new DragObject();
		dragObject.dragInfo = info;
		dragObject.dragSource = source;
		dragObject.dragView = new DragView(launcher, Bitmap.createBitmap(bitmap));
		DragLayer layer = launcher.getDragLayer();
		layer.addView(dragObject.dragView, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		dragObject.dragView.setTranslationX(x);
		dragObject.dragView.setTranslationY(y);
		offsetX = layer.lastTouchX - x;
		offsetY = layer.lastTouchY - y;
		for (DragListener listener : new ArrayList<DragListener>(listeners))
			listener.onDragStart(source, info);
	}

	/** Touches on the drag layer while a drag runs; true when the drag took it. */
	final boolean onTouchEvent(MotionEvent ev) {
		if (dragObject == null)
			return false;
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			dragObject.dragView.setTranslationX(x - offsetX);
			dragObject.dragView.setTranslationY(y - offsetY);
			DropTarget target = findTarget(x, y);
			if (target != lastTarget) {
				if (lastTarget != null)
					lastTarget.onDragExit(dragObject);
				if (target != null)
					target.onDragEnter(dragObject);
				lastTarget = target;
			}
			if (target != null)
				target.onDragOver(dragObject);
			break;
		case MotionEvent.ACTION_UP:
			drop(x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (lastTarget != null)
				lastTarget.onDragExit(dragObject);
			endDrag(null, false);
			break;
		}
		return true;
	}

	private void drop(int x, int y) {
		DropTarget target = findTarget(x, y);
		if (lastTarget != null && lastTarget != target)
			lastTarget.onDragExit(dragObject);
		boolean accepted = false;
		if (target != null) {
			target.onDragExit(dragObject);
			if (target.acceptDrop(dragObject)) {
				target.onDrop(dragObject);
				accepted = true;
			}
		}
		endDrag(target instanceof View ? (View) target : null, accepted);
	}

	private void endDrag(View target, boolean success) {
		DragObject ended = dragObject;
		dragObject = null;
		lastTarget = null;
		ended.dragSource.onDropCompleted(target, ended, success, false);
		if (!ended.deferCleanup)
			launcher.getDragLayer().removeView(ended.dragView);
		for (DragListener listener : new ArrayList<DragListener>(listeners))
			listener.onDragEnd();
	}

	/**
	 * The last added target under (x, y) that takes drops; dragObject.x and y are set in its
	 * coordinates.
	 */
	private DropTarget findTarget(int x, int y) {
		Rect hit = new Rect();
		for (int i = dropTargets.size() - 1; i >= 0; i--) {
			DropTarget target = dropTargets.get(i);
			if (!target.isDropEnabled() || !(target instanceof View))
				continue;
			View view = (View) target;
			if (!view.isShown())
				continue;
			target.getLocationInDragLayer(location);
			view.getHitRect(hit);
			hit.offsetTo(location[0], location[1]);
			if (hit.contains(x, y)) {
				dragObject.x = x - location[0];
				dragObject.y = y - location[1];
				return target;
			}
		}
		return null;
	}
}
