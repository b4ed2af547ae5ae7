// Stand-in for Google Maps (not served here): a marker on the map (the app code names the class
// i). a() gives the snippet the marker was made with.
package com.google.android.gms.maps.model;

public final class i {
	public final MarkerOptions options;

	public i(MarkerOptions options) {
		this.options = options;
	}

	public String a() {
		return options.snippet;
	}
}
