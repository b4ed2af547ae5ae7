package com.tormefen.kr.launcher.preview;

import java.util.Comparator;

/**
 * Ascending by index. Equal indexes give 0, and Collections.sort, being stable, keeps such items
 * in order.
 */
final class IndexComparator implements Comparator {

	@Override
	public final int compare(final Object left, final Object right) {
		final int a = ((ScreenItem)left).getIndex();
		final int b = ((ScreenItem)right).getIndex();
		final int result;
		if (a > b)
			result = 1;
		else if (a < b)
			result = -1;
		else
			result = 0;
		return result;
	}
}
