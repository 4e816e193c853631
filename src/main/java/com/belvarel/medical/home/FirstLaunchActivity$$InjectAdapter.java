/*
 * Supplies FirstLaunchActivity to the dependency graph. attach asks the linker for the bindings of
 * its two injected services and of the parent class's members, and getDependencies reports all
 * three. injectMembers fills the activity's fields from those bindings, then lets the parent
 * binding inject its own. get builds a new activity and injects it the same way. attach must run
 * before get or injectMembers, because the binding fields stay null until then.
 */
package com.belvarel.medical.home;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FirstLaunchActivity$$InjectAdapter extends Binding<FirstLaunchActivity>
    implements Provider<FirstLaunchActivity>, MembersInjector<FirstLaunchActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mPersistence;
  private Binding<DeprecatedAxialBaseActivity> supertype;

  public FirstLaunchActivity$$InjectAdapter() {
    super("com.belvarel.medical.home.FirstLaunchActivity", "members/com.belvarel.medical.home.FirstLaunchActivity", false, FirstLaunchActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", FirstLaunchActivity.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", FirstLaunchActivity.class, getClass().getClassLoader());
    // The members/ key asks for the parent class's field injector rather than a provider of the
    // class.
    supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", FirstLaunchActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FirstLaunchActivity get() {
    FirstLaunchActivity result = new FirstLaunchActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FirstLaunchActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mPersistence = mPersistence.get();
    // Delegating covers the injected fields declared in DeprecatedAxialBaseActivity.
    supertype.injectMembers(object);
  }

}
