/*
 * Copies the player's reported video size into ShakeVideoView and fixes the surface buffer to it.
 * A zero width or height leaves the surface size unchanged.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	ShakeVideoView view = null;
	
	VideoSizeListener(ShakeVideoView view){
		this.view = view;
	}
	
	public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		view.videoWidth = mp.getVideoWidth();
		view.videoHeight = mp.getVideoHeight();
		if (view.videoWidth == 0 || view.videoHeight == 0) {
			return;
		}
		view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);
	}
	
}
