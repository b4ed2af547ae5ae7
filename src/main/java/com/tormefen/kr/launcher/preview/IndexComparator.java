/*
 * Orders ScreenItem objects by ascending index; PreviewScreens sorts its item list with it after a
 * move, so list position matches index again.
 */
package com.tormefen.kr.launcher.preview;

import java.util.Comparator;

final class IndexComparator implements Comparator {

	@Override
	public final int compare(final Object left, final Object right) {
		final int leftIndex = ((ScreenItem)left).getIndex();
		final int rightIndex = ((ScreenItem)right).getIndex();
		final int result;
		if (leftIndex > rightIndex)
			result = 1;
		else if (leftIndex < rightIndex)
			result = -1;
		else
			result = 0;
		return result;
	}
}
