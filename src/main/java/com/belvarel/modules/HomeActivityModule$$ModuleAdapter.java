/*
 * Registers HomeActivityModule's two @Provides methods with Dagger's runtime graph under string
 * keys, so HomeActivity can be injected without reflection. getBindings gives Dagger one binding
 * per provided type, and each binding calls back into the single module instance it was built
 * with. For HTTPService, Dagger first calls attach to resolve the SharedPersistence binding, then
 * getDependencies for graph checks, and only then get, which passes the resolved value to the
 * module method.
 */
package com.belvarel.modules;

import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.google.GCMServices;
import com.belvarel.services.network.HTTPService;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link HomeActivityModule}.
 */
public final class HomeActivityModule$$ModuleAdapter extends ModuleAdapter<HomeActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.home.HomeActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public HomeActivityModule$$ModuleAdapter() {
    // complete is false because provideLaunchActivityUtils needs a SharedPersistence that this
    // module does not provide, so it must come from the graph the module is added to. library is
    // true so bindings that nobody injects are not reported.
    super(HomeActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup bindings, HomeActivityModule module) {
    bindings.contributeProvidesBinding("com.belvarel.services.google.GCMServices", new ProvideGCMServicesProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.belvarel.services.network.HTTPService", new ProvideLaunchActivityUtilsProvidesAdapter(module));
  }

  /**
   * A {@code Binding<HTTPService>} implementation which satisfies Dagger's running requirements on
   * behalf of {@link HomeActivityModule#provideLaunchActivityUtils(SharedPersistence)}
   */
  public static final class ProvideLaunchActivityUtilsProvidesAdapter extends ProvidesBinding<HTTPService> implements Provider<HTTPService> {
    private final HomeActivityModule module;
    private Binding<SharedPersistence> sharedPersistence;

    public ProvideLaunchActivityUtilsProvidesAdapter(HomeActivityModule module) {
      // The true argument marks the binding as a singleton, matching @Singleton on the module
      // method, so Dagger reuses the first HTTPService it gets.
      super("com.belvarel.services.network.HTTPService", true, "com.belvarel.modules.HomeActivityModule", "provideLaunchActivityUtils");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Filled in during linking; calling get before attach would throw a NullPointerException on
      // this field.
      sharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", HomeActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the dependency lets Dagger's graph validation see that HTTPService needs
      // SharedPersistence.
      getBindings.add(sharedPersistence);
    }

    @Override public HTTPService get() {
      return module.provideLaunchActivityUtils(sharedPersistence.get());
    }
  }

  /**
   * A {@code Binding<GCMServices>} implementation which satisfies Dagger's running requirements on
   * behalf of {@link HomeActivityModule#provideGCMServices()}
   */
  public static final class ProvideGCMServicesProvidesAdapter extends ProvidesBinding<GCMServices> implements Provider<GCMServices> {
    private final HomeActivityModule module;

    public ProvideGCMServicesProvidesAdapter(HomeActivityModule module) {
      super("com.belvarel.services.google.GCMServices", true, "com.belvarel.modules.HomeActivityModule", "provideGCMServices");
      this.module = module;
      setLibrary(true);
    }

    @Override public GCMServices get() {
      return module.provideGCMServices();
    }
  }
}
