/*
 * Closes the client's alert popup when its OK button is tapped, then confirms the JsResult so the
 * page's alert call returns.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.view.View;
import android.webkit.JsResult;

final class AlertOkListener implements android.view.View.OnClickListener {
	private final JsResult result;
	private WebViewChromeClient owner;

	AlertOkListener(WebViewChromeClient webViewChromeClient, JsResult result) {
		this.owner = webViewChromeClient;
		this.result = result;
	}

	public final void onClick(View v) {
		owner.alertDialog.dismiss();
		result.confirm();
	}

}
