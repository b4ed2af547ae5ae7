/*
 * Drives the car services screens under Robolectric against a local location server on port 8090,
 * started with a places file and a banner page. Before each test the server is started, location
 * permissions are granted and the shared SearchManager is reset, so no search state leaks between
 * tests. Screens are opened one by one: a click only records the next started intent, and the test
 * builds the target activity from that intent. Map markers are read back as the child views of the
 * map fragment's view, whose content descriptions carry each marker's title or snippet.
 */
package com.tormefen.kr.launcher.specialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.prefs.AppPreferences;
import com.tormefen.kr.launcher.prefs.PrefKeys;

import standin.location.LocationServer;

@RunWith(RobolectricTestRunner.class)
public class CarServicesTest {
	/**
	 * The Robolectric application, used for system services, string resources and permission
	 * grants.
	 */
	private Application app;
	/**
	 * A fresh server for each test, stopped after it; the app's searches and banner click logging
	 * go to it.
	 */
	private LocationServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = LocationServer.start(8090, new File("stubs/location/places.tsv"), new File("stubs/location/banner.html"));
		// Granted before any screen opens, so the screens' location checks pass.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// SearchManager is a single shared instance holding query, results and listener, so it
		// must be reset or an earlier test's results would show up here.
		SearchManager.getInstance().reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Enables both the GPS and the network provider with the same last known position, so the app
	 * finds it whichever provider it asks.
	 */
	private void setLocation(double lat, double lng) {
		LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
		shadowOf(manager).setLocationEnabled(true);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(manager).setProviderEnabled(provider, true);
			Location location = new Location(provider);
			location.setLatitude(lat);
			location.setLongitude(lng);
			shadowOf(manager).setLastKnownLocation(provider, location);
		}
	}

	/**
	 * Polls up to 500 times at 20 ms, about 10 s; the final assert fails the test if the condition
	 * never became true.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			// Work posted to the main thread by background searches only runs when the main looper
			// is idled here.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Opens the services screen and clicks one of its buttons; returns the screen it starts. */
	private <T extends Activity> T openFromServices(int button, Class<T> screen) {
		// The click does not open anything by itself; it records an intent that the next step
		// turns into a real activity.
		SpecialServiceActivity services = Robolectric.buildActivity(SpecialServiceActivity.class).setup().get();
		services.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, shadowOf(services).getNextStartedActivity()).setup().get();
	}

	private static ViewGroup mapView(Activity map) {
		// The map draws each marker as an icon view inside this fragment view, so its child count
		// is the marker count.
		return (ViewGroup) ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getView();
	}

	private KiaGoogleMapViewerActivity openGasStations() throws InterruptedException {
		// Stored consent keeps the consent dialog from showing, so the map can go straight to the
		// search.
		AppPreferences.getInstance().putBoolean(PrefKeys.locationInfoKey, true);
		KiaGoogleMapViewerActivity map = openFromServices(R.id.btn_gas_station, KiaGoogleMapViewerActivity.class);
		// Ready once markers appear or a dialog other than the loading dialog shows, such as the
		// no-result retry; a loading dialog alone means the search is still running.
		waitFor(() -> mapView(map).getChildCount() > 0 || ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof com.tormefen.kr.launcher.etc.LoadingDialog));
		return map;
	}

	private static ShareOptionsDialog waitForShareDialog() throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareOptionsDialog);
		return (ShareOptionsDialog) ShadowDialog.getLatestDialog();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Reads the first clip item as text; it throws if nothing was copied.
	 */
	private String clip() {
		return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** One or two fingers on the screen, at the given x and y. */
	private static MotionEvent fingers(long down, int action, float y, float... xs) {
		// One pointer per x value, with ids 0 upward, all at the same y and full pressure.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y;
			coords[i].pressure = 1;
		}
		// The fixed arguments are meta state 0, buttons 0, x and y precision 1, device 0, edge
		// flags 0, the touchscreen source and flags 0; all events share the down time so they form
		// one gesture.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	@Test
	public void servicesScreenAsksLocationConsentUntilAgreedAndLoadsTheBanner() throws Exception {
		SpecialServiceActivity services = Robolectric.buildActivity(SpecialServiceActivity.class).setup().get();
		// Without stored consent, the screen shows the consent dialog as soon as it opens.
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(consent.isShowing());
		// Agreeing stores the location consent flag that later screens rely on.
		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppPreferences.getInstance().getBoolean(PrefKeys.locationInfoKey, false));

		WebView banner = services.findViewById(R.id.wv_banner);
		assertEquals("http://127.0.0.1:8090/banner.html", shadowOf(banner).getLastLoadedUrl());
		// a tap on the banner page calls the app's interface: it opens the page and logs the click
		((WebAppInterface) shadowOf(banner).getJavascriptInterface("KIA_APPSTORE_WEBVIEW"))
				.openUrl("http://127.0.0.1:8090/banner.html", "1");
		assertEquals(Intent.ACTION_VIEW, shadowOf(services).getNextStartedActivity().getAction());
		// The server records the click from another thread, so the log may still be empty at
		// first.
		waitFor(() -> !server.clickLog().isEmpty());
		assertTrue(server.clickLog().get(0).startsWith("banner_id=1&"));

		// Clears the dialog record so that a second open, with consent now stored, can be checked
		// for showing none.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(SpecialServiceActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void gasStationsAppearAsNumberedMarkersWithDetailsAndRetryWhenNoneNearby() throws Exception {
		// A position with five stations near it in the server's data.
		setLocation(37.5665, 126.9780);
		KiaGoogleMapViewerActivity map = openGasStations();
		ViewGroup markers = mapView(map);
		assertEquals(5, markers.getChildCount());
		for (int i = 0; i < 5; i++) {
			// Each marker's description is its index in the results, so markers 0 to 4 are in
			// result order.
			assertEquals(String.valueOf(i), markers.getChildAt(i).getContentDescription());
		}

		// The third marker, index 2, opens the detail of the third result, Mapo Gas Station.
		markers.getChildAt(2).performClick();
		ShareOptionsDialog detail = waitForShareDialog();
		assertEquals("Mapo Gas Station", text(detail.findViewById(R.id.title)));
		assertEquals("02-712-0303", text(detail.findViewById(R.id.label)));
		// The second button copies the address, the third starts a phone call to the listed
		// number.
		detail.findViewById(R.id.second_button_layout).performClick();
		assertEquals("45 Mapo-daero, Mapo-gu, Seoul", clip());
		detail.findViewById(R.id.third_button_layout).performClick();
		Intent call = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:02-712-0303"), call.getData());

		map.onBackPressed();
		// A position with no stations nearby, so the search comes back empty.
		setLocation(35.8714, 128.6014);
		// Cleared so that the dialog read next comes from this search, not the earlier one.
		ShadowAlertDialog.reset();
		KiaGoogleMapViewerActivity empty = openGasStations();
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.no_result_message), shadowOf(retry).getMessage().toString());
		assertEquals(0, mapView(empty).getChildCount());
		// Retrying runs the search again; the wait ends once a new non-loading dialog has replaced
		// this one, meaning that search has finished too.
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != retry
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof com.tormefen.kr.launcher.etc.LoadingDialog));
	}

	@Test
	public void listShowsThePageWithCopyShareAndDetail() throws Exception {
		setLocation(37.5665, 126.9780);
		KiaGoogleMapViewerActivity map = openGasStations();
		// The list button starts the result list screen for the map's current results.
		map.findViewById(R.id.map_parking_list).performClick();
		KiaSearchResultActivity list = Robolectric.buildActivity(KiaSearchResultActivity.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		ListView rows = list.findViewById(R.id.result_list_view);
		// Five results fit on one page of eight, so both paging buttons stay hidden.
		assertEquals(5, rows.getAdapter().getCount());
		assertEquals(View.GONE, list.findViewById(R.id.next_page).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.prev_page).getVisibility());

		View row = rows.getChildAt(1);
		assertEquals("Jongno Oil Gas Station", text(row.findViewById(R.id.result_title)));
		// at 320dp the buttons leave the name most of the row's width
		assertTrue(row.findViewById(R.id.result_title).getWidth() > rows.getWidth() * 2 / 3);
		row.findViewById(R.id.copy).performClick();
		assertEquals("88 Jong-ro, Jongno-gu, Seoul", clip());
		row.findViewById(R.id.share).performClick();
		// Sharing starts a chooser, and the share intent itself travels inside it as EXTRA_INTENT;
		// its text ends with a newline and the address.
		Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n88 Jong-ro, Jongno-gu, Seoul"));

		// The view is built straight from the adapter, as the third row need not have been laid
		// out; index 2 is Mapo in the list as on the map.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.detail).performClick();
		ShareOptionsDialog detail = waitForShareDialog();
		assertEquals("Mapo Gas Station", text(detail.findViewById(R.id.title)));
		assertEquals("45 Mapo-daero, Mapo-gu, Seoul", text(detail.findViewById(R.id.detail)));
		assertEquals("02-712-0303", text(detail.findViewById(R.id.label)));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void backFromTheListsNextPageTheMapShowsThatPage() throws Exception {
		setLocation(37.5665, 126.9780);
		KiaGoogleMapViewerActivity map = openGasStations();
		java.util.ArrayList<SearchDataInfo> results = SearchManager.getInstance().getResults();
		// Doubling the five results gives ten, so at eight per page the second page holds results
		// 8 and 9.
		results.addAll(new java.util.ArrayList<SearchDataInfo>(results));
		SearchManager.getInstance().setResults(results);
		map.findViewById(R.id.map_parking_list).performClick();
		KiaSearchResultActivity list = Robolectric.buildActivity(KiaSearchResultActivity.class,
				shadowOf(map).getNextStartedActivity()).setup().get();
		list.findViewById(R.id.next_page).performClick();
		list.onBackPressed();
		// Restarting the map makes it redraw markers for the page the list last showed.
		new android.app.Instrumentation().callActivityOnRestart(map);
		// The second page has two results, so two markers.
		assertEquals(2, mapView(map).getChildCount());
		mapView(map).getChildAt(1).performClick();
		// The second marker on page two is result 8 + 1 = 9.
		assertEquals(results.get(9).getTitle(), text(waitForShareDialog().findViewById(R.id.title)));
	}

	@Test
	public void listPagesEightResultsAtATime() {
		java.util.ArrayList<SearchDataInfo> results = new java.util.ArrayList<SearchDataInfo>();
		// Eleven results at eight per page give page one with 0 to 7 and page two with 8 to 10,
		// three rows.
		for (int i = 0; i < 11; i++) {
			SearchDataInfo info = new SearchDataInfo();
			info.setTitle("place " + i);
			results.add(info);
		}
		SearchManager.getInstance().setResults(results);
		KiaSearchResultActivity list = Robolectric.buildActivity(KiaSearchResultActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.result_list_view);
		assertEquals(8, rows.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.next_page).getVisibility());
		list.findViewById(R.id.next_page).performClick();
		assertEquals(3, rows.getAdapter().getCount());
		// The adapter's items are the result titles.
		assertEquals("place 8", rows.getAdapter().getItem(0));
		assertEquals(View.GONE, list.findViewById(R.id.next_page).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.prev_page).getVisibility());
		list.findViewById(R.id.prev_page).performClick();
		assertEquals("place 0", rows.getAdapter().getItem(0));
		assertEquals(View.GONE, list.findViewById(R.id.prev_page).getVisibility());
	}

	@Test
	public void unreachableServiceOffersRetry() throws Exception {
		// With the server down the search request fails, and the app shows the same no-result
		// dialog as for an empty search.
		server.stop();
		setLocation(37.5665, 126.9780);
		KiaGoogleMapViewerActivity map = openGasStations();
		assertEquals(0, mapView(map).getChildCount());
		assertEquals(app.getString(R.string.no_result_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the text above the zoomed photo wraps as on a device
	public void parkedPhotoShowsTimeAndCarMarkerOpensZoomableAndResets() throws Exception {
		AppPreferences.getInstance().putBoolean(PrefKeys.locationInfoKey, true);
		setLocation(37.5665, 126.9780);
		KiaServiceParkedPositionMemoryActivity parked = openFromServices(R.id.btn_parked_position,
				KiaServiceParkedPositionMemoryActivity.class);
		TextView time = parked.findViewById(R.id.text_parked);
		// No photo has been taken yet, so there is no parked time.
		assertEquals("", text(time));

		parked.findViewById(R.id.btn_camera).performClick();
		Intent camera = shadowOf(parked).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes an 80 × 60 PNG to the camera's output path itself, as the camera app
		// would.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// On RESULT_OK the screen shows the label, a space and the parked time.
		shadowOf(parked).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertTrue(text(time).startsWith(app.getString(R.string.text_parked_position) + " "));

		parked.findViewById(R.id.image_parked).performClick();
		ZoomInOutActivity zoom = Robolectric.buildActivity(ZoomInOutActivity.class,
				shadowOf(parked).getNextStartedActivity()).setup().get();
		ImageView photo = zoom.findViewById(R.id.iv_photo);
		assertNotNull(photo.getDrawable());
		// two fingers spread on the photo zoom it in; the text above, rewritten to the photo's rectangle
		// at each step, must not undo it
		float[] before = new float[9], after = new float[9];
		photo.getImageMatrix().getValues(before);
		long t = SystemClock.uptimeMillis();
		float y = photo.getHeight() / 2f;
		// The first finger goes down at x 60, the second at 260, 200 apart.
		photo.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, y, 60));
		photo.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, y, 60, 260));
		// Spreads of 10, 30 and 50 per side widen the gap to 220, 260 and then 300, a pinch-out.
		for (int spread = 10; spread <= 50; spread += 20)
			photo.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, y, 60 - spread, 260 + spread));
		photo.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, y, 10, 310));
		photo.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_UP, y, 10));
		shadowOf(Looper.getMainLooper()).idle();
		photo.getImageMatrix().getValues(after);
		// A growth of more than 10 % in x scale shows the zoom took effect.
		assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X] * 1.1f);

		parked.findViewById(R.id.btn_map).performClick();
		KiaGoogleMapViewerActivity map = Robolectric.buildActivity(KiaGoogleMapViewerActivity.class,
				shadowOf(parked).getNextStartedActivity()).setup().get();
		// The map opened from here shows one marker, for the parked car.
		assertEquals(1, mapView(map).getChildCount());
		assertEquals(app.getString(R.string.parked_position_title), mapView(map).getChildAt(0).getContentDescription());
		// The stored latitude string equals the latitude set above.
		assertEquals("37.5665", AppPreferences.getInstance().getString("parked_position_memory_latitude"));

		// Reset clears the time text and stored latitude and shows the default image again.
		parked.findViewById(R.id.btn_reset).performClick();
		assertEquals("", text(time));
		assertNull(AppPreferences.getInstance().getString("parked_position_memory_latitude"));
		ImageView image = parked.findViewById(R.id.image_parked);
		assertEquals(R.drawable.parked_default, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aSearchRunAgainSendsTheSameKeyword() throws Exception {
		SearchManager search = SearchManager.getInstance();
		search.setLatitude(37.5665);
		search.setLongitude(126.9780);
		search.setQuery("Gas Station");
		java.util.List<Integer> counts = new java.util.ArrayList<Integer>();
		// Gets one call per finished search, with that search's results.
		search.setListener(results -> counts.add(results.size()));
		search.search(app);
		waitFor(() -> counts.size() == 1);
		search.search(app);
		waitFor(() -> counts.size() == 2);
		// Both runs found the same five stations, so the second run sent the same keyword as the
		// first.
		assertEquals(java.util.Arrays.asList(5, 5), counts);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // an empty file decodes to no picture, as on a device
	public void anUnreadableParkedPhotoShowsThePlaceholder() throws Exception {
		// An empty file at the photo path, which cannot be decoded into a picture.
		File photo = new File(android.os.Environment.getExternalStorageDirectory(), "parked/parked_position_memory.png");
		photo.getParentFile().mkdirs();
		// True only if the file did not exist before, so the empty file is the one the screen
		// reads.
		assertTrue(photo.createNewFile());
		AppPreferences.getInstance().putBoolean(PrefKeys.locationInfoKey, true);
		KiaServiceParkedPositionMemoryActivity parked = openFromServices(R.id.btn_parked_position,
				KiaServiceParkedPositionMemoryActivity.class);
		ImageView image = parked.findViewById(R.id.image_parked);
		// When the saved photo cannot be decoded, the screen shows this placeholder, not the
		// default image that reset sets.
		assertEquals(R.drawable.cizl_bg_parked_position, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
