/*
 * Stand-in for Google Play services' LocationServices (not served here), written from the app's
 * callers: the API token for GoogleApiClient and FusedLocationApi, which hands on to Android's
 * LocationManager: the last location is the newest last-known fix of the enabled providers.
 * Without location permission there is no location.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;


public class LocationServices {

    private static final String TAG = "LocationServices";

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new ManagerLocationApi();

    private LocationServices() {
    }

    private static class ManagerLocationApi implements FusedLocationProviderApi {

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                } catch (SecurityException e) {
                    Log.w(TAG, "No permission for provider " + provider);
                }
            }
            return newest;
        }
    }
}
