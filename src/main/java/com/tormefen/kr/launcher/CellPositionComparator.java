/*
 * Orders cell-layout children by grid position, row by row.
 */
package com.tormefen.kr.launcher;

import android.view.View;

import java.util.Comparator;

final class CellPositionComparator implements Comparator {
	CellPositionComparator(Launcher launcher) {

	}

	@Override
	public final int compare(Object object1, Object object2) {
		View view1 = (View) object1;
		View view2 = (View) object2;
		CellLayout.LayoutParams params1 = (CellLayout.LayoutParams) view1
				.getLayoutParams();
		CellLayout.LayoutParams params2 = (CellLayout.LayoutParams) view2
				.getLayoutParams();
		int columns = AppSearcher.getColumnCount();
		// Each cell becomes x + columns * y, so with 4 columns cell (1,2) gives 9 and sorts before
		// (0,3), which gives 12; the difference supplies the sign.
		return (params1.cellX + columns * params1.cellY)
				- (params2.cellX + columns * params2.cellY);
	}
}
