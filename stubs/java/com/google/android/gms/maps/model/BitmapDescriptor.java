/*
 * Stand-in for Google Maps' BitmapDescriptor (Play services not served here), written from the
 * app's callers, which only make default markers of a hue: it holds that hue (0-360 degrees),
 * which the stand-in map uses as the marker's colour.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }

    public float getHue() {
        return mHue;
    }
}
