/*
 * Adds InsuranceInfoActivity as an injection target to ApplicationModule's graph; it holds the
 * given Activity and provides nothing itself.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.insurance.InsuranceInfoActivity;

import dagger.Module;

@Module(injects = InsuranceInfoActivity.class,
        library = true,
        addsTo = ApplicationModule.class)

public class InsuranceInfoActivityModule {
    Activity activity;

    public InsuranceInfoActivityModule(Activity activity) {
        this.activity = activity;
    }
}
