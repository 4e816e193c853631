/*
 * Registers PhysicianInfoActivityModule with Dagger so PhysicianInfoActivity can be
 * members-injected. It has no @Provides methods, so it contributes nothing, and its static
 * injections and includes are both empty.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link PhysicianInfoActivityModule}.
 */
public final class PhysicianInfoActivityModule$$ModuleAdapter extends ModuleAdapter<PhysicianInfoActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.physician.PhysicianInfoActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PhysicianInfoActivityModule$$ModuleAdapter() {
    super(PhysicianInfoActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
