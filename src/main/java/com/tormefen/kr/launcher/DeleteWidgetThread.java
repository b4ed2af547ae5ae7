package com.tormefen.kr.launcher;

/**
 * Deletes the widget's appWidgetId through the given host on this separate thread rather than on
 * the caller's thread.
 */
final class DeleteWidgetThread extends Thread {
	private final WidgetHost host;
	private final WidgetInfo info;

	DeleteWidgetThread(Launcher launcher, String threadName, WidgetHost host,
			WidgetInfo info) {
		super(threadName);
		this.host = host;
		this.info = info;
	}

	@Override
	public final void run() {
		host.deleteAppWidgetId(info.appWidgetId);
	}
}
