/*
 * Dagger binding that builds PhoneInfoActivity and assigns its injected fields. attach has to be
 * called first, because it looks up the bindings for MixpanelService, SharedPersistence and Bus by
 * type name, and the members injector of CareTeamMemberActivity under its "members/" key. get and
 * injectMembers only read these linked bindings and never resolve anything themselves. The
 * superclass injector runs after the three local fields, so inherited fields are filled on every
 * injection path.
 */
package com.belvarel.medical.contactus;

import com.belvarel.medical.aco.CareTeamMemberActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link PhoneInfoActivity PhoneInfoActivity}'s members.
 *
 */
public final class PhoneInfoActivity$$InjectAdapter extends Binding<PhoneInfoActivity> implements Provider<PhoneInfoActivity>, MembersInjector<PhoneInfoActivity> {
  /**
   * Remains null until attach has linked it.
   */
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mPersistence;
  private Binding<Bus> mBus;
  private Binding<CareTeamMemberActivity> supertype;

  public PhoneInfoActivity$$InjectAdapter() {
    // Passes the provider key, the members key, false to mark the binding as non-singleton, and
    // the class needing it.
    super("com.belvarel.medical.contactus.PhoneInfoActivity", "members/com.belvarel.medical.contactus.PhoneInfoActivity", false, PhoneInfoActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", PhoneInfoActivity.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", PhoneInfoActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PhoneInfoActivity.class, getClass().getClassLoader());
    supertype = (Binding<CareTeamMemberActivity>) linker.requestBinding("members/com.belvarel.medical.aco.CareTeamMemberActivity", PhoneInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These are reported as members-injection dependencies only, since the activity has a
    // no-argument constructor and nothing goes into getBindings.
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  @Override public PhoneInfoActivity get() {
    // Creates a new activity on every call, then fills its fields before returning it.
    PhoneInfoActivity result = new PhoneInfoActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PhoneInfoActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mPersistence = mPersistence.get();
    object.mBus = mBus.get();
    // Delegates last so CareTeamMemberActivity's own injected fields are assigned as well.
    supertype.injectMembers(object);
  }

}
