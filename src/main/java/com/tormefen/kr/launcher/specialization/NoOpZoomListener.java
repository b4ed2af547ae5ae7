package com.tormefen.kr.launcher.specialization;

final class NoOpZoomListener
implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener
{

    /**
     * Keeps no state; the activity argument is discarded.
     */
    private NoOpZoomListener(ZoomInOutActivity activity) {}

    NoOpZoomListener(ZoomInOutActivity activity, byte ignored)
    {
        this(activity);
    }

    @Override
    public final void onPhotoTap(android.view.View view, float x, float y)
    {
    }
}
