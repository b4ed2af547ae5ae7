/*
 * Hosts the decoration layer behind the launcher: an HTML page in a web view or a video, which is
 * replaced by a dimmed preview image once the device sits idle. Its package-private fields are
 * shared state: MediaStateReceiver builds content into them, and the runnables act on them through
 * the one handler. resetIdleTimer arms TimeoutRunnable, which calls clearContent, and each user
 * interaction re-arms it. Every resume starts the Launcher activity, and stop and destroy tear all
 * views down.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormefen.kr.launcher.Launcher;
import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.dialog.MessagePopup;

public final class DecorationActivity extends Activity {

	FrameLayout rootLayout;
	FrameLayout webContainer;
	FrameLayout videoContainer;

	ShakeVideoView videoView;
	ShakeWebView webView;

	ImageView backgroundView;
	private ImageView fakeBackground;

	/**
	 * Item being shown. MediaStateReceiver sets it and ContentLoaderRunnable reads its path, so it
	 * must be set before loadRunnable is posted.
	 */
	DecorationItem currentItem;
	DecorationManager themeManager;

	boolean sdCardMounted;
	/**
	 * True while a web view holds a page. MediaStateReceiver builds no new web view while it is
	 * set, and clearContent resets it.
	 */
	boolean contentShown;

	
	private boolean active = false;

	LauncherApplication app;

	WindowManager windowManager;
	ImageView fakeView;
	FrameLayout fakeContainer;
	final Handler handler = new Handler();

	final Runnable loadRunnable = new ContentLoaderRunnable(this);

	private final Runnable timeoutRunnable = new TimeoutRunnable(this);

	/*
	 * 스크린 세이버 타이머를 동작시킨다.
	 * 스크린 세이버에 지정된 값 만큼 후에 스크린 세이버 동작함수를 호출한다.
	 */
	final void resetIdleTimer() {
		// Cancelling first keeps at most one timeout pending. The delay is the system screen-off
		// timeout in milliseconds, e.g. 30000 clears content 30 s after the last interaction; if
		// the setting is missing, timeout stays 0 and no timer is armed.
		handler.removeCallbacks(timeoutRunnable);
			int timeout = 0;
			try {
				timeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			if(timeout > 0) {
				handler.postDelayed(timeoutRunnable, timeout);
			}
	}

	/*
	 * 스크린 세이버를 동작시킨다.
	 */
	final void clearContent() {
		// Cancelled so the timer can't fire again on content that is already cleared.
		handler.removeCallbacks(timeoutRunnable);
		
		// The overlay shows the item's preview image at 30% opacity in place of live content;
		// failures here are only logged, so the teardown below still runs.
		fakeBackground.setBackgroundColor(Color.TRANSPARENT);
		fakeBackground.setVisibility(View.VISIBLE);
		fakeBackground.setAlpha(0.3f);
		try {
			if (currentItem != null) {
				BitmapDrawable fake = new BitmapDrawable(getResources(), currentItem.previewPath);
				fake.setAntiAlias(false);
				
				if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
					fakeBackground.setBackground(fake);
				} else {
					fakeBackground.setBackgroundDrawable(fake);
				}
				
				if(rootLayout != null) {			
					rootLayout.bringToFront();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
			
		// The web view is detached before destroyView, and contentShown is reset so the next
		// scanner broadcast can build a fresh web view.
		if (webView != null) {
			rootLayout.removeView(webView);
			webView.destroyView();
			contentShown = false;
			webView = null;
		}

		if (webContainer != null) {
			
			videoView.stopPlayback();
			webContainer.removeAllViews();
			videoView = null;
			rootLayout.removeView(webContainer);
			webContainer = null;
		}
		
		System.gc();
	}

	final void clearAllViews() {
		clearContent();
		removeFakeView();
	}

	/**
	 * Nulling fakeContainer makes later calls do nothing, such as a delayed RemoveFakeViewRunnable
	 * after onStop.
	 */
	final void removeFakeView() {
		if (fakeContainer != null) {
			if(fakeView != null) {
				fakeContainer.removeView(fakeView);
				fakeView = null;
			}
			windowManager.removeView(fakeContainer);

			fakeContainer = null;
		}
	}

	private final BroadcastReceiver mediaReceiver = new MediaStateReceiver(this); 

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentShown = false;
		windowManager = getWindowManager();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		final String sdCardState = Environment.getExternalStorageState();
		// Kept so MediaStateReceiver reacts only to real changes in mount state.
		sdCardMounted = sdCardState.contentEquals(Environment.MEDIA_MOUNTED);

		if (sdCardState.contentEquals(Environment.MEDIA_UNMOUNTED)) {
		}

		app = (LauncherApplication) getApplication();
		app.setDecorationActivity(this);

		themeManager = DecorationManager.getInstance(app);
		
		// Chosen after the theme manager is ready and before setContentView inflates the layout.
		if(themeManager.isWallpaperMode()) {
			setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);			
		} else {
			setTheme(android.R.style.Theme_Black_NoTitleBar);
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media broadcasts carry file: URIs, and a filter without a data scheme would match none
		// of them.
		intentFilter.addDataScheme("file");
		registerReceiver(mediaReceiver, intentFilter);

		
		setContentView(R.layout.decoration_thememanager);
		
		rootLayout = (FrameLayout) findViewById(R.id.decoration_root);
		backgroundView = (ImageView) findViewById(R.id.decoration_background);
		fakeBackground = (ImageView) findViewById(R.id.fake_bg_view);
		
		fakeBackground.setVisibility(View.GONE);
		// The current contents' background, unless in wallpaper mode.
		app.resetDecoration(0);
	}

	@Override
	protected final void onDestroy() {
		clearAllViews();
		unregisterReceiver(mediaReceiver);
		super.onDestroy();
	}

	@Override
	protected final void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		if (getIntent().getCategories() != null && newIntent.getCategories() != null) {
			for (String category : newIntent.getCategories()) {
				if (category.equals(Intent.CATEGORY_HOME)) {

					app.getLauncher();
				}
			}
		}

		// A MAIN intent delivered here is forwarded to the launcher when one exists.
		if (Intent.ACTION_MAIN.equals(newIntent.getAction())) {
			if(app.getLauncher() != null) {
				app.getLauncher().handleMainIntent();			
			}
		}
	}

	@Override
	protected final void onPause() {
		super.onPause();
	}

	@Override
	protected final void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Each resume launches the Launcher activity on top of this one.
	 */
	@Override
	protected final void onResume() {
		super.onResume();
		final Intent intent = new Intent(this, Launcher.class);
		startActivity(intent);
	}

	@Override
	protected final void onStart() {
		super.onStart();

		
	}

	/**
	 * Content and the overlay window are torn down on every stop; nothing here rebuilds them.
	 */
	@Override
	public final void onStop() {
		clearAllViews();
		super.onStop();
	}

	@Override
	protected final Dialog onCreateDialog(int id) {
		// 1002: the page reported that its contents could not be opened (ShowDialogTask).
		if (id == 1002) {
			MessagePopup popup = new MessagePopup(this);
			popup.setMessage(R.string.npe_message);
			popup.setMiddleButton(android.R.string.ok, new DialogCloseListener(null, popup));
			return popup;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public final void onUserInteraction() {
		resetIdleTimer();
	}
}
