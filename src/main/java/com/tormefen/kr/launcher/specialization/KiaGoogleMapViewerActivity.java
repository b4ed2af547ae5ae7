/*
 * Shows a Google map centred on the device, with either the saved parked-car position or markers
 * for a place search. onCreate calls initLocation, which picks an enabled low-power location
 * provider and opens location settings and backs out when none exists or no last fix is found.
 * Otherwise it centres the camera, shares the coordinates with the SearchManager singleton and
 * starts location updates. With a car extra it reads the parked coordinates from AppPreferences;
 * without one it hands a SearchCallback to SearchManager and starts the search. Markers carry
 * their page index, requestDetail fetches one result's detail, onPause stops updates and onRestart
 * redraws the current page.
 */
package com.tormefen.kr.launcher.specialization;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.etc.LoadingDialog;
import com.tormefen.kr.launcher.network.DataHandler;
import com.tormefen.kr.launcher.prefs.AppPreferences;

import java.util.ArrayList;

public class KiaGoogleMapViewerActivity
        extends Activity {
    /**
     * Package-visible so other classes in this package can reach it; initLocation and
     * requestDetail each replace it with a new dialog, and hideLoading dismisses whichever is
     * current.
     */
    LoadingDialog loadingDialog;
    /**
     * showSearchMarkers picks the icon by result position, so each page passed there must hold at
     * most eight results.
     */
    public static final int[] markerIcons = new int[]{
            R.drawable.marker_1,
            R.drawable.marker_2,
            R.drawable.marker_3,
            R.drawable.marker_4,
            R.drawable.marker_5,
            R.drawable.marker_6,
            R.drawable.marker_7,
            R.drawable.marker_8
    };
    private GoogleMap map;
    /**
     * Set in initLocation before any search starts; showSearchMarkers reads it to centre the
     * camera, so it must be non-null by then.
     */
    private Location lastLocation;
    private double latitude;
    private double longitude;
    private LocationManager locationManager;
    private LocationListener locationListener = new LocationLogListener(this);
    private String bestProvider = null;

    /**
     * Runs once from onCreate and needs the layout already set, because setupMap looks up the map
     * fragment and setTitleFromIntent looks up the action bar title.
     */
    final void initLocation() {
        loadingDialog = LoadingDialog.showLoading(this, "", true, false, null);
        loadingDialog.setCancelable(false);

        com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

        Criteria criteria = new Criteria();

        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        // With enabledOnly true only enabled providers are considered, so null here means no
        // matching provider is switched on.
        bestProvider = locationManager.getBestProvider(criteria, true);
        // Backing out goes through onBackPressed, which also resets SearchManager; hideLoading
        // runs first so the dialog does not outlive the screen.
        if (bestProvider == null) {
            // 위치 제공자가 없으면 설정으로 이동
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 0);
            hideLoading();
            onBackPressed();
        } else {
            setupMap();
            // map stays null when the fragment has no map yet; then only the title is set and the
            // dialog is dismissed, and onResume tries setupMap again.
            if (map != null) {
                Location knownLocation = locationManager.getLastKnownLocation(bestProvider);
                if (knownLocation != null) {
                    lastLocation = knownLocation;
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();

                    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                } else {
                    // no last location yet: look up the provider again and retry
                    Criteria retryCriteria = new Criteria();
                    retryCriteria.setAltitudeRequired(false);
                    retryCriteria.setBearingRequired(false);
                    retryCriteria.setCostAllowed(true);
                    retryCriteria.setPowerRequirement(Criteria.POWER_LOW);
                    bestProvider = locationManager.getBestProvider(retryCriteria, true);

                    Location retryLocation = locationManager.getLastKnownLocation(bestProvider);
                    if (retryLocation == null) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                        hideLoading();
                        onBackPressed();
                        return;
                    }
                    lastLocation = retryLocation;
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                }
                // Published to the SearchManager singleton before search is called, so the search
                // started below has the device position available.
                SearchManager.getInstance().setLatitude(latitude);
                SearchManager.getInstance().setLongitude(longitude);

                // A 1 ms minimum time and 1 m minimum distance ask for updates as often as the
                // provider gives them; onPause removes the listener again.
                locationManager.requestLocationUpdates(bestProvider, 1L, 1.0F, locationListener);

                // Animated after the instant moveCamera above, so the view first jumps to the
                // position and then zooms to level 12.
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(12.0F);
                map.animateCamera(zoom);

                // Only logs disk and network use on this thread; penaltyLog does not crash the
                // app.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());

                setTitleFromIntent();

                String car = getIntent().getStringExtra("car");

                // Only the presence of the car extra matters. The parked coordinates are stored as
                // strings, so Double.valueOf throws NumberFormatException if a stored value is not
                // a number.
                if (car != null) {
                    String latitudeText = AppPreferences.getInstance().getString("parked_position_memory_latitude");
                    String longitudeText = AppPreferences.getInstance().getString("parked_position_memory_longitude");

                    if (latitudeText != null && longitudeText != null) {
                        double lat = Double.valueOf(latitudeText);
                        double lon = Double.valueOf(longitudeText);
                        LatLng latlng = new LatLng(lat, lon);

                        MarkerOptions marker = new MarkerOptions();
                        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_parked_car));
                        marker.position(latlng);

                        marker.title(getResources().getString(R.string.parked_position_title));

                        map.addMarker(marker);
                        // Zoom 15 is closer than the search view's 12, and the list button is
                        // hidden because this mode has no result list.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15.0F));
                        findViewById(R.id.map_parking_list).setVisibility(View.GONE);
                    }
                    // Only this branch dismisses the dialog here; in the search branch it stays up
                    // after search is started.
                    hideLoading();
                } else {
                    // The listener is set before search is started so that it is in place when
                    // results come back.
                    SearchManager.getInstance().setListener(new SearchCallback(this));

                    SearchManager.getInstance().search(this.getApplicationContext());
                }
            } else {
                setTitleFromIntent();
                hideLoading();
            }
        }
    }

    /**
     * Builds the detail URL from the service base, the reference of item index on the current page
     * and the device language; for reference abc and language ko the query is
     * ?reference=abc&language=ko. index must be within the current page, and a fresh loading
     * dialog is shown while the request runs.
     */
    static void requestDetail(KiaGoogleMapViewerActivity activity, int index) {
        activity.loadingDialog = LoadingDialog.showLoading(activity, "", true, false, null);
        String url = activity.getString(R.string.location_service_url) + "/locationDetail.do?reference="
                + ((SearchDataInfo) SearchManager.getInstance().getPage(SearchManager.getInstance().getPageIndex()).get(index)).getReference()
                + "&language="
                + activity.getResources().getConfiguration().locale.getLanguage();
        DataHandler.getInstance().request(url, new DetailCallback(activity, index));
    }

    /**
     * Both buttons get the same listener, which tells retry from cancel by the button argument
     * Android passes it. The dialog is not cancelable, so the user must pick one.
     */
    static void showNoResultDialog(KiaGoogleMapViewerActivity activity, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.no_result_title);
        builder.setCancelable(false);
        builder.setMessage(R.string.no_result_message);
        builder.setPositiveButton(R.string.retry, listener);
        builder.setNegativeButton(R.string.retry_cancel, listener);
        builder.show();
    }

    /**
     * Elements must be SearchDataInfo with non-null coordinates, since the boxed Doubles are
     * unboxed here. map.clear removes every earlier marker before the camera is recentred on
     * lastLocation at zoom 12. Each marker's snippet holds its index in results as text, for
     * example "0" for the first.
     */
    final void showSearchMarkers(ArrayList results) {
        double lat;
        double lon;
        LatLng latlng;

        if (map != null) {
            lat = lastLocation.getLatitude();
            lon = lastLocation.getLongitude();
            map.clear();

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 12.0F));

            int size = results.size();
            for (int i = 0; i < size; i++) {
                lat = ((SearchDataInfo) results.get(i)).getLatitude();
                lon = ((SearchDataInfo) results.get(i)).getLongitude();
                latlng = new LatLng(lat, lon);

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIcons[i]));
                markerOptions.position(latlng);
                markerOptions.snippet(String.valueOf(i));

                map.addMarker(markerOptions);
            }
        }
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    static KiaGoogleMapViewerActivity getActivity(KiaGoogleMapViewerActivity activity) {
        return activity;
    }

    private void setTitleFromIntent() {
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.actionbar_title)).setText(title);
        getTitle();
    }

    /**
     * Fetches the map only while map is null, so calls from both initLocation and onResume are
     * cheap once it exists. In car mode marker clicks are switched off; otherwise
     * MarkerClickListener handles them.
     */
    private void setupMap() {
        if (map == null) {
            map = ((MapFragment) getFragmentManager().findFragmentById(
                    R.id.map)).getMap();
            if (map != null) {
                map.setMyLocationEnabled(true);
                map.c();

                if (getIntent().getStringExtra("car") != null) {
                    map.setOnMarkerClickListener(null);
                } else {
                    map.setOnMarkerClickListener(new MarkerClickListener(this));
                }
            }
        }
    }

    /**
     * Resetting SearchManager means the next visit to this screen starts from a fresh search
     * state.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SearchManager.getInstance().reset();
    }

    /**
     * Passes all results as a parcelable list plus the current title; with no results the click
     * does nothing.
     */
    public void onClickList(View view) {
        Intent i;
        if (SearchManager.getInstance().getResults().size() > 0) {
            i = new Intent(this, KiaSearchResultActivity.class);
            i.putParcelableArrayListExtra("searchDataInfoList", SearchManager.getInstance().getResults());
            i.putExtra("title", ((TextView) findViewById(R.id.actionbar_title)).getText().toString());
            startActivity(i);
        }
    }

    public void onClickPrev(View view) {
        this.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_map_viewer);
        initLocation();
    }

    /**
     * System.gc is only a hint to the runtime; map and the coordinates are dropped so nothing here
     * keeps the map alive.
     */
    @Override
    protected void onDestroy() {
        System.gc();
        map = null;
        latitude = 0;
        longitude = 0;
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reached on coming back from the result list, by its Map button (CLEAR_TOP and SINGLE_TOP)
        // or by Back: the markers are those of the list's current page. The parked position keeps
        // its marker.
        if (map == null || getIntent().getStringExtra("car") != null) {
            return;
        }
        int pageIndex = SearchManager.getInstance().getPageIndex();
        showSearchMarkers(SearchManager.getInstance().getPage(pageIndex));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // locationManager is assigned in initLocation during onCreate; removing the listener stops
        // the frequent updates asked for in initLocation while the screen is hidden.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives a map that was not ready in onCreate another chance; it does not register location
        // updates again.
        setupMap();
    }
}
