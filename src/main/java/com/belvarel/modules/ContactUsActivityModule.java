/*
 * Extends the application graph so ContactUsActivity can receive application-wide bindings.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.contactus.ContactUsActivity;

import dagger.Module;

@Module(library = true, addsTo = ApplicationModule.class, injects = ContactUsActivity.class)
public class ContactUsActivityModule
{
	Activity activity;

	public ContactUsActivityModule(Activity activity)
	{
		this.activity = activity;
	}
}
