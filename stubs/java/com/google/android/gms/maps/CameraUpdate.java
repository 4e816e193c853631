/*
 * Stand-in for Google Maps' CameraUpdate (Play services not served here), written from the app's
 * callers: a camera move made by CameraUpdateFactory, applied by GoogleMap to its current camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    private final CameraPosition mPosition;
    private final boolean mKeepTiltAndBearing;

    CameraUpdate(CameraPosition position, boolean keepTiltAndBearing) {
        mPosition = position;
        mKeepTiltAndBearing = keepTiltAndBearing;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (mKeepTiltAndBearing) {
            return new CameraPosition(mPosition.target, mPosition.zoom, current.tilt, current.bearing);
        }
        return mPosition;
    }
}
