/*
 * Supplies MedicationSuggestionFragment instances to the dependency graph and fills their injected
 * fields. attach looks up bindings for Bus, UserProfile and SharedPersistence, plus the member
 * binding of the base fragment, and must run before get or injectMembers, which read those
 * bindings. get creates a fragment with the no-arg constructor and then runs injectMembers on it.
 */
package com.belvarel.medical.tracker.medication;

import com.belvarel.common.AxialBaseFragment;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MedicationSuggestionFragment$$InjectAdapter extends Binding<MedicationSuggestionFragment> implements Provider<MedicationSuggestionFragment>, MembersInjector<MedicationSuggestionFragment> {
  private Binding<Bus> mBus;
  private Binding<UserProfile> mUserProfile;
  private Binding<SharedPersistence> sharedPersistence;
  private Binding<AxialBaseFragment> supertype;

  public MedicationSuggestionFragment$$InjectAdapter() {
    // Passes the key used to provide the type and the key used to inject members. The false flag
    // means each get call builds a new instance rather than reusing one.
    super("com.belvarel.medical.tracker.medication.MedicationSuggestionFragment", "members/com.belvarel.medical.tracker.medication.MedicationSuggestionFragment", false, MedicationSuggestionFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MedicationSuggestionFragment.class, getClass().getClassLoader());
    mUserProfile = (Binding<UserProfile>) linker.requestBinding("com.belvarel.medical.models.UserProfile", MedicationSuggestionFragment.class, getClass().getClassLoader());
    sharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", MedicationSuggestionFragment.class, getClass().getClassLoader());
    // Asks for the members binding of AxialBaseFragment, so the fields declared in the base class
    // are filled as well.
    supertype = (Binding<AxialBaseFragment>) linker.requestBinding("members/com.belvarel.common.AxialBaseFragment", MedicationSuggestionFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into the get set, because the fragment is
    // built with a no-arg constructor and needs nothing at construction time.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mUserProfile);
    injectMembersBindings.add(sharedPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MedicationSuggestionFragment get() {
    MedicationSuggestionFragment result = new MedicationSuggestionFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MedicationSuggestionFragment object) {
    // Fields are assigned directly, so they must stay non-private in MedicationSuggestionFragment.
    object.mBus = mBus.get();
    object.mUserProfile = mUserProfile.get();
    object.sharedPersistence = sharedPersistence.get();
    // Runs after the fragment's own fields are set, and fills the fields inherited from the base
    // fragment.
    supertype.injectMembers(object);
  }

}
