/*
 * Stand-in for Google Maps' MapsInitializer (Play services not served here), written from the
 * app's callers: the stand-in map needs no set-up, so initialize only answers SUCCESS.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
