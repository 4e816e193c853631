/*
 * Extends the application graph so GridMenuActivity can receive application-wide bindings.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.home.GridMenuActivity;

import dagger.Module;

@Module(library = true, addsTo = ApplicationModule.class, injects = GridMenuActivity.class)
public class GridMenuActivityModule
{
	Activity activity;

	public GridMenuActivityModule(Activity activity)
	{
		this.activity = activity;
	}
}
