/*
 * Added to ApplicationModule's graph only to inject PersonalizeNewsActivity; it holds the Activity
 * it is given and provides nothing.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.home.PersonalizeNewsActivity;

import dagger.Module;

@Module(injects = PersonalizeNewsActivity.class,
        library = true,
        addsTo = ApplicationModule.class)

public class PersonalizeNewsActivityModule {
    Activity activity;

    public PersonalizeNewsActivityModule(Activity activity) {
        this.activity = activity;
    }
}
