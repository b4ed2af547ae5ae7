/*
 * An ImageView that, on every onDraw, finishes its normal drawing and then passes itself to a
 * HoloEffectHelper built from the same Context.
 */
package com.tormefen.kr.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HolographicImageView extends ImageView {

    private final HoloEffectHelper holoHelper;

    public HolographicImageView(Context context) {
        this(context, null);
    }

    public HolographicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        holoHelper = new HoloEffectHelper(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Running after super.onDraw means each redraw reapplies the effect to this view.
        holoHelper.applyHolographicEffect(this);
    }
}
