/*
 * Registers PhoneInfoActivityModule with Dagger under one members-injection key for
 * PhoneInfoActivity. It declares complete and library as true and contributes no bindings, relying
 * on the graph it extends.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link PhoneInfoActivityModule}.
 */
public final class PhoneInfoActivityModule$$ModuleAdapter extends ModuleAdapter<PhoneInfoActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.contactus.PhoneInfoActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PhoneInfoActivityModule$$ModuleAdapter() {
    super(PhoneInfoActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
