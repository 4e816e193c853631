package com.belvarel.medical.tracker.health_journal;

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
 * A binding of public members in com.belvarel.medical.tracker.health_journal.AddHealthEventFragment
 * for use with {@link dagger.ObjectGraph}.
 */
public final class AddHealthEventFragment$$InjectAdapter
    extends Binding<com.belvarel.medical.tracker.health_journal.AddHealthEventFragment>
    implements Provider<com.belvarel.medical.tracker.health_journal.AddHealthEventFragment>, MembersInjector<com.belvarel.medical.tracker.health_journal.AddHealthEventFragment> {
  private Binding<Bus> mBus;
  private Binding<SharedPersistence> mPersistence;
  private Binding<MixpanelService> mMixpanelService;
  private Binding<AxialBaseFragment> supertype;

  public AddHealthEventFragment$$InjectAdapter() {
    // NOT_SINGLETON: each get() builds a new fragment.
    super("com.belvarel.medical.tracker.health_journal.AddHealthEventFragment", "members/com.belvarel.medical.tracker.health_journal.AddHealthEventFragment", NOT_SINGLETON, com.belvarel.medical.tracker.health_journal.AddHealthEventFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.belvarel.medical.tracker.health_journal.AddHealthEventFragment.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", com.belvarel.medical.tracker.health_journal.AddHealthEventFragment.class, getClass().getClassLoader());
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", com.belvarel.medical.tracker.health_journal.AddHealthEventFragment.class, getClass().getClassLoader());
    // Superclass members are linked by a "members/" key, so only AxialBaseFragment's field
    // injection is looked up, not a provider for it.
    supertype = (Binding<AxialBaseFragment>) linker.requestBinding("members/com.belvarel.common.AxialBaseFragment", com.belvarel.medical.tracker.health_journal.AddHealthEventFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into the member-injection set; construction uses the no-arg constructor, so
    // nothing is needed for getBindings.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-constructed instance of {@code com.belvarel.medical.tracker.health_journal.AddHealthEventFragment}.
   */
  @Override
  public com.belvarel.medical.tracker.health_journal.AddHealthEventFragment get() {
    com.belvarel.medical.tracker.health_journal.AddHealthEventFragment result = new com.belvarel.medical.tracker.health_journal.AddHealthEventFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * Injects any {@code @Inject} annotated methods in the given instance,
   * and any of its supertypes that have not also been injected with this Binding.
   */
  @Override
  public void injectMembers(com.belvarel.medical.tracker.health_journal.AddHealthEventFragment object) {
    // Subclass fields are set first, then the base class injects its own fields.
    object.mBus = mBus.get();
    object.mPersistence = mPersistence.get();
    object.mMixpanelService = mMixpanelService.get();
    supertype.injectMembers(object);
  }

}
