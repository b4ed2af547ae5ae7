/*
 * Connects the ShakeVideoView surface lifecycle to its player. Creation stores the holder and
 * either reattaches or opens the video. Size changes start playback when it was requested and the
 * surface matches the video. Destruction drops the holder and releases the player.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback{
	private ShakeVideoView view = null;
	
	SurfaceCallback(ShakeVideoView view){
		this.view = view;
	}
	
	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		view.surfaceWidth = width;
		view.surfaceHeight = height;
		boolean completed = false;
		int sizeMatches = 0;
		
		if(view.targetState == 3) {
			completed = true;
		}
		
		if(view.videoWidth == width && view.videoHeight == height) {
			sizeMatches = 1;
        }

		// All three must hold: a player exists, start was requested (target 3), and the new
		// surface size equals the video size.
		if(view.player != null && completed && sizeMatches != 0) {			
			view.start();
        }

	}

	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder) {
		view.surfaceHolder = surfaceholder;
		// The pair state 5 and target 6 is what resume leaves when it runs without a surface; here
		// the existing player is reattached instead of a new one being opened.
		if(view.player != null && view.playState == 5 && view.targetState == 6) {
			view.player.setDisplay(view.surfaceHolder);
			view.resume();
        } else {
        	view.openVideo();
        }
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		view.surfaceHolder = null;
		// In state 5 the player is kept, so a later surfaceCreated can reattach it.
		if(view.playState != 5) {
			view.releasePlayer(true);
		}
	}
}
