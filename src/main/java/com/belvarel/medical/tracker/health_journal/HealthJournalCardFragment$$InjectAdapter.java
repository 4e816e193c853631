/*
 * Lets Dagger create HealthJournalCardFragment instances and fill their injected fields. attach
 * resolves bindings for SharedPersistence, MixpanelService and Bus, plus the members binding of
 * CardFragment, and getDependencies reports all four as member-injection dependencies. get builds
 * a fragment with the no-arg constructor, and injectMembers assigns the three fields before
 * passing the object to the CardFragment binding. attach must run before get or injectMembers,
 * since the binding fields stay null until then.
 */
package com.belvarel.medical.tracker.health_journal;

import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HealthJournalCardFragment$$InjectAdapter extends Binding<HealthJournalCardFragment> implements Provider<HealthJournalCardFragment>, MembersInjector<HealthJournalCardFragment> {
  private Binding<SharedPersistence> mPersistence;
  private Binding<MixpanelService> mMixpanelService;
  private Binding<Bus> mBus;
  private Binding<CardFragment> supertype;

  public HealthJournalCardFragment$$InjectAdapter() {
    // Registers under both the provider key and the members/ key; the false flag marks the binding
    // as not a singleton, so each get returns a new fragment.
    super("com.belvarel.medical.tracker.health_journal.HealthJournalCardFragment", "members/com.belvarel.medical.tracker.health_journal.HealthJournalCardFragment", false, HealthJournalCardFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", HealthJournalCardFragment.class, getClass().getClassLoader());
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", HealthJournalCardFragment.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", HealthJournalCardFragment.class, getClass().getClassLoader());
    // The trailing flags are mustHaveInjections false and library true, so CardFragment is
    // accepted even if it declares no injected members of its own.
    supertype = (Binding<CardFragment>) linker.requestBinding("members/com.belvarel.medical.tracker.CardFragment", HealthJournalCardFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HealthJournalCardFragment get() {
    HealthJournalCardFragment result = new HealthJournalCardFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HealthJournalCardFragment object) {
    object.mPersistence = mPersistence.get();
    object.mMixpanelService = mMixpanelService.get();
    object.mBus = mBus.get();
    // The supertype runs last, so the fields CardFragment injects are set after this class's own
    // three.
    supertype.injectMembers(object);
  }

}
