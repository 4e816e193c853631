/*
 * Adds ProfileActivity as an injection target to ApplicationModule's graph; it keeps the given
 * Activity and provides no bindings.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.home.ProfileActivity;

import dagger.Module;

@Module(injects = ProfileActivity.class,
        library = true,
        addsTo = ApplicationModule.class)
public class ProfileActivityModule {

    Activity activity;

    public ProfileActivityModule(Activity activity) {
        this.activity = activity;
    }
}
