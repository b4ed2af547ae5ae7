/*
 * Buffering listener for a ShakeVideoView's player; it keeps the view but ignores every buffering
 * update.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	private ShakeVideoView view = null;
	
	BufferingListener(ShakeVideoView view){
		this.view = view;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
}
