/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (not served here), written from the
 * app's callers. The stand-in services are always there, so the check answers SUCCESS; an error
 * dialog is only made for another code; the licence text names the stand-in.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public static String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "This build uses a plain stand-in for Google Play services (maps, location and "
                + "messaging) that hands location on to Android's LocationManager; it contains no "
                + "third-party map software or data.";
    }
}
