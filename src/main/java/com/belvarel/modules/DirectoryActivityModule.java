/*
 * Extends the application graph so DirectoryActivity and its nested classes can receive
 * application-wide bindings.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.contactus.DirectoryActivity;

import dagger.Module;

/**
 * Each nested class must be listed on its own; listing only the outer activity would not let
 * Dagger inject them.
 */
@Module(library = true, addsTo = ApplicationModule.class, injects = {DirectoryActivity.class, DirectoryActivity.AhChilton.class, DirectoryActivity.AhGoryeb.class,
		DirectoryActivity.AhMorristown.class, DirectoryActivity.AhNewton.class, DirectoryActivity.AhOverlook.class,
		DirectoryActivity.HRImportantNumbers.class})
public class DirectoryActivityModule
{

	// Held only; no @Provides method exposes it to the graph.
	Activity activity;

	public DirectoryActivityModule(Activity activity)
	{
		this.activity = activity;
	}
}
