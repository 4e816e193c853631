/*
 * Adds one activity as an injection target to ApplicationModule's graph; it stores the Activity it
 * is built with and provides nothing.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.validic.ValidicAppDetailActivity;

import dagger.Module;

@Module(injects = ValidicAppDetailActivity.class,
        library = true,
        addsTo = ApplicationModule.class)
public class ValidicAppDetailActivityModule {

    Activity activity;

    public ValidicAppDetailActivityModule(Activity activity) {
        this.activity = activity;
    }

}
