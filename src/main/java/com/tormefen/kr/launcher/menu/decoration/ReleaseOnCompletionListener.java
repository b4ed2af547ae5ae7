/*
 * Releases each MediaPlayer from playAudio once its sound finishes playing.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
	ReleaseOnCompletionListener(JsBridge paramJs) {
	}

	public final void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
