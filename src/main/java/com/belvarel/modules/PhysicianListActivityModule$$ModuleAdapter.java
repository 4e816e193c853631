/*
 * Registers PhysicianListActivityModule with Dagger for members injection of two classes,
 * PhysicianListActivity and its nested AhEmployee, and contributes no bindings.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link PhysicianListActivityModule}.
 */
public final class PhysicianListActivityModule$$ModuleAdapter extends ModuleAdapter<PhysicianListActivityModule> {
  /**
   * The nested class is keyed by its binary name with '$', as Class.getName gives it, not by the
   * dotted source name.
   */
  private static final String[] INJECTS = { "members/com.belvarel.medical.physician.PhysicianListActivity", "members/com.belvarel.medical.physician.PhysicianListActivity$AhEmployee" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PhysicianListActivityModule$$ModuleAdapter() {
    super(PhysicianListActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
