/*
 * Moves ShakeVideoView to play state 2 and copies the player's video size into it. When start was
 * requested (target state 3), it starts playback now or leaves the start for later.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	private ShakeVideoView view = null;
	
	PreparedListener(ShakeVideoView view){
		this.view = view;
	}
	
	public final void onPrepared(MediaPlayer mp) {
		view.playState = 2;
		if (null != null) {
			((MediaPlayer.OnPreparedListener) null).onPrepared(view.player);
		}
		view.videoWidth = mp.getVideoWidth();
		view.videoHeight = mp.getVideoHeight();
		boolean flag1 = false;
		// With a known size, the surface is fixed to it and playback starts here only if the
		// surface already has exactly those dimensions; otherwise SurfaceCallback.surfaceChanged
		// starts it once the sizes match.
		if (view.videoWidth != 0 && view.videoHeight != 0) {
			view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
			if (view.surfaceWidth == view.videoWidth
					&& view.surfaceHeight == view.videoHeight) {
				boolean flag = true;
				int i = view.targetState;
				int j = 0;
				if (i == 3) {
					j = ((flag) ? 1 : 0);
				}
				if (j != 0) {
					view.start();
				}
			}
		} else {
			// A zero width or height gives nothing to wait for, so target state 3 alone leads to
			// start below.
			boolean flag2 = true;
			int k = view.targetState;
			flag1 = false;
			if (k == 3) {
				flag1 = flag2;
			}
		}
		if (flag1) {
			view.start();
		}
		return;
	}
}
