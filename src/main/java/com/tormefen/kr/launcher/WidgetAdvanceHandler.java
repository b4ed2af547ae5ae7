/*
 * On message 1, schedules advance() on each widget's auto-advance view, 250 ms apart. It then has
 * the launcher send the next advance message in 20000 ms.
 */
package com.tormefen.kr.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

final class WidgetAdvanceHandler extends Handler {
	private Launcher launcher;

	WidgetAdvanceHandler(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			int position = 0;
			for (View view : launcher.widgetProviders.keySet()) {
				View advanceView = view.findViewById(launcher.widgetProviders.get(
						view).autoAdvanceViewId);
				// Every widget takes a slot, so the third one waits 500 ms even if earlier widgets
				// were skipped.
				int delay = position * 250;
				if (advanceView instanceof Advanceable) {
					postDelayed(new AdvanceViewRunnable(this, advanceView),
							delay);
				}
				position++;
			}
			launcher.sendAdvanceMessage(20000L);
		}
	}

}
