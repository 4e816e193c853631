/*
 * Stand-in for Google Play services' FusedLocationProviderApi (not served here), written from the
 * app's callers (getLastLocation). LocationServices.FusedLocationApi
 * hands it on to Android's LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    Location getLastLocation(GoogleApiClient client);
}
