/*
 * Extends the application graph so HealthLibraryActivity can receive application-wide bindings.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.library.HealthLibraryActivity;

import dagger.Module;

@Module(library = true, addsTo = ApplicationModule.class, injects = HealthLibraryActivity.class)
public class HealthLibraryActivityModule {

	/**
	 * Kept for the module's lifetime but never offered as a binding.
	 */
	Activity activity;

	public HealthLibraryActivityModule(Activity activity) {
		this.activity = activity;
	}
}
