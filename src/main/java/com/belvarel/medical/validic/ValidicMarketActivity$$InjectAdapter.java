/*
 * Dagger binding that builds ValidicMarketActivity and injects its MixpanelService and
 * SharedPersistence fields (the latter into mPersistence). It then passes the object to the base
 * activity's members binding. attach must run before get or injectMembers, because the binding
 * fields are null until the linker fills them. getDependencies lists all three bindings as
 * members-injection dependencies, so a missing one shows up when the graph is linked.
 */
package com.belvarel.medical.validic;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Inject}-annotated constructors, fields and methods and
 * {@code @Provides}-annotated methods.
 * This class is public to allow callers to directly instantiate and call
 * injectMembers.
 */
public final class ValidicMarketActivity$$InjectAdapter extends Binding<ValidicMarketActivity> implements Provider<ValidicMarketActivity>, MembersInjector<ValidicMarketActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mPersistence;
  /**
   * Members binding for the base class. It injects into an existing object and never provides a
   * new one.
   */
  private Binding<DeprecatedAxialBaseActivity> supertype;

  public ValidicMarketActivity$$InjectAdapter() {
    // Registers a provide key, a members key, a non-singleton flag and the class. Each get
    // therefore returns a fresh instance.
    super("com.belvarel.medical.validic.ValidicMarketActivity", "members/com.belvarel.medical.validic.ValidicMarketActivity", false, com.belvarel.medical.validic.ValidicMarketActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", com.belvarel.medical.validic.ValidicMarketActivity.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", com.belvarel.medical.validic.ValidicMarketActivity.class, getClass().getClassLoader());
    // Uses the base class's members key plus the flags for a supertype lookup, unlike the two
    // plain requests above.
    supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", com.belvarel.medical.validic.ValidicMarketActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies according to
   * their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members-injection set is filled, because construction uses the no-argument
    // constructor and has no injected parameters.
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ValidicMarketActivity get() {
    ValidicMarketActivity result = new ValidicMarketActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ValidicMarketActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    // This activity's field is named mPersistence, so the binding assigns to that name.
    object.mPersistence = mPersistence.get();
    // The base class fields are injected after this class's own two fields.
    supertype.injectMembers(object);
  }

}
