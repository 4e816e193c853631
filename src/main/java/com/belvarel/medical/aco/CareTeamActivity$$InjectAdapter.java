/*
 * A Dagger 1 binding that builds CareTeamActivity and injects its persistence, event bus and
 * analytics fields. attach resolves each dependency by key through the Linker, and getDependencies
 * lists all four as field-injection dependencies. get constructs with the no-argument constructor
 * and then injects. injectMembers sets the three fields and then delegates to the base class's
 * binding. attach must come first, because every binding field is null until it runs.
 */
package com.belvarel.medical.aco;

import com.belvarel.common.AxialBaseFragmentActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CareTeamActivity$$InjectAdapter extends Binding<CareTeamActivity> implements Provider<CareTeamActivity>, MembersInjector<CareTeamActivity> {
  private Binding<SharedPersistence> mPersistence;
  private Binding<Bus> mBus;
  private Binding<MixpanelService> mMixpanelService;
  private Binding<AxialBaseFragmentActivity> supertype;

  public CareTeamActivity$$InjectAdapter() {
    super("com.belvarel.medical.aco.CareTeamActivity", "members/com.belvarel.medical.aco.CareTeamActivity", false, CareTeamActivity.class);
  }

  @Override public void attach(Linker linker) {
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", CareTeamActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CareTeamActivity.class, getClass().getClassLoader());
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", CareTeamActivity.class, getClass().getClassLoader());
    // The "members/" key asks for AxialBaseFragmentActivity's field injector rather than a
    // provider, so fields the base class declares are filled too.
    supertype = (Binding<AxialBaseFragmentActivity>) linker.requestBinding("members/com.belvarel.common.AxialBaseFragmentActivity", CareTeamActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Nothing is added to getBindings because construction needs no arguments; every dependency
   * serves field injection only.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(supertype);
  }

  @Override public CareTeamActivity get() {
    CareTeamActivity result = new CareTeamActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CareTeamActivity object) {
    object.mPersistence = mPersistence.get();
    object.mBus = mBus.get();
    object.mMixpanelService = mMixpanelService.get();
    // This class's fields are assigned before the base class's, in declaration order.
    supertype.injectMembers(object);
  }

}
