/*
 * Dagger module built per Activity and added to ApplicationModule's graph to inject
 * LaunchActivity. It creates one GCMServices and one LaunchActivityUtils from the stored activity,
 * both @Singleton. LaunchActivityUtils also takes a SharedPersistence that this module does not
 * provide, so the parent graph must supply it.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.home.LaunchActivity;
import com.belvarel.medical.home.LaunchActivityUtils;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.google.GCMServices;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true, complete = false,
        injects = {
                LaunchActivity.class
        },
        addsTo = ApplicationModule.class)

public class LaunchActivityModule {
    Activity activity;

    public LaunchActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides @Singleton
    public GCMServices provideGCMServices() {
        return new GCMServices(activity);
    }

    @Provides @Singleton
    public LaunchActivityUtils provideLaunchActivityUtils(SharedPersistence sharedPersistence) {
        return new LaunchActivityUtils(activity, sharedPersistence);
    }

}
