/*
 * Registers PersonalizeNewsActivityModule with Dagger so PersonalizeNewsActivity can be
 * members-injected. The "members/" prefix marks that key as an injection target, and with no
 * @Provides methods no bindings are added.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link PersonalizeNewsActivityModule}.
 */
public final class PersonalizeNewsActivityModule$$ModuleAdapter extends ModuleAdapter<PersonalizeNewsActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.home.PersonalizeNewsActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PersonalizeNewsActivityModule$$ModuleAdapter() {
    super(PersonalizeNewsActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
