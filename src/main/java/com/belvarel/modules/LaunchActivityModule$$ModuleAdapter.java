/*
 * Registers LaunchActivityModule's two @Provides methods with Dagger's runtime graph under string
 * keys so LaunchActivity can be injected. getBindings adds one binding for GCMServices and one for
 * LaunchActivityUtils, and both call back into the same module instance. The LaunchActivityUtils
 * binding depends on SharedPersistence: Dagger calls attach to look that binding up, then
 * getDependencies to report it for validation, then get, which resolves SharedPersistence and
 * hands it to the module method.
 */
package com.belvarel.modules;

import com.belvarel.medical.home.LaunchActivityUtils;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.google.GCMServices;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link LaunchActivityModule}.
 */
public final class LaunchActivityModule$$ModuleAdapter extends ModuleAdapter<LaunchActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.home.LaunchActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public LaunchActivityModule$$ModuleAdapter() {
    // complete is false since SharedPersistence is not provided here and must be found in the
    // graph this module is added to. library is true so bindings left unused raise no error.
    super(LaunchActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup bindings, LaunchActivityModule module) {
    bindings.contributeProvidesBinding("com.belvarel.services.google.GCMServices", new ProvideGCMServicesProvidesAdapter(module));
    // Each key is the fully qualified name of the provided type and must equal the key requested
    // at the injection point, or the type stays unresolved.
    bindings.contributeProvidesBinding("com.belvarel.medical.home.LaunchActivityUtils", new ProvideLaunchActivityUtilsProvidesAdapter(module));
  }

  /**
   * A {@code Binding<LaunchActivityUtils>} implementation which satisfies Dagger's running requirements on
   * behalf of {@link LaunchActivityModule#provideLaunchActivityUtils(SharedPersistence)}
   */
  public static final class ProvideLaunchActivityUtilsProvidesAdapter extends ProvidesBinding<LaunchActivityUtils> implements Provider<LaunchActivityUtils> {
    private final LaunchActivityModule module;
    private Binding<SharedPersistence> sharedPersistence;

    public ProvideLaunchActivityUtilsProvidesAdapter(LaunchActivityModule module) {
      super("com.belvarel.medical.home.LaunchActivityUtils", true, "com.belvarel.modules.LaunchActivityModule", "provideLaunchActivityUtils");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The module class is passed as the requester so that a failed lookup can name it. This runs
      // during linking, before any get.
      sharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", LaunchActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sharedPersistence);
    }

    @Override public LaunchActivityUtils get() {
      return module.provideLaunchActivityUtils(sharedPersistence.get());
    }
  }

  /**
   * A {@code Binding<GCMServices>} implementation which satisfies Dagger's running requirements on
   * behalf of {@link LaunchActivityModule#provideGCMServices()}
   */
  public static final class ProvideGCMServicesProvidesAdapter extends ProvidesBinding<GCMServices> implements Provider<GCMServices> {
    private final LaunchActivityModule module;

    public ProvideGCMServicesProvidesAdapter(LaunchActivityModule module) {
      // true marks this as a singleton binding, mirroring @Singleton, so only the first get
      // reaches provideGCMServices.
      super("com.belvarel.services.google.GCMServices", true, "com.belvarel.modules.LaunchActivityModule", "provideGCMServices");
      this.module = module;
      setLibrary(true);
    }

    @Override public GCMServices get() {
      return module.provideGCMServices();
    }
  }
}
