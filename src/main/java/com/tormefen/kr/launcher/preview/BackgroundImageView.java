package com.tormefen.kr.launcher.preview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;

public final class BackgroundImageView extends TextView {
    public BackgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor so every inflated instance gets the same background.
        setBackgroundResource(2130837777);
        setText(R.string.add_screen);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
