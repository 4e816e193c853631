/*
 * Lets Dagger build ContactsFragment and fill its four @Inject fields. attach asks the Linker for
 * one binding per dependency key, plus the members binding of AxialBaseFragment. getDependencies
 * reports all five bindings so they are linked first. injectMembers then reads each binding and
 * runs the superclass injection last. attach must run before get or injectMembers, because the
 * binding fields start out null.
 */
package com.belvarel.medical.aco;

import com.belvarel.common.AxialBaseFragment;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.path.android.jobqueue.JobManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for internal use and is subject to change at any moment.
 * <p>
 * Code-generated adapter to help Dagger construct types for members of
 * {@link com.belvarel.medical.aco.ContactsFragment} for injection.
 */
public final class ContactsFragment$$InjectAdapter extends Binding<ContactsFragment> implements Provider<ContactsFragment>, MembersInjector<ContactsFragment> {
  private Binding<JobManager> mJobManager;
  private Binding<Bus> mBus;
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mPersistence;
  private Binding<AxialBaseFragment> supertype;

  public ContactsFragment$$InjectAdapter() {
    // Registers under both the provide key and the members key. The false marks the binding as not
    // a singleton, so each get builds a new fragment.
    super("com.belvarel.medical.aco.ContactsFragment", "members/com.belvarel.medical.aco.ContactsFragment", false, ContactsFragment.class);
  }

  @Override public void attach(Linker linker) {
    mJobManager = (Binding<JobManager>) linker.requestBinding("com.path.android.jobqueue.JobManager", ContactsFragment.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ContactsFragment.class, getClass().getClassLoader());
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", ContactsFragment.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", ContactsFragment.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so the fields that AxialBaseFragment
    // declares are filled through its own binding.
    supertype = (Binding<AxialBaseFragment>) linker.requestBinding("members/com.belvarel.common.AxialBaseFragment", ContactsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mJobManager);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(supertype);
  }

  /**
   * Builds with the no-argument constructor and then injects, so the fragment is fully populated
   * when it is returned.
   */
  @Override public ContactsFragment get() {
    ContactsFragment result = new ContactsFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ContactsFragment object) {
    object.mJobManager = mJobManager.get();
    object.mBus = mBus.get();
    object.mMixpanelService = mMixpanelService.get();
    object.mPersistence = mPersistence.get();
    supertype.injectMembers(object);
  }

}
