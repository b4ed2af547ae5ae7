/*
 * A LinearLayout that finds a child ImageView by the sourceImageViewId attribute and applies a
 * HoloEffectHelper's holographic effect to it on every draw. It also forwards its own drawable
 * state to that child's drawable when it is a StateListDrawable, so pressing or focusing the
 * layout changes the image. The child is looked up lazily during drawing and then cached.
 */
package com.tormefen.kr.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HolographicLinearLayout extends LinearLayout {

    private final HoloEffectHelper holoHelper;
    private int imageViewId;
    private ImageView imageView;

    public HolographicLinearLayout(Context context) {
        this(context, null);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.HolographicLinearLayout, defStyle, 0);
        // The sourceImageViewId attribute names the child image view; -1 when it is absent.
        imageViewId = attributes.getResourceId(R.styleable.HolographicLinearLayout_sourceImageViewId, -1);
        attributes.recycle();

        // LinearLayout skips onDraw by default; without this the effect would never be applied.
        setWillNotDraw(false);
        holoHelper = new HoloEffectHelper(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Before the first draw the child is not cached yet, so state changes at that point are
        // not forwarded.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof StateListDrawable) {
                ((StateListDrawable) drawable).setState(getDrawableState());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageView == null) {
            // Lookup happens here instead of in the constructor because children do not exist yet
            // during construction; if nothing matches, imageView stays null and the lookup repeats
            // on the next draw.
            imageView = (ImageView) findViewById(imageViewId);
        }
        holoHelper.applyHolographicEffect(imageView);
    }
}
