package com.belvarel.medical.user;

import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the dependencies of {@link AuthenticationManager} into its fields.
 */
public final class AuthenticationManager$$InjectAdapter extends Binding<AuthenticationManager> implements MembersInjector<AuthenticationManager> {
  private Binding<SharedPersistence> sharedPersistence;
  private Binding<MixpanelService> mMixpanelService;

  public AuthenticationManager$$InjectAdapter() {
    // The key "members/..." marks this as a members-only binding. Only fields are injected, and
    // every request gets a new instance.
    super(null, "members/com.belvarel.medical.user.AuthenticationManager", NOT_SINGLETON, AuthenticationManager.class);
  }

  /**
   * Binds this binding's dependencies to the binding context's linker. During
   * linking, the binding context interacts with the binding graph to assign
   * actual implementations for this entry's dependencies.
   */
  @Override public void attach(Linker linker) {
    // Requests each binding by its fully qualified type name. Renaming or moving SharedPersistence
    // or MixpanelService requires these string keys to change with it.
    sharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", AuthenticationManager.class, getClass().getClassLoader());
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", AuthenticationManager.class, getClass().getClassLoader());
  }

  /**
   * Returns the set of this binding's dependencies that must be linked before
   * {@link #injectMembers} can be called. If an exception occurs while linking
   * this binding's dependencies, the binding context will skip this binding's
   * injections.
   *
   * <p>Implementations must add each dependency to {@code injectMembersBindings}
   * or {@code getBindings} as appropriate. Such bindings can be safely accessed
   * in {@link #get} and {@link #injectMembers}. Implementations should additionally
   * pass each dependency to {@link Linker#requestBinding}. Otherwise concurrent
   * threads that do not share an instance of the dependency may break.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are added to the members set, because they are assigned to fields and not
    // passed to a constructor.
    injectMembersBindings.add(sharedPersistence);
    injectMembersBindings.add(mMixpanelService);
  }

  @Override
  public void injectMembers(AuthenticationManager object) {
    // Assigns the package-private @Inject fields directly, which is why this adapter must stay in
    // the same package as AuthenticationManager.
    object.sharedPersistence = sharedPersistence.get();
    object.mMixpanelService = mMixpanelService.get();
  }

}
