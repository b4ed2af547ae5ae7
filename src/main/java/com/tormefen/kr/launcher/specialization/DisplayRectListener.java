/*
 * Each time PhotoView's matrix changes, writes the image's current display rectangle as text into
 * the zoom screen's displayText; the byte constructor only forwards.
 */
package com.tormefen.kr.launcher.specialization;

import android.graphics.RectF;

final class DisplayRectListener implements uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener
{

    private ZoomInOutActivity activity;

    private DisplayRectListener(ZoomInOutActivity activity)
    {
        this.activity = activity;
    }

    DisplayRectListener(ZoomInOutActivity activity, byte ignored)
    {
        this(activity);
    }

    @Override
    public final void onMatrixChanged(RectF rect)
    {
        activity.displayText.setText(rect.toString());
    }
}
