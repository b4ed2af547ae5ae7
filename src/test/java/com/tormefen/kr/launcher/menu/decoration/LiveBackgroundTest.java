/*
 * Integration tests for a live background theme, contents 501, as DecorationActivity, Launcher,
 * LandscapeModeActivity and VideoPlayerActivity show and hand over its web page. setUp writes the
 * contents' config and pages under the external contents folder and applies them as the
 * background. Each test then starts activities and moves the paused main looper by hand, waiting
 * on ServerThread's static flag before checking page URLs on the local HTTP server. The page
 * reaches the app through the JsBridge registered as "VIKINI_WEBVIEW", and the bridge answers by
 * loading javascript: URLs, so answers are read back as the page's last loaded URL.
 */
package com.tormefen.kr.launcher.menu.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.TestApps;
import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.server.ServerThread;
import com.tormefen.kr.launcher.etc.LauncherUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { LiveBackgroundTest.PostingWebView.class, LiveBackgroundTest.ManagedDialogs.class })
public class LiveBackgroundTest {
	/** Robolectric's web view has no handler; a device's gives the view's (main) one. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * A new main-looper Handler on each call, so anything the view posts runs only when a test
		 * idles the main looper.
		 */
		@Implementation
		protected Handler getHandler() {
			return new Handler(Looper.getMainLooper());
		}
	}

	/** Robolectric's showDialog skips onCreateDialog(int, Bundle); the framework's doesn't. */
	@Implements(Activity.class)
	public static class ManagedDialogs extends ShadowActivity {
		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// The call goes through the reflector to Activity's own showDialog, so the activity's
			// dialog-building code runs and message() can read the dialog from
			// ShadowDialog.getLatestDialog.
			return reflector(Dialogs.class, realActivity).showDialog(id, args);
		}
	}

	// @Direct makes the call reach the framework's implementation rather than the shadow's, so
	// ManagedDialogs.showDialog does not call itself again.
	@ForType(Activity.class)
	interface Dialogs {
		@Direct
		boolean showDialog(int id, Bundle args);
	}

	private LauncherApplication app;
	private File dir;

	@Before
	public void setUp() throws IOException {
		// Clears contents left by an earlier test before anything is written; the same method also
		// runs after each test.
		forget();
		// AsyncTasks run at once on the calling thread, so loading is done when the call returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// Storage is marked mounted so the contents written under the external contents folder
		// below are picked up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = (LauncherApplication) RuntimeEnvironment.getApplication();
		// Contents 501 (a live background, feature 0), applied as the background.
		dir = new File(LauncherUtils.getExternalContentsDir() + "501");
		new File(dir, "contents/bg/img").mkdirs();
		Files.write(new File(dir, "config.xml").toPath(), ("<contents><mid>501</mid><category>bg</category><ccid>1</ccid>"
				+ "<feature>0</feature><name>T</name><author>a</author><packageName>p</packageName></contents>")
				.getBytes(StandardCharsets.UTF_8));
		// The landscape page is only checked in landscape mode; the portrait page is what the
		// launcher and the decoration load.
		Files.write(new File(dir, "contents/bg/portrait.html").toPath(), "<html/>".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "contents/bg/landscape.html").toPath(), "<html/>".getBytes(StandardCharsets.UTF_8));
		try (FileOutputStream out = new FileOutputStream(new File(dir, "contents/bg/img/portrait.png"))) {
			// An 8×8 PNG is enough: it only has to decode so the background view gets a drawable.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentIconProvider provider = app.getContentIconProvider();
		// Lets the provider's posted start-up work finish before 501 is applied on top of it.
		idle(0);
		provider.applyContents("501");
		// Applying only loads 501; setBgType is what picks it as the background.
		provider.setBgType(501);
	}

	@After
	public void forget() {
		TestApps.forgetContents();
	}

	private static void idle(int millis) {
		// Moves the main looper's clock forward by millis and runs everything due by then; idle(0)
		// runs only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void waitForServer() throws InterruptedException {
		// Polls every 10 ms up to 500 times, about 5 s; it returns even if the server never
		// starts, and the URL checks that follow then fail.
		for (int i = 0; i < 500 && !ServerThread.running; i++) // the server starts with the app
			Thread.sleep(10);
		// Lets work posted once the server is up run before the caller checks URLs.
		idle(100);
	}

	private static String message() {
		// Needs a shown dialog; reads the message view of the most recent one.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.smartmgt_dialog_message)).getText().toString();
	}

	// Both controllers are kept so tests can drive each activity's lifecycle after startHome.
	private org.robolectric.android.controller.ActivityController<com.tormefen.kr.launcher.Launcher> launcher;
	private org.robolectric.android.controller.ActivityController<DecorationActivity> decoration;

	private DecorationActivity startHome() {
		// The decoration is set up first and starts the launcher itself; its Intent is taken from
		// the shadow and used to build the launcher, as a device would.
		decoration = Robolectric.buildActivity(DecorationActivity.class).setup();
		DecorationActivity home = decoration.get();
		Intent intent = shadowOf(home).getNextStartedActivity();
		launcher = Robolectric.buildActivity(com.tormefen.kr.launcher.Launcher.class, intent).setup();
		return home;
	}

	private static void scanFinished() {
		// Sending the scanner-finished broadcast for the sdcard URI, then idling so receivers run,
		// is what moves the page from the launcher to the decoration in these tests.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.parse("file:///mnt/sdcard")));
		idle(0);
	}

	@Test
	public void theLauncherShowsThePageFromTheStartUntilAScan() throws Exception {
		DecorationActivity home = startHome();
		waitForServer();
		// Before a scan the live page sits as the launcher drag layer's first child.
		ShakeWebView page = (ShakeWebView) launcher.get().getDragLayer().getChildAt(0);
		assertEquals("http://127.0.0.1:" + ServerThread.port + dir + "/contents/bg/portrait.html",
				shadowOf(page).getLastLoadedUrl());
		scanFinished();
		// After the scan the launcher no longer holds the page, the old page is blanked with
		// about:blank, and the decoration has a page of its own.
		assertFalse(launcher.get().getDragLayer().getChildAt(0) instanceof ShakeWebView);
		assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
		assertNotNull(home.webView);
	}

	@Test
	public void aScanShowsThePageFromTheServerUntilIdleAndWallpaperModeShowsNone() throws Exception {
		// A 60 s screen-off timeout; the idle(60000) below lets that much time pass, after which
		// the decoration's page must be dropped and blanked.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		DecorationActivity home = startHome();
		scanFinished();
		waitForServer();
		// After a scan the page lives in the decoration, not the launcher.
		ShakeWebView page = home.webView;
		assertEquals("http://127.0.0.1:" + ServerThread.port + dir + "/contents/bg/portrait.html",
				shadowOf(page).getLastLoadedUrl());
		assertNotNull(home.backgroundView.getDrawable());
		JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("VIKINI_WEBVIEW");
		// getHtmlParam answers by loading a javascript: call to sendToActionScript with
		// 'htmlParam'; the pattern accepts any header value but requires the string to end with
		// mute=1.
		bridge.getHtmlParam();
		String param = shadowOf(page).getLastLoadedUrl();
		assertTrue(param, param.matches("javascript:sendToActionScript\\('htmlParam', 'header=.*&mute=1'\\)"));
		// The page reports unreadable contents (E002): the decoration's dialog 1002 shows.
		bridge.contentErrorShowDialog("E002");
		idle(0);
		// Error code E002 leads to the npe_message text in the dialog shown by the ManagedDialogs
		// shadow.
		assertEquals(app.getString(R.string.npe_message), message());

		idle(60000);
		assertNull(home.webView);
		assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());

		// The menu's wallpaper mode: the decoration is made again on the wallpaper, with no page anywhere.
		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(launcher.get());
		launcher.get().onCreateOptionsMenu(menu);
		// The wallpaper-mode item is taken as the menu's last item, and its title is checked
		// before it is selected.
		android.view.MenuItem wallpaper = menu.getItem(menu.size() - 1);
		assertEquals(app.getString(R.string.menu_wallpaper_mode), wallpaper.getTitle().toString());
		launcher.get().onOptionsItemSelected(wallpaper);
		idle(0);
		// Wallpaper mode makes the decoration activity anew, so the current one is read from the
		// application's private field rather than from the controller.
		home = org.robolectric.util.ReflectionHelpers.getField(app, "decorationActivity");
		// FLAG_SHOW_WALLPAPER is a bit in the window flags; the mask leaves it nonzero only when
		// set.
		assertTrue((home.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
		assertNull(home.backgroundView.getDrawable());
		assertFalse(launcher.get().getDragLayer().getChildAt(0) instanceof ShakeWebView);
		// Even a scan must not bring a page back while wallpaper mode is on.
		scanFinished();
		assertNull(home.webView);
		// Off again: the theme's background and page come back.
		launcher.get().onOptionsItemSelected(wallpaper);
		idle(0);
		assertNotNull(((BitmapDrawable) ((DecorationActivity) org.robolectric.util.ReflectionHelpers.getField(app, "decorationActivity")).backgroundView.getDrawable()).getBitmap());
		assertTrue(launcher.get().getDragLayer().getChildAt(0) instanceof ShakeWebView);
	}

	@Test
	public void aThemeAppliedInTheMenuShowsItsBackgroundAndPageOnComingBack() throws Exception {
		startHome();
		scanFinished();
		// Menu item 6 is expected to start the theme menu; its Intent is reused to build
		// ContentActivity below.
		shadowOf(launcher.get()).clickMenuItem(6);
		Intent themes = shadowOf(launcher.get()).getNextStartedActivity();
		launcher.pause().stop();
		decoration.pause().stop();
		// Stopping the decoration releases its page.
		assertNull(decoration.get().webView);
		Robolectric.buildActivity(ContentActivity.class, themes).setup();
		// The grid is reached through the application, which holds the menu activity that
		// registered itself when set up.
		android.widget.GridView grid = (android.widget.GridView) app.getMenuActivity().findViewById(R.id.contents_grid);
		// Clicks grid position 1 with id 1 on a freshly made cell; the page checked below ends in
		// /422/, so that position is contents 422.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// The detail activity is built from the Intent the grid click started, and its apply
		// button is pressed.
		Robolectric.buildActivity(ContentDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
				.findViewById(R.id.detail_apply).performClick();

		decoration.restart().start();
		launcher.restart().start().resume();
		waitForServer();
		Bitmap background = ((BitmapDrawable) decoration.get().backgroundView.getDrawable()).getBitmap();
		// Masking with 0xffffff drops alpha, so only the theme background's RGB is compared.
		assertEquals(0x99bbee, background.getPixel(4, 4) & 0xffffff);
		ShakeWebView page = (ShakeWebView) launcher.get().getDragLayer().getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/422/contents/bg/portrait.html"));
		// Only one page is shown after coming back: the launcher's second child is not a page and
		// the decoration holds none.
		assertFalse(launcher.get().getDragLayer().getChildAt(1) instanceof ShakeWebView);
		assertNull(decoration.get().webView);
	}

	@Test
	public void thePageReachesTheAppThroughTheBridge() throws Exception {
		startHome();
		ShakeWebView page = app.getWebView(0);
		// The page is titled with the contents id before any bridge call; playAudio("a.mp3") then
		// plays contents/bg/a.mp3 of 501.
		page.setTitle("501");
		JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("VIKINI_WEBVIEW");
		File song = new File(dir, "contents/bg/a.mp3");
		Files.write(song.toPath(), new byte[] { 1 });
		// A file in the external contents folder itself: from contents/bg, "../../../x.mp3" climbs
		// bg, contents and 501 and names this file, and the bridge must make no player for it.
		File outside = new File(LauncherUtils.getExternalContentsDir() + "x.mp3");
		Files.write(outside.toPath(), new byte[] { 1 });
		bridge.playAudio("../../../x.mp3");
		assertNull(page.mediaPlayer);
		// The shadow player only prepares sources it has media info for; 1000 ms long and no
		// preparation delay, so idle(10) sees it started.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		bridge.playAudio("a.mp3");
		idle(10);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(page.mediaPlayer).getState());

		// Level 3 of scale 4 gives 3 × 100 / 4 = 75, the percentage the bridge sends as
		// BatteryStatus.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3).putExtra("scale", 4));
		idle(0);
		bridge.getBatteryInfo();
		assertEquals("javascript:sendToActionScript('BatteryStatus', '75')", shadowOf(page).getLastLoadedUrl());

		SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		bridge.registerSensorListener();
		// One accelerometer event of 1, 2, 3; the bridge keeps the latest values as floats joined
		// with "|".
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 1, 2, 3 }).build());
		assertEquals("1.0|2.0|3.0", bridge.getSensorValue());
		// Destroying the view must unregister the bridge's sensor listener.
		page.destroyView();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void landscapeModeAsksForFlashAndForWhatThePageNeeds() throws Exception {
		// A .swf file under contents/bg/mov; while it exists landscape mode shows the
		// not-installed message and makes no page.
		File movies = new File(dir, "contents/bg/mov");
		movies.mkdirs();
		File swf = new File(movies, "a.swf");
		Files.write(swf.toPath(), new byte[] { 1 });
		// turning the launcher to landscape opens landscape mode
		startHome();
		// A copy of the current configuration with landscape orientation; passing it to the
		// launcher makes it start LandscapeModeActivity.
		android.content.res.Configuration landscape = new android.content.res.Configuration(
				app.getResources().getConfiguration());
		landscape.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
		launcher.configurationChange(landscape);
		Intent next = shadowOf(launcher.get()).getNextStartedActivity();
		assertEquals(LandscapeModeActivity.class.getName(), next.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<LandscapeModeActivity> controller = Robolectric
				.buildActivity(LandscapeModeActivity.class, next).setup();
		assertEquals(app.getString(R.string.flash_player_not_installed_kor), message());
		assertNull(controller.get().flashView);

		swf.delete();
		// With the file gone, pausing and resuming makes the activity try again; idle(500) lets
		// posted page loading run.
		controller.pause().resume();
		waitForServer();
		idle(500);
		ShakeWebView page = controller.get().flashView;
		assertEquals("http://127.0.0.1:" + ServerThread.port + dir + "/contents/bg/landscape.html",
				shadowOf(page).getLastLoadedUrl());
		((JsBridge) shadowOf(page).getJavascriptInterface("VIKINI_WEBVIEW")).getContentConsent("1,3");
		idle(0);
		// The answer is 'fail' right away, and a consent dialog names what is asked for: Pictures
		// and Music, not Videos.
		assertEquals("javascript:sendToActionScript('ContentConsentResult', 'fail')", shadowOf(page).getLastLoadedUrl());
		String text = message();
		assertTrue(text, text.contains("Pictures") && text.contains("Music") && !text.contains("Videos"));
		android.app.Dialog consent = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.need_pref_title),
				((TextView) consent.findViewById(R.id.action_dialog_title)).getText().toString());
		assertEquals(app.getString(R.string.need_pref_cancel),
				((TextView) consent.findViewById(R.id.action_dialog_button3)).getText().toString());
		// Pressing the first button stores both preferences as true.
		ShadowDialog.getLatestDialog().findViewById(R.id.action_dialog_button1).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("3g_checkbox_preference", false));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("content_user_information_preference", false));
	}

	@Test
	public void theVideoPlayerPlaysTheGivenFile() throws IOException {
		File movie = new File(dir, "contents/bg/mov/a.mp4");
		movie.getParentFile().mkdirs();
		Files.write(movie.toPath(), new byte[] { 1 });
		// The player gets its source as a Uri built from the path, so the media info is registered
		// under that same data-source form.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(movie.getPath()), null),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity player = Robolectric.buildActivity(VideoPlayerActivity.class,
				new Intent(app, VideoPlayerActivity.class).putExtra("videofilename", movie.getPath())).setup().get();
		// The video view is the first child of the activity's content frame.
		ShakeVideoView video = (ShakeVideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		// Each registered surface callback is told the surface exists; that is the point at which
		// the view opens its player.
		for (android.view.SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(video.getHolder());
		idle(10);
		MediaPlayer media = video.player;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
		assertEquals(DataSource.toDataSource(app, Uri.parse(movie.getPath()), null), shadowOf(media).getDataSource());
	}

	@Test
	public void aPageGetsTheLocationOnlyOnceTheUserAllowedIt() {
		startHome();
		ShakeWebView page = app.getWebView(0);
		// A one-element array lets the lambda record the answer.
		boolean[] granted = new boolean[1];
		android.webkit.GeolocationPermissions.Callback answer = (origin, allow, retain) -> granted[0] = allow;
		shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://a", answer);
		// The prompt is answered with allow false while content_location_preference is unset.
		assertFalse(granted[0]);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("content_location_preference", true).commit();
		shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://a", answer);
		assertTrue(granted[0]);
	}

	@Test
	public void theBridgeSetsTheGivenVolumeAndFindsTheMobileNetworkWithoutWifi() {
		startHome();
		ShakeWebView page = app.getWebView(0);
		JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("VIKINI_WEBVIEW");
		bridge.setVolume("5");
		// Stream 3 is AudioManager.STREAM_MUSIC; setVolume parses "5" and sets it.
		assertEquals(5, ((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).getStreamVolume(3));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("3g_checkbox_preference", true).commit();
		shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
		// With 3g_checkbox_preference true and no Wi-Fi network info, consent for "1" succeeds at
		// once.
		bridge.getContentConsent("1");
		assertEquals("javascript:sendToActionScript('ContentConsentResult', 'success')", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void landscapeModeStartsBelowLevel17AndClosesOnBack() {
		int sdk = android.os.Build.VERSION.SDK_INT;
		org.robolectric.android.controller.ActivityController<LandscapeModeActivity> controller = Robolectric
				.buildActivity(LandscapeModeActivity.class);
		// SDK_INT is forced to 16 only around create() and restored in finally, so later code and
		// tests see the real level.
		org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 16);
		try {
			controller.create();
		} finally {
			org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
		}
		LandscapeModeActivity landscape = controller.start().resume().visible().get();
		// A back key down then up finishes landscape mode.
		landscape.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		landscape.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(landscape.isFinishing());
	}

	@Test
	public void aShakeFileThatIsMissingLeavesTheGivenPathToPlay() {
		// Media info for the plain video path, the only source the shadow player can prepare here.
		DataSource movie = DataSource.toDataSource(app, Uri.parse(dir + "/a.mp4"), null);
		ShadowMediaPlayer.addMediaInfo(movie, new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShakeVideoView video = new ShakeVideoView(app);
		video.setVideoPath(dir + "/a.mp4");
		video.setShakeFile(dir + "/missing.shake2");
		// No surface callback runs on this bare view, so the holder is set directly before
		// openVideo.
		video.surfaceHolder = video.getHolder();
		video.openVideo();
		// With the shake file absent, the player keeps the video path given by setVideoPath.
		assertEquals(movie, shadowOf(video.player).getDataSource());
	}
}
