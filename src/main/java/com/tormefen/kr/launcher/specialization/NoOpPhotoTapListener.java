/*
 * Photo taps are accepted and ignored; outside callers reach it through the package-private
 * constructor, whose byte argument is unused and which delegates to the private one.
 */
package com.tormefen.kr.launcher.specialization;

final class NoOpPhotoTapListener
implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener
{

    /**
     * Keeps no state; the activity argument is discarded.
     */
    private NoOpPhotoTapListener(ZoomInOutActivity activity) {}

    NoOpPhotoTapListener(ZoomInOutActivity activity, byte ignored)
    {
        this(activity);
    }

    @Override
    public final void onPhotoTap(android.view.View view, float x, float y)
    {
    }
}
