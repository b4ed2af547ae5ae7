package com.tormefen.kr.launcher.menu.decoration;

import java.text.Collator;
import java.util.Comparator;

/**
 * 컨텐츠셋을 비교하기 위한 클래스
 * 
 */
final class VideoContentsComparator implements Comparator
{
    /**
     * Compares by getVideoContents with the default-locale Collator rather than raw String order.
     */
    private final Collator collator = Collator.getInstance();

    VideoContentsComparator(final ContentsLoader loader)
    {
    }

    @Override
    public final int compare(final Object lhsInfo, final Object rhsInfo)
    {
        final ShakeContents lhs = ((ShakeContents) lhsInfo);
        final ShakeContents rhs = ((ShakeContents) rhsInfo);

        return this.collator.compare(lhs.getVideoContents(), rhs.getVideoContents());
    }
}
