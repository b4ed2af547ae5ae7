package com.tormefen.kr.launcher;

/**
 * A widget on a home screen, named by the id its host gave it.
 */
final class WidgetInfo {
	final int appWidgetId;

	WidgetInfo(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}
}
