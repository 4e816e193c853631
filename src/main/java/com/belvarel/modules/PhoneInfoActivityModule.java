/*
 * Dagger module that adds PhoneInfoActivity as an injection target to ApplicationModule's graph;
 * it keeps the Activity and provides no objects.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.contactus.PhoneInfoActivity;

import dagger.Module;

@Module(injects = PhoneInfoActivity.class,
        library = true,
        addsTo = ApplicationModule.class)

public class PhoneInfoActivityModule {
    Activity activity;

    public PhoneInfoActivityModule(Activity activity) {
        this.activity = activity;
    }
}
