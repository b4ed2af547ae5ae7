/*
 * An ImageView that, once inflated from XML, sets the preview_background drawable as its
 * background, replacing any background given by attributes.
 */
package com.tormefen.kr.launcher.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tormefen.kr.launcher.R;

public final class BackgroundImageView extends ImageView {
    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.preview_background);
    }
}
