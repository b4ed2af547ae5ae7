/*
 * OK button of a confirm popup: it dismisses the client's confirmDialog and then confirms the
 * JsResult, so the page's confirm call yields true.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.view.View;
import android.webkit.JsResult;

final class ConfirmOkListener implements android.view.View.OnClickListener {
	private final JsResult result;
	private WebViewChromeClient owner;

	ConfirmOkListener(WebViewChromeClient client, JsResult result) {
		this.owner = client;
		this.result = result;
	}

	public final void onClick(View v) {
		owner.confirmDialog.dismiss();
		result.confirm();
	}

}
