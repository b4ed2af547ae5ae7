package com.tormefen.kr.launcher;

/**
 * Told when any drag starts and ends.
 */
public interface DragListener {
	void onDragStart(DragInfo source, Object info);

	void onDragEnd();
}
