/*
 * Registers AuthenticationManagerModule with Dagger's runtime, letting AuthenticationManager be
 * member-injected while adding no provides bindings.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

public final class AuthenticationManagerModule$$ModuleAdapter
		extends ModuleAdapter<AuthenticationManagerModule>
{

	private static final String[] INJECTS = { "members/com.belvarel.medical.user.AuthenticationManager" };
	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public AuthenticationManagerModule$$ModuleAdapter()
	{
		super(AuthenticationManagerModule.class, INJECTS, STATIC_INJECTIONS,
				false /* overrides */, INCLUDES, true /* complete */, true /* library */);
	}

	/**
	 * Because the module has a no-argument constructor, Dagger can build it itself when no
	 * instance is supplied.
	 */
	@Override public AuthenticationManagerModule newModule()
	{
		return new AuthenticationManagerModule();
	}
}
