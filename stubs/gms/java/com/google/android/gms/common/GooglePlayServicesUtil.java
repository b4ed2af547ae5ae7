// Stand-in for Google Play Services (not served here): the availability check the map screen
// calls before it sets up the map. The stand-in map is part of the app, so it is always there.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	/** Play Services' "success" status. */
	public static final int SUCCESS = 0;

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return SUCCESS;
	}
}
