/*
 * Describes AboutActivityModule to Dagger's runtime: the one class it may inject, no includes or
 * static injections, and its completeness and library flags.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

public final class AboutActivityModule$$ModuleAdapter
		extends ModuleAdapter<AboutActivityModule>
{

	/**
	 * The "members/" prefix marks a members-injection key for AboutActivity rather than a provided
	 * type.
	 */
	private static final String[] INJECTS = { "members/com.belvarel.medical.about.AboutActivity" };
	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public AboutActivityModule$$ModuleAdapter()
	{
		super(AboutActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete
																										 * */,
				true /* library */);
	}
}
