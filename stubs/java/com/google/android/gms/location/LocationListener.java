/*
 * Stand-in for Google Play services' location LocationListener (not served here), written from the
 * app's callers, which implement it.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
