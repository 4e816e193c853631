/*
 * Stand-in for HoloAccent's AccentActivity (library not served here), written from the app's
 * callers: a plain Activity whose getResources() goes through an AccentHelper.
 */
package com.negusoft.holoaccent.activity;

import android.app.Activity;
import android.content.res.Resources;

import com.negusoft.holoaccent.AccentHelper;

public class AccentActivity extends Activity {

    private final AccentHelper mAccentHelper = new AccentHelper();

    @Override
    public Resources getResources() {
        return mAccentHelper.getResources(this, super.getResources());
    }
}
