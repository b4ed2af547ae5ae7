/*
 * A SurfaceView that plays one looping video through a MediaPlayer it recreates each time a video
 * is opened. The source is either a URI or a .shake2 file read from an offset. playState and
 * targetState are ints shared with the listener classes: openVideo sets 1, PreparedListener 2,
 * start 3, release 0 and open errors -1. Nothing opens until SurfaceCallback.surfaceCreated calls
 * openVideo. start only plays once the player is prepared; before that it just records target 3,
 * so PreparedListener or surfaceChanged can start playback later.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public final class ShakeVideoView extends SurfaceView {

	/**
	 * Same codes as targetState; start checks it before calling the player.
	 */
	int playState = 0;
	private Context context;
	private boolean muted = false;
	int targetState = 0;
	/**
	 * Whole file size, prefix included; openVideo subtracts the 15 prefix bytes from it.
	 */
	private long shakeLength;
	private FileInputStream shakeStream;
	private VideoSourceType sourceType = VideoSourceType.DEFAULT;
	/**
	 * 0 keeps the video aspect ratio in onMeasure; any other value fills the measured size.
	 */
	private int scaleMode;
	
	MediaPlayer player;
	private Uri uri;
	
	/**
	 * Set and cleared by SurfaceCallback; openVideo does nothing while it is null.
	 */
	SurfaceHolder surfaceHolder;
	int surfaceWidth;
	int surfaceHeight;
	/**
	 * Updated by PreparedListener and VideoSizeListener; 0 means not yet known, and onMeasure then
	 * skips aspect fitting.
	 */
	int videoWidth;
	int videoHeight;
	private Map headers;
	
	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
	private final MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	private final MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);	
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);	
	
	public ShakeVideoView(Context context) {
		super(context);
		this.context = context;
		videoWidth = 0;
		videoHeight = 0;
		// The callback opens the video once the surface exists, so the view has to be attached
		// before anything plays.
		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		playState = 0;
		targetState = 0;
	}

	// the next opened player skips the sound preference once
	public final void setMuted() {
		muted = true;
	}

	public final void setScaleMode(int i) {
		scaleMode = i;
	}

	/**
	 * Switches to the URI source and closes any .shake2 stream. The player is not reopened here;
	 * the next openVideo uses the new source.
	 */
	public final void setVideoPath(String s) {
		Uri uri1 = Uri.parse(s);
		sourceType = VideoSourceType.DEFAULT;
		uri = uri1;
		headers = null;
		closeShakeStream();
		requestLayout();
		invalidate();
	}

	public final void stopPlayback() {
		// States reset only when a player exists; the stream is closed either way.
		if (player != null) {
			player.release();
			playState = 0;
			targetState = 0;
		}
		closeShakeStream();
	}

	// a file that can't be opened leaves the source as it was
	public final void setShakeFile(String s) {
		try {
			FileInputStream stream = new FileInputStream(s);
			closeShakeStream();
			shakeStream = stream;
			sourceType = VideoSourceType.SHAKE2;
			// Example: for a 1,000,015-byte file, openVideo reads 1,000,000 bytes starting at
			// offset 15.
			shakeLength = (new File(s)).length();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		requestLayout();
		invalidate();
	}

	private void closeShakeStream() {
		if (shakeStream != null) {
			try {
				shakeStream.close();
			} catch (IOException e) {
			}
			shakeStream = null;
		}
	}

	public final void start() {
		boolean flag = false;
		// States -1, 0 and 1 mean no usable prepared player yet, so only the target is recorded.
		if (player != null && playState != -1 && playState != 0
				&& playState != 1) {
			flag = true;
		}
		if (flag) {
			// Clears the keep-screen-on flag that openVideo set, once playback actually starts.
			player.setScreenOnWhilePlaying(false);
			player.start();
			playState = 3;
		}
		targetState = 3;
	}

	/**
	 * true also clears the target, as on surface destruction; false keeps it, so the player that
	 * openVideo creates can still start itself.
	 */
	void releasePlayer(boolean flag) {
		if (player != null) {
			player.release();
			playState = 0;
			if (flag) {
				targetState = 0;
			}
		}
	}

	public final void resume() {
		// With no surface and play state 5, target 6 makes surfaceCreated reattach the existing
		// player; play state 7 opens a new one.
		if (surfaceHolder == null && playState == 5) {
			targetState = 6;
		} else if (playState == 7) {
			openVideo();
		}
	}

	final void openVideo() {
		// Needs both a surface and a source; otherwise the call does nothing.
		if (surfaceHolder != null && (uri != null || shakeStream != null)) {
			// Any previous player is released first, but the target state survives the reopen.
			releasePlayer(false);
			try {
				player = new MediaPlayer();
				player.setOnPreparedListener(preparedListener);
				player.setOnVideoSizeChangedListener(videoSizeListener);
				player.setOnCompletionListener(completionListener);
				player.setOnErrorListener(errorListener);
				player.setOnBufferingUpdateListener(bufferingListener);
				if (sourceType == VideoSourceType.SHAKE2) {
					// the first 15 bytes of a .shake2 file precede the video data
					player.setDataSource(shakeStream.getFD(), 15L, shakeLength
							- 15L);
				} else {
					player.setDataSource(context, uri, headers);
				}
				player.setDisplay(surfaceHolder);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setScreenOnWhilePlaying(true);
				// prepareAsync returns at once; PreparedListener continues once the player is
				// ready.
				player.prepareAsync();
				player.setLooping(true);

				playState = 1;

				// One call to setMuted skips this step for a single open; the flag is reset here.
				if (muted) {
					muted = false;
				} else {
					boolean soundPref = PreferenceManager
							.getDefaultSharedPreferences(context)
							.getBoolean("sound_checkbox_preference", false);
					// When the stored preference is true, both channels are set to volume 0.
					if (soundPref) {
						player.setVolume(0.0f, 0.0f);
					}
				}

			} catch (IOException ioexception) {
				Log.w("ShakeVideoView", (new StringBuilder())
						.append("Unable to open content: ").append(uri)
						.toString(), ioexception);
				// Both states go to -1, and the error listener logs the failure as an unknown
				// media error.
				playState = -1;
				targetState = -1;
				errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			} catch (IllegalArgumentException illegalargumentexception) {
				Log.w("ShakeVideoView", (new StringBuilder())
						.append("Unable to open content: ").append(uri)
						.toString(), illegalargumentexception);
				playState = -1;
				targetState = -1;
				errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}	
	
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize uses the spec size under AT_MOST or EXACTLY and the video size only when
		// the spec is UNSPECIFIED.
		int viewWidth = getDefaultSize(videoWidth, widthMeasureSpec);
		int viewHeight = getDefaultSize(videoHeight, heightMeasureSpec);
		if (scaleMode == 0 && videoWidth > 0 && videoHeight > 0) {
			// Fits the video inside the view by its aspect ratio. Example: a 1920x1080 video in a
			// 1080x1920 view gives 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 = 607.
			if (videoWidth * viewHeight > viewWidth * videoHeight) {
				viewHeight = (viewWidth * videoHeight) / videoWidth;
			} else if (videoWidth * viewHeight < viewWidth * videoHeight) {
				viewWidth = (viewHeight * videoWidth) / videoHeight;
			}
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}	
	
}
