// Stand-in for Google Maps (not served here): a marker on the map. getSnippet() gives the snippet
// the marker was made with.
package com.google.android.gms.maps.model;

public final class Marker {
	public final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getSnippet() {
		return options.snippet;
	}
}
