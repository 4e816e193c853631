/*
 * Dagger module for SampleTrackerActivity that builds a SampleStore from the stored Activity and
 * the default user profile read through SharedPersistence. This module does not provide
 * SharedPersistence, hence complete = false.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.http.SampleStore;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.lab.SampleTrackerActivity;

import dagger.Module;
import dagger.Provides;

@Module(
        library = true, complete = false,
        injects = {
                SampleTrackerActivity.class
        },
        addsTo = ApplicationModule.class)
public class SampleTrackerActivityModule {
    Activity activity;

    public SampleTrackerActivityModule(Activity activity) {
        this.activity = activity;
    }

    // This method is not @Singleton, so each injection reads the profile anew.
    @Provides
    public SampleStore provideSampleStore(SharedPersistence sharedPersistence) {
        return new SampleStore(activity, sharedPersistence.readDefaultUserProfile());
    }
}
