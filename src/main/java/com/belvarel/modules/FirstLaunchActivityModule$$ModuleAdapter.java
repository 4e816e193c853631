/*
 * Describes FirstLaunchActivityModule to Dagger's runtime: FirstLaunchActivity is its only
 * injectable class, with no provides bindings.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

public final class FirstLaunchActivityModule$$ModuleAdapter
		extends ModuleAdapter<FirstLaunchActivityModule>
{

	private static final String[] INJECTS = { "members/com.belvarel.medical.home.FirstLaunchActivity" };
	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public FirstLaunchActivityModule$$ModuleAdapter()
	{
		// complete = false, unlike the other screen modules, so Dagger does not require every
		// dependency to be met within this module.
		super(FirstLaunchActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */,
				INCLUDES, false /* complete */, true /* library */);
	}
}
