package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link LoginActivityModule}.
 */
public final class LoginActivityModule$$ModuleAdapter extends ModuleAdapter<LoginActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.home.LoginActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public LoginActivityModule$$ModuleAdapter() {
    // Complete is true as the module has no provider methods needing outside bindings.
    super(LoginActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
