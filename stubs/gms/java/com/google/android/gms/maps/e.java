// Stand-in for Google Maps (not served here): the marker click listener (the app code names it e).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.i;

public interface e {
	boolean a(i marker);
}
