/*
 * Adds PhysicianInfoActivity as an injection target to ApplicationModule's graph; the module
 * stores the Activity it is built with and provides nothing.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.physician.PhysicianInfoActivity;

import dagger.Module;

@Module(injects = PhysicianInfoActivity.class,
        library = true,
        addsTo = ApplicationModule.class)


public class PhysicianInfoActivityModule {
    Activity activity;

    public PhysicianInfoActivityModule(Activity activity) {
        this.activity = activity;
    }
}
