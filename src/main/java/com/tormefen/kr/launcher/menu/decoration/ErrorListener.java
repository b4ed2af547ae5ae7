package com.tormefen.kr.launcher.menu.decoration;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	ErrorListener(ShakeVideoView shakevideoview) {
    }

	@Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
        Log.e("ShakeVideoView", (new StringBuilder()).append("Error: ").append(i).append(",").append(j).toString());
        return true;
    }
}
