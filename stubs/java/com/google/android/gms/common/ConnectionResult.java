/*
 * Stand-in for Google Play services' ConnectionResult (Play services are not served here and no
 * host here has the Play services app), written from the app's callers: the SUCCESS code that
 * GooglePlayServicesUtil.isGooglePlayServicesAvailable is compared with, and the type handed to
 * GoogleApiClient.OnConnectionFailedListener.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
