/*
 * Idle-timer task: when the screen-off timeout passes with no user interaction, it clears the
 * displayed content.
 */
package com.tormefen.kr.launcher.menu.decoration;

final class TimeoutRunnable implements Runnable {
    private DecorationActivity activity;
    
    TimeoutRunnable(DecorationActivity act) {
        this.activity = act;
    }


	@Override
	public final void run() {
		activity.clearContent();
	}
}
