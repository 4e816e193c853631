/*
 * Describes CareTeamActivityModule to Dagger's runtime: CareTeamActivity is its only injectable
 * class, and it adds no provides bindings.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

public final class CareTeamActivityModule$$ModuleAdapter
		extends ModuleAdapter<CareTeamActivityModule>
{

	private static final String[] INJECTS = { "members/com.belvarel.medical.aco.CareTeamActivity" };
	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public CareTeamActivityModule$$ModuleAdapter()
	{
		// Marked complete and library, like the other screen modules.
		super(CareTeamActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */,
				INCLUDES, true /* complete */, true /* library */);
	}
}
