package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link SignupActivityModule}.
 */
public final class SignupActivityModule$$ModuleAdapter extends ModuleAdapter<SignupActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.onboarding.SignupActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SignupActivityModule$$ModuleAdapter() {
    // Complete is true since no provider methods here need outside bindings.
    super(SignupActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
