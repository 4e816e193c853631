/*
 * Dagger module built per Activity and added to the ApplicationModule graph to inject
 * HomeActivity. Its two @Singleton methods wrap the stored activity into GCMServices and
 * HTTPService. The SharedPersistence argument of the HTTPService method must be supplied elsewhere
 * in that graph, hence complete = false.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.google.GCMServices;
import com.belvarel.services.network.HTTPService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        library = true, complete = false,
        injects = {
                HomeActivity.class
        },
        addsTo = ApplicationModule.class)

public class HomeActivityModule {
    Activity activity;

    public HomeActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides @Singleton
    public GCMServices provideGCMServices() {
        return new GCMServices(activity);
    }

    @Provides @Singleton
    public HTTPService provideLaunchActivityUtils(SharedPersistence sharedPersistence) {
        return new HTTPService(activity, sharedPersistence);
    }

}
