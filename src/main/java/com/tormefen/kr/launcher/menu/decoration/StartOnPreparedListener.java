/*
 * Starts playback as soon as the MediaPlayer that playAudio prepared asynchronously is ready.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.media.MediaPlayer;

final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
	StartOnPreparedListener(JsBridge paramJs) {
	}

	public final void onPrepared(MediaPlayer mp) {
		mp.start();
	}
}
