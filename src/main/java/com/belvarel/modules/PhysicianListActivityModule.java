/*
 * Lists both PhysicianListActivity and its nested AhEmployee as injection targets on
 * ApplicationModule's graph; it stores the Activity and provides nothing.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.physician.PhysicianListActivity;

import dagger.Module;

@Module(injects = {PhysicianListActivity.class, PhysicianListActivity.AhEmployee.class},
        library = true,
        addsTo = ApplicationModule.class)

public class PhysicianListActivityModule {
    Activity activity;

    public PhysicianListActivityModule(Activity activity) {
        this.activity = activity;
    }
}
