/*
 * Dagger binding that builds ValidicAppDetailActivity and fills in its injected fields. attach
 * resolves three bindings by key: MixpanelService, SharedPersistence and the base class's members
 * binding. The linker must call it before get or injectMembers, because the fields stay null until
 * then. getDependencies reports all three as members-injection dependencies, so the graph can be
 * checked before use. injectMembers sets this class's two fields and then hands the object to the
 * base class binding.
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
public final class ValidicAppDetailActivity$$InjectAdapter extends Binding<ValidicAppDetailActivity> implements Provider<ValidicAppDetailActivity>, MembersInjector<ValidicAppDetailActivity> {
  /**
   * Resolved in attach and read on every injectMembers call.
   */
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mSharedPersistence;
  /**
   * Members binding for the base activity. It injects that class's fields into an existing
   * instance and never creates one.
   */
  private Binding<DeprecatedAxialBaseActivity> supertype;

  /**
   * Registers a provide key, a members key, a singleton flag of false and the class, so each get
   * builds a new instance.
   */
  public ValidicAppDetailActivity$$InjectAdapter() {
    super("com.belvarel.medical.validic.ValidicAppDetailActivity", "members/com.belvarel.medical.validic.ValidicAppDetailActivity", false, com.belvarel.medical.validic.ValidicAppDetailActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", com.belvarel.medical.validic.ValidicAppDetailActivity.class, getClass().getClassLoader());
    mSharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", com.belvarel.medical.validic.ValidicAppDetailActivity.class, getClass().getClassLoader());
    // Requested under the members key of the base class, with the extra flags that mark this as a
    // supertype lookup rather than a normal dependency.
    supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", com.belvarel.medical.validic.ValidicAppDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get dependencies according to
   * their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members-injection set and none into getBindings, because construction
    // uses the no-argument constructor and needs no bindings.
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mSharedPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ValidicAppDetailActivity get() {
    ValidicAppDetailActivity result = new ValidicAppDetailActivity();
    // Fields are filled right after construction, so the object returned by get is fully injected.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ValidicAppDetailActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mSharedPersistence = mSharedPersistence.get();
    // Runs after this class's own fields are set, so the base class's fields are filled last.
    supertype.injectMembers(object);
  }

}
