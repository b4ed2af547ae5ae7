package com.tormefen.kr.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A help overlay shown over the launcher until the user dismisses it.
 */
public final class Cling extends FrameLayout {

	public Cling(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Lets go of what the overlay holds once it is hidden. */
	final void cleanup() {
		setBackground(null);
		removeAllViews();
	}
}
