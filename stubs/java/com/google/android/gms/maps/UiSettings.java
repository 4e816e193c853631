/*
 * Stand-in for Google Maps' UiSettings (Play services not served here), written from the app's
 * callers, which turn the zoom controls off; the stand-in map draws none either way.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean mZoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }
}
