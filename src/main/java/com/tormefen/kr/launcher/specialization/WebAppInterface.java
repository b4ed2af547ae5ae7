package com.tormefen.kr.launcher.specialization;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import java.util.Locale;

import com.tormefen.kr.launcher.R;

/**
 * 웹뷰용 인터페이스
 * 
 * 
 */
public final class WebAppInterface {

	private SpecialServiceActivity activity;

	/**
	 * Constructor를 통해 인스턴스를 생성한다.
	 * 
	 * @param activity
	 *            WebView를 호출하는 activity
	 */
	public WebAppInterface(SpecialServiceActivity activity) {
		this.activity = activity;
	}

	/**
	 * url 을 실행함
	 * 
	 * @param url
	 *            URL
	 * @param id
	 *            ID
	 */
	@JavascriptInterface
	public final void openUrl(String url, String id) {
		// 요청 실행
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		activity.startActivity(i);

		// 상세정보 url 로그 날리기
		String local = "en";
		if (Locale.getDefault().getLanguage().compareToIgnoreCase("ko") == 0) {
			local = "ko";
		}

		String body = "banner_id=" + id + "&device_id="
				+ (activity == null ? null : Build.SERIAL) + "&lang=" + local;

		activity.sendPostRequest(
				activity.getString(R.string.service_log_url), body);
	}

}
