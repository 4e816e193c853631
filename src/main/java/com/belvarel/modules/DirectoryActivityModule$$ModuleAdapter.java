/*
 * Describes DirectoryActivityModule to Dagger's runtime, listing the injectable classes and its
 * flags, with no provides bindings of its own.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

public final class DirectoryActivityModule$$ModuleAdapter
		extends ModuleAdapter<DirectoryActivityModule>
{

	/**
	 * Seven members-injection keys: DirectoryActivity and its six nested classes, each named with
	 * the "$" form of a nested class name so Dagger accepts them in inject calls.
	 */
	private static final String[] INJECTS = { "members/com.belvarel.medical.contactus.DirectoryActivity", "members/com.belvarel.medical.contactus.DirectoryActivity$AhChilton", "members/com.belvarel.medical.contactus.DirectoryActivity$AhGoryeb", "members/com.belvarel.medical.contactus.DirectoryActivity$AhMorristown", "members/com.belvarel.medical.contactus.DirectoryActivity$AhNewton", "members/com.belvarel.medical.contactus.DirectoryActivity$AhOverlook", "members/com.belvarel.medical.contactus.DirectoryActivity$HRImportantNumbers" };
	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public DirectoryActivityModule$$ModuleAdapter()
	{
		// Complete and library, matching the module's annotation.
		super(DirectoryActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */,
				INCLUDES, true /* complete */, true /* library */);
	}
}
