/*
 * Describes HealthLibraryActivityModule to Dagger's runtime: HealthLibraryActivity is its only
 * injectable class, and no provides bindings are added.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

public final class HealthLibraryActivityModule$$ModuleAdapter
		extends ModuleAdapter<HealthLibraryActivityModule>
{

	private static final String[] INJECTS = { "members/com.belvarel.medical.library.HealthLibraryActivity" };
	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public HealthLibraryActivityModule$$ModuleAdapter()
	{
		// Complete and library flags, as on the module's annotation.
		super(HealthLibraryActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */,
				INCLUDES, true /* complete */, true /* library */);
	}
}
