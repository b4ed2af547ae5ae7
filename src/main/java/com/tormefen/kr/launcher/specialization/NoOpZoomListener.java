package com.tormefen.kr.launcher.specialization;

final class NoOpZoomListener
implements uk.co.senab.photoview.f
{

    /**
     * Keeps no state; the activity argument is discarded.
     */
    private NoOpZoomListener(ZoomInOutActivity activity) {}

    NoOpZoomListener(ZoomInOutActivity activity, byte ignored)
    {
        this(activity);
    }
}
