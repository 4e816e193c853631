/*
 * Extends the application graph so AboutActivity can have its members injected, keeping the
 * activity it was built with.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.about.AboutActivity;

import dagger.Module;

@Module(library = true, addsTo = ApplicationModule.class, injects = AboutActivity.class)
public class AboutActivityModule
{
	Activity activity;

	public AboutActivityModule(Activity activity)
	{
		this.activity = activity;
	}
}
