/*
 * A transparent WebView without scroll bars, in which pages reach a JsBridge under the name
 * VIKINI_WEBVIEW and a WebViewChromeClient handles chrome events. configureSettings has to be
 * called separately to enable JavaScript, storage, plugins and geolocation and to tag the user
 * agent.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tormefen.kr.launcher.LauncherApplication;
import com.tormefen.kr.launcher.R;

public final class ShakeWebView extends WebView {
	LauncherApplication app = null;
	String url;
	String title;
	MediaPlayer mediaPlayer;

	public ShakeWebView(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(Color.TRANSPARENT);
        addJavascriptInterface(new JsBridge(this), "VIKINI_WEBVIEW");
		setWebChromeClient(new WebViewChromeClient(this));
	}
	
	public final void configureSettings(){
		getSettings().setJavaScriptEnabled(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);
		getSettings().setNeedInitialFocus(false);
		getSettings().setDomStorageEnabled(true);
		getSettings().setDatabaseEnabled(true);
		getSettings().setSupportZoom(false);
		getSettings().setGeolocationEnabled(true);
        // Produces the default agent followed by ";shake;shakeVer:" and the shakeversion string
        // resource.
        StringBuffer u = new StringBuffer(getSettings().getUserAgentString());
        u.append(";shake;shakeVer:"+getResources().getString(R.string.shakeversion));
        getSettings().setUserAgentString(u.toString());
	}
	
	public final void setApp(LauncherApplication launcherapplication) {
		app = launcherapplication;
	}
	
	public final void setUrl(String s) {
		url = s;
	}

	public final void destroyView() {
		// setApp must have been called first, since app is dereferenced here.
		app.onWebViewDestroy();
		destroyDrawingCache();
		try {
			// Errors from stopLoading are ignored, so the blank page below always loads.
			stopLoading();
		} catch (Exception e) {
		}
		loadUrl("about:blank");
	}

	public final void setTitle(String s) {
		title = s;
	}

}
