package com.tormefen.kr.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tormefen.kr.launcher.appsearch.AppInfo;

/**
 * An app's icon above its label; its tag is the AppInfo it shows.
 */
public class BubbleTextView extends TextView {

	public BubbleTextView(Context context) {
		super(context);
	}

	public BubbleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void applyFromApp(AppInfo app, Drawable icon, int iconSize) {
		if (icon != null)
			icon.setBounds(0, 0, iconSize, iconSize);
		setCompoundDrawables(null, icon, null, null);
		setText(app.getLabel());
		setTag(app);
	}
}
