/*
 * Side of a target preview that a dragged preview is over, as chosen in PreviewScreen.onDragOver.
 */
package com.tormefen.kr.launcher.preview;

enum DropPosition {
	EXTERNAL, LEFT, CENTER, RIGHT
}
