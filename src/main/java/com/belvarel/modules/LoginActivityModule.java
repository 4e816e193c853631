/*
 * Marks LoginActivity for injection from ApplicationModule's graph; it keeps the Activity passed
 * in but provides no bindings of its own.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.home.LoginActivity;

import dagger.Module;

@Module(
        injects = {
                LoginActivity.class
        },
        library = true,
        addsTo = ApplicationModule.class)

public class LoginActivityModule {
    Activity activity;

    public LoginActivityModule(Activity activity) {
        this.activity = activity;
    }
}
