/*
 * Stand-in for Crashlytics (library not served here), written from the app's callers, which call
 * Crashlytics.start(activity) in release builds. Nothing is reported anywhere: start only notes in
 * the log that crash reporting would begin.
 */
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void start(Context context) {
        Log.i(TAG, "Crash reporting stand-in started for " + context.getPackageName());
    }
}
