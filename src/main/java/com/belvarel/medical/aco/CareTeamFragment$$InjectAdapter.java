/*
 * Dagger binding for CareTeamFragment that both builds new instances and fills the injected fields
 * of existing ones. Dagger calls attach to resolve the bus, analytics and persistence bindings
 * plus the base fragment's member binding, and reads them through getDependencies. Only after that
 * may get or injectMembers run, since both dereference those bindings.
 */
package com.belvarel.medical.aco;

import com.belvarel.common.AxialBaseFragment;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates CareTeamFragment and injects its fields.
 */
public final class CareTeamFragment$$InjectAdapter extends Binding<CareTeamFragment> implements Provider<CareTeamFragment>, MembersInjector<CareTeamFragment> {
  private Binding<Bus> mBus;
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mPersistence;
  private Binding<AxialBaseFragment> supertype;

  /**
   * Registers under both the plain key and the members key; the false flag marks it as not a
   * singleton, so every get builds a new fragment.
   */
  public CareTeamFragment$$InjectAdapter() {
    super("com.belvarel.medical.aco.CareTeamFragment", "members/com.belvarel.medical.aco.CareTeamFragment", false, CareTeamFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", CareTeamFragment.class, getClass().getClassLoader());
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", CareTeamFragment.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", CareTeamFragment.class, getClass().getClassLoader());
    // The members binding of AxialBaseFragment lets that class's own injected fields be filled as
    // well.
    supertype = (Binding<AxialBaseFragment>) linker.requestBinding("members/com.belvarel.common.AxialBaseFragment", CareTeamFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go to the members set and none to the get set, because the no-argument constructor
    // needs nothing injected.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CareTeamFragment get() {
    CareTeamFragment result = new CareTeamFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CareTeamFragment object) {
    object.mBus = mBus.get();
    object.mMixpanelService = mMixpanelService.get();
    object.mPersistence = mPersistence.get();
    // The base class's fields are injected after this class's three.
    supertype.injectMembers(object);
  }

}
