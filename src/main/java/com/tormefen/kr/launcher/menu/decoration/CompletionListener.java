/*
 * Completion listener set on ShakeVideoView's player; it takes the view but does nothing when
 * playback completes.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	
	CompletionListener(ShakeVideoView shakevideoview) {
    }

	@Override
    public final void onCompletion(MediaPlayer mediaplayer) {
    }
}
