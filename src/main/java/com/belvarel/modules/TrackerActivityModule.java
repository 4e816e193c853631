/*
 * Lets TrackerActivity be injected from ApplicationModule's graph; it stores the Activity passed
 * in and provides nothing of its own.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.tracker.TrackerActivity;

import dagger.Module;

@Module(injects = TrackerActivity.class,
        library = true,
        addsTo = ApplicationModule.class)
public class TrackerActivityModule {

    Activity activity;

    public TrackerActivityModule(Activity activity) {
        this.activity = activity;
    }
}
