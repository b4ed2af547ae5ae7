/*
 * Holds a preview's position and whether it is the default screen; PreviewScreens rewrites index
 * directly during moves.
 */
package com.tormefen.kr.launcher.preview;

public final class ScreenItem {
	private boolean selected;
	int index = -1;
	
	ScreenItem(int positionIndex) {
		this.index = positionIndex;
	}

	public final int getIndex() {
		return index;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isSelected() {
		return selected;
	}
}
