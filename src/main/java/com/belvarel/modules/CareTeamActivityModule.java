/*
 * Extends the application graph so CareTeamActivity can receive the application-wide bindings.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.aco.CareTeamActivity;

import dagger.Module;

@Module(library = true, addsTo = ApplicationModule.class, injects = CareTeamActivity.class)
public class CareTeamActivityModule
{
	Activity activity;

	public CareTeamActivityModule(Activity activity)
	{
		this.activity = activity;
	}
}
