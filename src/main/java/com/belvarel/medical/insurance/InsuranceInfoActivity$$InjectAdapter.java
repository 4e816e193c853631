/*
 * Dagger binding that creates InsuranceInfoActivity instances and fills their injected fields.
 * attach looks up the MixpanelService binding and the members binding of
 * DeprecatedAxialBaseActivity from the linker. getDependencies reports both as members-injection
 * dependencies. injectMembers sets mMixpanelService and then has the supertype binding inject the
 * inherited fields. attach must run before get or injectMembers, because both binding fields start
 * out null.
 */
package com.belvarel.medical.insurance;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for Dagger to inject dependecies in InsuranceInfoActivity, also to be used by
 * Dagger as {@code Provider}.
 *
 * Constructor calls in a super call so Dagger can know about the superclass type
 * required to inject dependencies for it.
 *
 * @see javax.inject.Provider
 */
public final class InsuranceInfoActivity$$InjectAdapter extends Binding<InsuranceInfoActivity>
    implements Provider<InsuranceInfoActivity>, MembersInjector<InsuranceInfoActivity> {
  private Binding<MixpanelService> mMixpanelService;

  /** Dependency needed to inject superclass members*/
  private Binding<DeprecatedAxialBaseActivity> supertype;

  public InsuranceInfoActivity$$InjectAdapter() {
    // Passes the provide key, the "members/" key used for field injection, false for not a
    // singleton, and the class that needs this binding.
    super(
        "com.belvarel.medical.insurance.InsuranceInfoActivity",
        "members/com.belvarel.medical.insurance.InsuranceInfoActivity",
        false,
        InsuranceInfoActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mMixpanelService =
        (Binding<MixpanelService>) linker.requestBinding(
            "com.belvarel.services.mixpanel.MixpanelService",
            InsuranceInfoActivity.class,
            getClass().getClassLoader());

    // Requested by its "members/" key, so this binding injects the superclass's fields rather than
    // constructing a DeprecatedAxialBaseActivity.
    supertype =
        (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding(
            "members/com.belvarel.common.DeprecatedAxialBaseActivity",
            InsuranceInfoActivity.class,
            getClass().getClassLoader(),
            false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(supertype);
  }

  @Override public InsuranceInfoActivity get() {
    // Builds the activity with its no-argument constructor and then injects it exactly as
    // injectMembers does for an existing instance.
    InsuranceInfoActivity result = new InsuranceInfoActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(InsuranceInfoActivity object) {
    // Assigns the package-private field directly, which works only because this class is in the
    // same package as InsuranceInfoActivity.
    object.mMixpanelService = mMixpanelService.get();
    supertype.injectMembers(object);
  }

}
