package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link TrackerActivityModule}.
 */
public final class TrackerActivityModule$$ModuleAdapter extends ModuleAdapter<TrackerActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.tracker.TrackerActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public TrackerActivityModule$$ModuleAdapter() {
    // Complete is true because there are no provider methods needing external bindings.
    super(TrackerActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
