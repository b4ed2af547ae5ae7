/*
 * Full-screen activity that plays the file named by the "videofilename" extra in a ShakeVideoView.
 * Names ending in .mp4 or .3gp, in any case, go through setVideoPath, and .shake2 through
 * setShakeFile; other names leave the view empty. Playback is released on pause or destroy, and
 * the activity finishes on pause.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

public class VideoPlayerActivity extends Activity {
	private ShakeVideoView videoView;
	
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The extra is required; without an extras bundle or this key, this line or the
		// toLowerCase call below throws.
		String fileName = getIntent().getExtras().getString("videofilename");
		videoView = new ShakeVideoView(this);
		setContentView(videoView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		String fileNameLower = fileName.toLowerCase();
		if (fileNameLower.endsWith(".mp4") || fileNameLower.endsWith(".3gp")) {
			videoView.setVideoPath(fileName);
			// Before the surface exists this only records target 3, so playback starts after the
			// player is opened and prepared.
			videoView.start();
			// Still applies although it comes after start, because openVideo runs later from
			// surfaceCreated; that first open skips the sound preference.
			videoView.setMuted();
		} else if (fileNameLower.endsWith(".shake2")) {
			videoView.setShakeFile(fileName);
			videoView.start();
			videoView.setMuted();
		}
	}

	private void releaseView(){
		// The null check makes a second call, after both onPause and onDestroy, do nothing.
		if (videoView != null) {
			videoView.stopPlayback();
			videoView = null;
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		releaseView();
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// A long press of the menu key is consumed; every other key goes to the default handling.
		if (i == KeyEvent.KEYCODE_MENU && keyevent.isLongPress()) {
			return true;
		} else {
			return super.onKeyDown(i, keyevent);
		}
	}

	protected void onPause() {
		super.onPause();
		releaseView();
		finish();
	}

	public void onResume() {
		super.onResume();
	}	
}
