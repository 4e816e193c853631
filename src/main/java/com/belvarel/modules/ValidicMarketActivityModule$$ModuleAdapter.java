/*
 * Registers ValidicMarketActivityModule with Dagger's runtime, listing ValidicMarketActivity as
 * the one type whose fields it injects, with no static injections or included modules.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

public final class ValidicMarketActivityModule$$ModuleAdapter extends ModuleAdapter<ValidicMarketActivityModule> {
  /**
   * The "members/" prefix is Dagger's key form for member (field) injection of that class, not for
   * constructing it.
   */
  private static final String[] INJECTS = { "members/com.belvarel.medical.validic.ValidicMarketActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ValidicMarketActivityModule$$ModuleAdapter() {
    super(ValidicMarketActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }
}
