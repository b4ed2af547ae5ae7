package com.tormefen.kr.launcher;

/**
 * Told when any drag starts and ends.
 */
public interface DragListener {
	void onDragStart(DragSource source, Object info);

	void onDragEnd();
}
