/*
 * A text view created hidden with a red background; its only behaviour is logging its new and old
 * width and height through Logger.debug whenever its size changes.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.tormefen.kr.launcher.dialog.Logger;

public final class LoggingTextView extends TextView {
	private DecorationHolder info;

	public LoggingTextView(Context context, DecorationHolder info) {
		super(context);
		this.info = info;
		setVisibility(INVISIBLE);
		setBackgroundColor(Color.RED);
	}

	protected final void onSizeChanged(int w, int h, int wOld, int hOld) {
		Logger.debug("onSizechanged w = " + w);
		Logger.debug("onSizechanged h = " + h);
		Logger.debug("onSizechanged oldw = " + wOld);
		Logger.debug("onSizechanged oldh = " + hOld);
		if (this.info != null) {
        	DecorationHolder holder = this.info;
        }
	}

}
