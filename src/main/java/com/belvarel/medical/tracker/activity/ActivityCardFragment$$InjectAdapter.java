package com.belvarel.medical.tracker.activity;

import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<ActivityCardFragment>} which delegates to the bindings of its
 * injected fields and its supertype in order to inject an instance of
 * {@link ActivityCardFragment}.
 */
public final class ActivityCardFragment$$InjectAdapter extends Binding<ActivityCardFragment>
    implements Provider<ActivityCardFragment>, MembersInjector<ActivityCardFragment> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<Bus> mBus;
  private Binding<SharedPersistence> mPersistence;
  private Binding<CardFragment> supertype;

  public ActivityCardFragment$$InjectAdapter() {
    // The constructor arguments are the provider key, the members key, not a singleton, and the
    // injected class.
    super("com.belvarel.medical.tracker.activity.ActivityCardFragment", "members/com.belvarel.medical.tracker.activity.ActivityCardFragment", false, ActivityCardFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", ActivityCardFragment.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ActivityCardFragment.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", ActivityCardFragment.class, getClass().getClassLoader());
    // The supertype binding is requested as members-only, so CardFragment's own fields are
    // injected along with these.
    supertype = (Binding<CardFragment>) linker.requestBinding("members/com.belvarel.medical.tracker.CardFragment", ActivityCardFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the direct dependencies of the subject binding.  Used
   * internally to traverse a graph of bindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are member-injection dependencies; none is needed to construct the instance.
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance of ActivityCardFragment and injects its members.
   */
  @Override public ActivityCardFragment get() {
    // The instance is built with the no-argument constructor, then its fields are filled in.
    ActivityCardFragment result = new ActivityCardFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Uses the injected field and supertype bindings to
   * inject their values into {@code object}.
   */
  @Override public void injectMembers(ActivityCardFragment object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mBus = mBus.get();
    object.mPersistence = mPersistence.get();
    // Injects the supertype last, after this class's own three fields.
    supertype.injectMembers(object);
  }

}
