/*
 * Registers SampleTrackerActivityModule's single @Provides method with Dagger so
 * SampleTrackerActivity can receive a SampleStore. getBindings adds one binding keyed by
 * SampleStore's type name. Dagger calls its attach to look up SharedPersistence in the graph, then
 * getDependencies to report that need, then get to build the store through the module.
 */
package com.belvarel.modules;

import com.belvarel.medical.http.SampleStore;
import com.belvarel.medical.sharedpreferences.SharedPersistence;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SampleTrackerActivityModule}.
 */
public final class SampleTrackerActivityModule$$ModuleAdapter extends ModuleAdapter<SampleTrackerActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.tracker.lab.SampleTrackerActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SampleTrackerActivityModule$$ModuleAdapter() {
    // complete is false because SharedPersistence is not provided here and must come from the
    // graph this module is added to.
    super(SampleTrackerActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup bindings, SampleTrackerActivityModule module) {
    bindings.contributeProvidesBinding("com.belvarel.medical.http.SampleStore", new ProvideSampleStoreProvidesAdapter(module));
  }

  /**
   * A {@code Binding<SampleStore>} implementation which satisfies Dagger's running requirements on
   * behalf of {@link SampleTrackerActivityModule#provideSampleStore(SharedPersistence)}
   */
  public static final class ProvideSampleStoreProvidesAdapter extends ProvidesBinding<SampleStore> implements Provider<SampleStore> {
    private final SampleTrackerActivityModule module;
    private Binding<SharedPersistence> sharedPersistence;

    public ProvideSampleStoreProvidesAdapter(SampleTrackerActivityModule module) {
      // false means the binding is not a singleton, matching the absence of @Singleton on
      // provideSampleStore, so every get builds a new SampleStore.
      super("com.belvarel.medical.http.SampleStore", false, "com.belvarel.modules.SampleTrackerActivityModule", "provideSampleStore");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      sharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", SampleTrackerActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sharedPersistence);
    }

    @Override public SampleStore get() {
      // Resolves SharedPersistence on each call; a NullPointerException follows if attach has not
      // run.
      return module.provideSampleStore(sharedPersistence.get());
    }
  }
}
