package com.tormefen.kr.launcher;

/**
 * Told when any drag starts and ends.
 */
public interface DropTarget {
	void onDragEnter(DragInfo source, Object info);

	void onDragExit();
}
