/*
 * Extends the application graph so FirstLaunchActivity can receive application-wide bindings.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.home.FirstLaunchActivity;

import dagger.Module;

/**
 * complete = false relaxes Dagger's check that all dependencies resolve within this module.
 */
@Module(library = true, addsTo = ApplicationModule.class, injects = FirstLaunchActivity.class, complete = false)
public class FirstLaunchActivityModule
{
	Activity activity;

	public FirstLaunchActivityModule(Activity activity)
	{
		this.activity = activity;
	}
}
