// Stand-in for Google Maps (not served here): holds the camera and the markers and draws each
// marker as an icon in the map's view, placed by Web Mercator projection around the camera
// target. A click on a marker's icon goes to the marker click listener. animateCamera moves the
// camera at once. c() gives the view the map draws in; it keeps the short name the app code calls,
// as what the code does with it shows no name of the Maps API.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	/** The marker click listener. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final FrameLayout view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<ImageView> markerViews = new ArrayList<ImageView>();
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2.0F;
	private boolean myLocationEnabled;
	private OnMarkerClickListener markerClickListener;

	GoogleMap(FrameLayout view) {
		this.view = view;
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				place();
			}
		});
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		place();
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void clear() {
		markers.clear();
		for (ImageView markerView : markerViews) {
			view.removeView(markerView);
		}
		markerViews.clear();
	}

	public View c() {
		return view;
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options);
		ImageView markerView = new ImageView(view.getContext());
		if (options.icon != null) {
			markerView.setImageResource(options.icon.resourceId);
		}
		markerView.setContentDescription(options.title != null ? options.title : options.snippet);
		markerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		markers.add(marker);
		markerViews.add(markerView);
		view.addView(markerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		place();
		return marker;
	}

	/** Puts each marker's icon with its bottom centre on the marker's position. */
	private void place() {
		double[] centre = project(target);
		for (int k = 0; k < markers.size(); k++) {
			double[] p = project(markers.get(k).options.position);
			ImageView markerView = markerViews.get(k);
			markerView.setTranslationX((float) (view.getWidth() / 2.0 + p[0] - centre[0] - markerView.getWidth() / 2.0));
			markerView.setTranslationY((float) (view.getHeight() / 2.0 + p[1] - centre[1] - markerView.getHeight()));
		}
	}

	private double[] project(LatLng position) {
		double world = 256 * Math.pow(2, zoom);
		double sin = Math.sin(Math.toRadians(position.latitude));
		double x = (position.longitude + 180) / 360 * world;
		double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
		return new double[] { x, y };
	}
}
