/*
 * Adds SignupActivity as an injection target to ApplicationModule's graph; it keeps the given
 * Activity and declares no @Provides methods.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.onboarding.SignupActivity;

import dagger.Module;

@Module(injects = SignupActivity.class,
        library = true,
        addsTo = ApplicationModule.class)

public class SignupActivityModule {
    Activity activity;

    public SignupActivityModule(Activity activity) {
        this.activity = activity;
    }
}
