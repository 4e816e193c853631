/*
 * Lets Dagger's linker create and fill LoginActivity instances. attach resolves SharedPersistence,
 * MixpanelService and the base class's members binding, and getDependencies lists all three as
 * field dependencies. get builds the activity and injects it. injectMembers sets the two fields
 * and then lets the base binding fill DeprecatedAxialBaseActivity's fields on the same object.
 * attach must run before get or injectMembers, or the binding fields are still null.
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

public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> implements Provider<LoginActivity>, MembersInjector<LoginActivity> {
  private Binding<SharedPersistence> mSharedPersistence;
  private Binding<MixpanelService> mMixpanelService;
  private Binding<DeprecatedAxialBaseActivity> supertype;

  public LoginActivity$$InjectAdapter() {
    // The first key is the provide key and the second the members-injection key; false marks the
    // binding as not a singleton.
    super("com.belvarel.medical.home.LoginActivity", "members/com.belvarel.medical.home.LoginActivity", false, LoginActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mSharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", LoginActivity.class, getClass().getClassLoader());
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", LoginActivity.class, getClass().getClassLoader());
    // The "members/" key requests field injection for the base class rather than a provider of it.
    supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", LoginActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, because the constructor takes no injected arguments.
    injectMembersBindings.add(mSharedPersistence);
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoginActivity get() {
    LoginActivity result = new LoginActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginActivity object) {
    object.mSharedPersistence = mSharedPersistence.get();
    object.mMixpanelService = mMixpanelService.get();
    // Subclass fields are filled before the base-class fields.
    supertype.injectMembers(object);
  }
}
