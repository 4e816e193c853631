package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link ProfileActivityModule}.
 */
public final class ProfileActivityModule$$ModuleAdapter extends ModuleAdapter<ProfileActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.home.ProfileActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ProfileActivityModule$$ModuleAdapter() {
    // Complete is true because no provider methods need outside bindings.
    super(ProfileActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
