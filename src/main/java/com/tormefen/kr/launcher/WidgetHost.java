package com.tormefen.kr.launcher;

import android.appwidget.AppWidgetHost;
import android.content.Context;

/**
 * Hosts the widgets on the home screens.
 */
final class WidgetHost extends AppWidgetHost {
	static final int HOST_ID = 1024;

	WidgetHost(Context context) {
		super(context, HOST_ID);
	}
}
