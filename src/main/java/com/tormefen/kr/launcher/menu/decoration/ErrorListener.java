/*
 * Logs ShakeVideoView player errors as "Error: what,extra" and reports them as handled.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	ErrorListener(ShakeVideoView shakevideoview) {
    }

	@Override
    public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        Log.e("ShakeVideoView", (new StringBuilder()).append("Error: ").append(what).append(",").append(extra).toString());
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
