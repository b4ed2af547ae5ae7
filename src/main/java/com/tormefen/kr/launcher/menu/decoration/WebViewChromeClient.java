/*
 * Replaces the WebView's own JavaScript alert and confirm boxes with non-cancelable MessagePopups,
 * and answers location requests from a stored preference. The popups are kept in fields so the
 * button listeners can dismiss them through this client before resolving the JsResult.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.dialog.MessagePopup;

public final class WebViewChromeClient extends WebChromeClient {
	private ShakeWebView host;
	MessagePopup alertDialog, confirmDialog;
	
	public WebViewChromeClient(ShakeWebView host) {
		this.host = host;
    }

    /**
     * The answer is read from the saved preference on each request, and the final false keeps
     * WebView from remembering it.
     */
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback c) {
    	// Location goes only to contents the user allowed it for (JsBridge.getContentConsent's type 2).
    	c.invoke(origin, PreferenceManager.getDefaultSharedPreferences(host.getContext()).getBoolean("content_location_preference", false), false);
    }
    
    public final boolean onJsAlert(WebView webview, String url, String message, JsResult result) {    	
    	alertDialog = new MessagePopup(host.getContext());
    	alertDialog.setMessage(message);
    	alertDialog.showTitle(R.string.global_dialog_title);
    	// With no way to cancel, the user must press OK, so the JsResult is always confirmed and
    	// the page's waiting script can continue.
    	alertDialog.setCancelable(false);
    	alertDialog.setLeftButton(android.R.string.ok, new AlertOkListener(this, result));
    	alertDialog.show();

    	// Returning true tells WebView that this client shows the dialog and will resolve the
    	// result itself.
    	return true;
    }
    
    public final boolean onJsConfirm(WebView webview, String url, String message, JsResult result) {
    	confirmDialog =  new MessagePopup(host.getContext());
    	confirmDialog.setMessage(message);
    	confirmDialog.showTitle(R.string.global_dialog_title);
    	confirmDialog.setCancelable(false);
    	confirmDialog.setLeftButton(android.R.string.ok, new ConfirmOkListener(this, result));
    	// Cancel sits on the middle button; either button dismisses confirmDialog and resolves the
    	// same JsResult.
    	confirmDialog.setMiddleButton(android.R.string.cancel, new ConfirmCancelListener(this, result));
    	confirmDialog.show();
    	
    	return true;
    }

    @Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
    	super.onShowCustomView(view, callback);		
	}
    
}
