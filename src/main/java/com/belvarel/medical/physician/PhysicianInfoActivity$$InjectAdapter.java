/*
 * Injects PhysicianInfoActivity's dependencies. attach asks the Linker for MixpanelService,
 * SharedPersistence and Bus, plus the members binding of CareTeamMemberActivity. getDependencies
 * reports all four as members dependencies. injectMembers copies each resolved value into the
 * activity's fields and then lets the parent binding fill the inherited ones. attach must run
 * before get or injectMembers, because the binding fields stay null until then.
 */
package com.belvarel.medical.physician;

import com.belvarel.medical.aco.CareTeamMemberActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhysicianInfoActivity$$InjectAdapter extends Binding<PhysicianInfoActivity> implements Provider<PhysicianInfoActivity>, MembersInjector<PhysicianInfoActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mPersistence;
  private Binding<Bus> mBus;
  private Binding<CareTeamMemberActivity> supertype;

  public PhysicianInfoActivity$$InjectAdapter() {
    // Registers both the provide key and the members key for the activity; false marks it as not a
    // singleton.
    super("com.belvarel.medical.physician.PhysicianInfoActivity", "members/com.belvarel.medical.physician.PhysicianInfoActivity", false, PhysicianInfoActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", PhysicianInfoActivity.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", PhysicianInfoActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PhysicianInfoActivity.class, getClass().getClassLoader());
    // The last two arguments request the parent's members binding without requiring it to have
    // injected fields, and mark it as a library binding.
    supertype = (Binding<CareTeamMemberActivity>) linker.requestBinding("members/com.belvarel.medical.aco.CareTeamMemberActivity", PhysicianInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PhysicianInfoActivity get() {
    // Builds through the no-arg constructor, then injects exactly as injectMembers does for an
    // existing instance.
    PhysicianInfoActivity result = new PhysicianInfoActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhysicianInfoActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mPersistence = mPersistence.get();
    object.mBus = mBus.get();
    // The parent's fields are filled after this class's own three.
    supertype.injectMembers(object);
  }

}
