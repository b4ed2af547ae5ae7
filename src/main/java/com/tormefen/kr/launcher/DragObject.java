package com.tormefen.kr.launcher;

/**
 * A drag under way: where it is over the current target, what it carries and the view that
 * follows the finger.
 */
public final class DragObject {
	/** The touch point in the current target's coordinates. */
	public int x;
	public int y;
	public Object dragInfo;
	public DragSource dragSource;
	public DragView dragView;
	/** Set by the source to keep the drag view after the drop. */
	public boolean deferCleanup;
}
