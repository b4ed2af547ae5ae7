/*
 * Screen of location-based services with an info banner on top. Gas station, restaurant and parked
 * position taps go straight to their screens once the location preference is true. Otherwise a
 * consent dialog is shown, with a listener that stores the answer and, on consent, calls back into
 * the matching open method. The map openers set the shared SearchManager query and types before
 * starting the map viewer. The banner WebView can call WebAppInterface, which logs through
 * sendPostRequest on a background thread.
 */
package com.tormefen.kr.launcher.specialization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.prefs.AppPreferences;
import com.tormefen.kr.launcher.prefs.PrefKeys;

/**
 * Special Service Activity
 * 
 * 
 */
public class SpecialServiceActivity extends Activity {

	/**
	 * 주유소 지도 표시
	 */
	final void openGasStationMap() {

		Resources res = getResources();

		Intent intent = new Intent(this, KiaGoogleMapViewerActivity.class);
		intent.putExtra("title",
				res.getString(R.string.title_service_gas_station));
		// Query and types go into the SearchManager singleton rather than the intent, and are set
		// before startActivity so they are in place when the map screen starts.
		SearchManager.getInstance().setQuery(
				res.getString(R.string.gas_station_query));
		SearchManager.getInstance().setTypes(
				res.getString(R.string.gas_station_type));
		// With CLEAR_TOP plus SINGLE_TOP, an existing map viewer in the task is reused and the
		// activities above it are closed, instead of a new copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

	}

	/**
	 * 컨펌 표시
	 * 
	 * @param listener
	 *            이벤트 리스너
	 */
	private void showConfirmDialog(final DialogInterface.OnClickListener listener) {

		// The dialog is shown only while consent is false. When consent is already true this
		// method does nothing, so callers must open their target themselves.
		if (!AppPreferences.getInstance().getBoolean(
				PrefKeys.locationInfoKey, false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.title_location_confirm_dialog).setMessage(
					R.string.message_location_confirm_dialog);
			// Both buttons share one listener, which tells them apart by the which argument.
			builder.setPositiveButton(R.string.btn_confirm, listener);
			builder.setNegativeButton(R.string.btn_cancel, listener);
			builder.show();
		}
	}

	/**
	 * 식당 지도 표시
	 */
	final void openRestaurantMap() {

		Resources res = getResources();

		Intent intent = new Intent(this, KiaGoogleMapViewerActivity.class);
		intent.putExtra("title",
				res.getString(R.string.title_service_restaurant));
		SearchManager.getInstance().setQuery(
				res.getString(R.string.restaurant_query));
		SearchManager.getInstance().setTypes(
				res.getString(R.string.restaurant_type));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 주차 위치 표시
	 */
	final void openParkedPositionMemory() {

		Intent intent = new Intent(this, KiaServiceParkedPositionMemoryActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 포스트 요청을 한다.
	 * 
	 * @param url
	 *            URL
	 * @param body
	 *            본문
	 */
	public final void sendPostRequest(String url, String body) {

		// Each call starts a new thread and returns at once; no result comes back to the activity.
		PostRequestThread postThread = new PostRequestThread(this, url, body);
		postThread.start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the closing activity uses these animations instead of the default
		// transition.
		overridePendingTransition(R.anim.anim_no_action,
				R.anim.anim_activity_slide_hide);
	}

	/**
	 * 고객센터 클릭 핸들러
	 * 
	 * @param view
	 *            뷰
	 */
	public void onClickCustomerService(View view) {

		// The string resource is parsed as the whole data URI. ACTION_CALL places the call
		// directly and needs the phone call permission.
		Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(getResources()
				.getString(R.string.service_customer_service_number)));
		startActivity(i);
	}

	/**
	 * 주유소 클릭 핸들러
	 * 
	 * @param view
	 *            뷰
	 */
	public void onClickGasStation(View view) {

		if (AppPreferences.getInstance().getBoolean(PrefKeys.locationInfoKey,
				false)) {
			openGasStationMap();
		} else {
			// A fresh listener is made per tap; on consent it saves true and calls
			// openGasStationMap.
			showConfirmDialog(new GasStationClickListener(this));
		}
	}

	/**
	 * 주차 위치 기억하기 클릭 핸들러
	 * 
	 * @param view
	 *            뷰
	 */
	public void onClickParkedPositionMemory(View view) {

		if (AppPreferences.getInstance().getBoolean(PrefKeys.locationInfoKey,
				false)) {
			openParkedPositionMemory();
		} else {
			showConfirmDialog(new ParkedPositionClickListener(this));
		}
	}

	/**
	 * 식당 클릭 핸들러
	 * 
	 * @param view
	 *            뷰
	 */
	public void onClickRestaurant(View view) {

		if (AppPreferences.getInstance().getBoolean(PrefKeys.locationInfoKey,
				false)) {
			openRestaurantMap();
		} else {
			showConfirmDialog(new RestaurantClickListener(this));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_special_service);

		// The returned instance is not used; only the call itself matters here.
		SearchManager.getInstance();

		// On entry, the consent dialog appears when no consent is stored; its answer is only
		// saved, and nothing is opened.
		showConfirmDialog(new AgreeClickListener(this));

		// 정보 표시용 웹뷰
		WebView wvBanner = (WebView) findViewById(R.id.wv_banner);
		wvBanner.getSettings().setJavaScriptEnabled(true);
		wvBanner.getSettings().setBuiltInZoomControls(false);
		wvBanner.getSettings().setLoadWithOverviewMode(true);
		wvBanner.getSettings().setUseWideViewPort(true);
		wvBanner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wvBanner.setVerticalScrollBarEnabled(false);
		wvBanner.setBackgroundColor(Color.TRANSPARENT);

		// Methods on WebAppInterface marked @JavascriptInterface become callable from the banner
		// page's JavaScript under this name.
		wvBanner.addJavascriptInterface(new WebAppInterface(this),
				"KIA_APPSTORE_WEBVIEW");

		wvBanner.setWebViewClient(new SpecialWebViewClient(this));

		// Move events are consumed, so the banner cannot be scrolled by dragging.
		wvBanner.setOnTouchListener(new MoveTouchListener(this));

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// The banner is full width and 192/2048 of the screen height; for example, 1920 pixels
		// gives 1920*192/2048 = 180 pixels.
		wvBanner.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (outMetrics.heightPixels * 192 / 2048d)));

		wvBanner.loadUrl(getString(R.string.service_info_url));

	}

}
