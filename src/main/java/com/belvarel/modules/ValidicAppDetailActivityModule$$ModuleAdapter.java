/*
 * Registers this module with Dagger under a single members-injection key for its activity. With no
 * @Provides methods it adds no bindings, and complete and library are both true.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link ValidicAppDetailActivityModule}.
 */
public final class ValidicAppDetailActivityModule$$ModuleAdapter extends ModuleAdapter<ValidicAppDetailActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.validic.ValidicAppDetailActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ValidicAppDetailActivityModule$$ModuleAdapter() {
    super(ValidicAppDetailActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
