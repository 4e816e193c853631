/*
 * Stand-in for Google Maps' VisibleRegion (Play services not served here), written from the app's
 * callers, which read its latLngBounds.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
