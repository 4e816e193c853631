/*
 * Registers InsuranceInfoActivityModule with Dagger under one members-injection key for
 * InsuranceInfoActivity. It has no @Provides methods, so it adds no bindings, and the activity's
 * dependencies come from the graph it is added to.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link InsuranceInfoActivityModule}.
 */
public final class InsuranceInfoActivityModule$$ModuleAdapter extends ModuleAdapter<InsuranceInfoActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.insurance.InsuranceInfoActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public InsuranceInfoActivityModule$$ModuleAdapter() {
    super(InsuranceInfoActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
