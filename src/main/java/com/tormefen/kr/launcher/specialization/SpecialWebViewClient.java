/*
 * A default WebViewClient; setting one keeps page navigation inside the banner WebView instead of
 * a browser.
 */
package com.tormefen.kr.launcher.specialization;

import android.webkit.WebViewClient;

/**
 * 웹뷰 클라이언트
 * 
 * 
 */
final class SpecialWebViewClient extends WebViewClient {

	SpecialWebViewClient(SpecialServiceActivity activity) {
	}

}
