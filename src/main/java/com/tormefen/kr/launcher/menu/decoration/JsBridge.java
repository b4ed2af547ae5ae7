/*
 * Exposes methods to JavaScript running in a ShakeWebView through @JavascriptInterface. Most calls
 * answer by loading javascript:sendToActionScript(name, value) into the same view instead of
 * returning a value; only getSensorValue returns a string. These methods run off the UI thread, so
 * each dialog is posted to the view's handler as a task. Shared state lives on the web view and
 * its app: batteryStatus, sensorValues, url, title, and the mediaPlayer field that playAudio
 * replaces.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.tormefen.kr.launcher.etc.LauncherUtils;

public final class JsBridge {
	final ShakeWebView webView;

	public JsBridge(ShakeWebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public final void clearWebCache() {
		this.webView.clearCache(true);
	}

	@JavascriptInterface
	public final void contentErrorShowDialog(String paramString) {
		// Only "E001" and "E002" show a dialog; any other code is ignored.
		if (paramString.equals("E001")) {
			webView.getHandler().post(new ShowErrorDialogTask(this));
		} else {
			if (paramString.equals("E002")) {
				webView.getHandler().post(new ShowDialogTask(this));
				return;
			}
		}
	}

	@JavascriptInterface
	public final void getBatteryInfo() {
		webView.loadUrl("javascript:sendToActionScript('BatteryStatus', '" + webView.app.batteryStatus + "')");
	}

	@JavascriptInterface
	public final void getContentConsent(String paramString) {
		// A null list does nothing and sends no result to the page.
		if (paramString != null) {
			int networkType = 0;
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.webView.app);
			// The input is comma-separated type codes: "1" maps to 3g_checkbox_preference, "2" to
			// the location key and "3" to the user-information key. Each flag defaults to false
			// when its preference was never set.
			String[] types = paramString.split("\\,");
    		String[] prefKeys = new String[types.length];
    		boolean[] granted = new boolean[types.length];
            for (int i = 0; i < types.length; i++) {
            	if (types[i].equals("1"))
            		prefKeys[i] = "3g_checkbox_preference";
            	else if (types[i].equals("2"))
            		prefKeys[i] = "content_location_preference";
            	else if (types[i].equals("3"))
            		prefKeys[i] = "content_user_information_preference";
            	granted[i] = defaultSharedPreferences.getBoolean(prefKeys[i], false);
            } 
            boolean allGranted = true;
            for (int j = 0; j < granted.length; j++)
            	allGranted = allGranted && granted[j]; 
            // networkType is 1 for a connected Wi-Fi network, 2 for connected mobile data and 0
            // for neither, with Wi-Fi checked first.
            ConnectivityManager cm = (ConnectivityManager)this.webView.app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                networkType = 1;
            } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected()) {
                networkType = 2;
            }
            
            // Success needs every listed preference granted and some network. For "1,3" with only
            // the first granted, the page gets 'fail' and the dialog receives needType ["3"] and
            // needPref ["content_user_information_preference"].
            if (allGranted && networkType != 0) {
            	webView.loadUrl("javascript:sendToActionScript('ContentConsentResult', 'success')");
            } else {
            	webView.loadUrl("javascript:sendToActionScript('ContentConsentResult', 'fail')");
            	if (!allGranted) {
            		Bundle args = new Bundle();
            		ArrayList<String> type = new ArrayList<String>();
            		ArrayList<String> pref = new ArrayList<String>();
            		for (int i = 0; i < granted.length; i++) {
            			if (!granted[i]) {
            				type.add(types[i]);
            				pref.add(prefKeys[i]);
            			}
            		}
            		args.putStringArrayList("needType", type);
            		args.putStringArrayList("needPref", pref);
            		webView.getHandler().post(new ShowConsentDialogTask(this, args));
            	} else if (networkType == 0) {
            		webView.getHandler().post(new ShowNetworkDialogTask(this));
            	}
            }
		}
	}

	@JavascriptInterface
	public final void getHtmlParam() {
		webView.loadUrl("javascript:sendToActionScript('htmlParam', '" + webView.url + "')");
	}

	@JavascriptInterface
	public final void getPhoneNumber() {
		TelephonyManager localTelephonyManager = (TelephonyManager) this.webView.getContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		// getLine1Number may return null, and string concatenation then sends 'null' to the page.
		String phoneNumber = localTelephonyManager.getLine1Number();
		webView.loadUrl("javascript:sendToActionScript('PhoneNumber', '" + phoneNumber + "')");
	}

	@JavascriptInterface
	public final String getSensorValue() {
		// Returns the three values as "x|y|z"; sensorValues must hold at least three entries.
		float[] arrayOfFloat = this.webView.app.sensorValues;
		return Float.toString(arrayOfFloat[0]) + "|" + Float.toString(arrayOfFloat[1]) + "|"
				+ Float.toString(arrayOfFloat[2]);
	}

	@JavascriptInterface
	public final void openAppMarket(String paramString) {
		// Opens the given URI with whatever app handles it as a browsable link; openMailClient
		// below does exactly the same.
		Intent localIntent = new Intent("android.intent.action.VIEW");
		localIntent.addCategory("android.intent.category.BROWSABLE");
		localIntent.setData(Uri.parse(paramString));
		webView.getContext().startActivity(localIntent);
	}

	@JavascriptInterface
	public final void openMailClient(String paramString) {
		Intent localIntent = new Intent("android.intent.action.VIEW");
		localIntent.addCategory("android.intent.category.BROWSABLE");
		localIntent.setData(Uri.parse(paramString));
		webView.getContext().startActivity(localIntent);
	}

	@JavascriptInterface
	public final void openUrl(String paramString) {
		Uri localUri = Uri.parse(paramString);
		// Only URIs with a scheme are handed to another app; relative ones are silently ignored.
		if (localUri.isAbsolute()) {
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.setData(Uri.parse(paramString));
			webView.getContext().startActivity(localIntent);
		}
	}

	@JavascriptInterface
	public final void openUrlSelf(String paramString) {
		// Loads the string into this same view, replacing the current page.
		webView.loadUrl(paramString);
	}

	@JavascriptInterface
	public final void openVideo(String paramString) {
	    // The argument is ignored: the path is fixed under the current content's bg/mov directory,
	    // and nothing happens when that file is absent.
	    String sourcePath = LauncherUtils.getExternalContentsDir() + webView.title + "/contents/bg/mov/landscape.shake2";
        File sourceFile = new File(sourcePath);
        if (sourceFile.isFile()) {
            sourcePath = LauncherUtils.getExternalContentsDir() + webView.title + "/contents/bg/mov/landscape.shake2";
            Intent intent = new Intent(webView.getContext(), VideoPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("videofilename", sourcePath);
            webView.getContext().startActivity(intent);
        }
	}

	@JavascriptInterface
	public final void playAudio(String paramString) {
		String baseDir = LauncherUtils.getExternalContentsDir() + webView.title + "/contents/bg/";
		String sourcePath = baseDir + paramString;
		
		File sourceFile = new File(sourcePath);
		// A name that resolves outside the content's bg directory, such as one with "../"
		// segments, is refused before any player is created.
		if (!isWithinDirectory(new File(baseDir), sourceFile)) {
			return;
		}
		if (!sourceFile.isFile()) {
			return;
		}
		// Playback is asynchronous: StartOnPreparedListener starts the player and
		// ReleaseOnCompletionListener frees it. If setup throws, the player is released at once
		// and the field is cleared.
		webView.mediaPlayer = new MediaPlayer();
		try {
			webView.mediaPlayer.setDataSource(sourcePath);
			webView.mediaPlayer.prepareAsync();
			webView.mediaPlayer.setOnPreparedListener(new StartOnPreparedListener(this));
			webView.mediaPlayer.setOnCompletionListener(new ReleaseOnCompletionListener(this));
		} catch (Exception e) {
			webView.mediaPlayer.release();
			webView.mediaPlayer = null;
		}
	}

	/**
	 * Canonical paths resolve "." and ".." first. The trailing separator keeps base /a/bg from
	 * accepting /a/bg2/x, and an IOException counts as outside.
	 */
	private static boolean isWithinDirectory(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@JavascriptInterface
	public final void registerSensorListener() {
		webView.app.registerSensorListener();
	}

	@JavascriptInterface
	public final void setVolume(String paramString) {
		AudioManager localAudioManager = (AudioManager) webView.getContext().getSystemService(Context.AUDIO_SERVICE);
		// The string must parse as an int or a NumberFormatException propagates; it sets the music
		// stream's volume index and plays the feedback sound.
		localAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(paramString), AudioManager.FLAG_PLAY_SOUND);
	}

	@JavascriptInterface
	public final void unregisterSensorListener() {
		webView.app.unregisterSensorListener();
	}
}
