/*
 * Describes ContactUsActivityModule to Dagger's runtime: ContactUsActivity is its only injectable
 * class, with no provides bindings.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

public final class ContactUsActivityModule$$ModuleAdapter
		extends ModuleAdapter<ContactUsActivityModule>
{

	private static final String[] INJECTS = { "members/com.belvarel.medical.contactus.ContactUsActivity" };
	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public ContactUsActivityModule$$ModuleAdapter()
	{
		// Complete and library flags, matching the @Module annotation on the module class.
		super(ContactUsActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */,
				INCLUDES, true /* complete */, true /* library */);
	}
}
