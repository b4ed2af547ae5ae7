/*
 * Handler task that takes the temporary overlay window off screen by calling the activity's
 * removeFakeView.
 */
package com.tormefen.kr.launcher.menu.decoration;

final class RemoveFakeViewRunnable implements Runnable {
    private DecorationActivity activity;
    
    RemoveFakeViewRunnable(DecorationActivity act) {
        this.activity = act;
    }


	@Override
	public final void run() {
		activity.removeFakeView();
	}
}
