/*
 * Describes GridMenuActivityModule to Dagger's runtime: GridMenuActivity is its only injectable
 * class, with no provides bindings.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

public final class GridMenuActivityModule$$ModuleAdapter
		extends ModuleAdapter<GridMenuActivityModule>
{

	private static final String[] INJECTS = { "members/com.belvarel.medical.home.GridMenuActivity" };
	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public GridMenuActivityModule$$ModuleAdapter()
	{
		// Complete and library flags, matching the module's annotation.
		super(GridMenuActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */,
				INCLUDES, true /* complete */, true /* library */);
	}
}
