/*
 * Dagger binding that builds and fills DosageActivity. attach must run first to resolve bindings
 * for the Bus, UserProfile and SharedPersistence fields and for the members of AxialBaseActivity.
 * get then creates an activity with the no-argument constructor and passes it to injectMembers.
 * injectMembers sets the three fields and hands the base-class fields to the supertype binding.
 */
package com.belvarel.medical.tracker.medication;

import com.belvarel.common.AxialBaseActivity;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} which injects the dependencies of {@code members/com.belvarel.medical.tracker.medication.DosageActivity}, and can inject the members of instances of DosageActivity.
 */
public final class DosageActivity$$InjectAdapter extends Binding<DosageActivity> implements Provider<DosageActivity>, MembersInjector<DosageActivity> {
  private Binding<Bus> mBus;
  private Binding<UserProfile> userProfile;
  private Binding<SharedPersistence> sharedPersistence;
  private Binding<AxialBaseActivity> supertype;

  public DosageActivity$$InjectAdapter() {
    // The second key, prefixed with members/, is the one used for member injection; false marks
    // the binding as not a singleton, so each get returns a new instance.
    super("com.belvarel.medical.tracker.medication.DosageActivity", "members/com.belvarel.medical.tracker.medication.DosageActivity", false, DosageActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DosageActivity.class, getClass().getClassLoader());
    userProfile = (Binding<UserProfile>) linker.requestBinding("com.belvarel.medical.models.UserProfile", DosageActivity.class, getClass().getClassLoader());
    sharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", DosageActivity.class, getClass().getClassLoader());
    // Requested by its members/ key and used here only through injectMembers, so only the base
    // class's fields are filled.
    supertype = (Binding<AxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.AxialBaseActivity", DosageActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings are member dependencies; the constructor takes no injected arguments, so
    // nothing goes into getBindings.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(userProfile);
    injectMembersBindings.add(sharedPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DosageActivity get() {
    DosageActivity result = new DosageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DosageActivity object) {
    object.mBus = mBus.get();
    object.userProfile = userProfile.get();
    object.sharedPersistence = sharedPersistence.get();
    supertype.injectMembers(object);
  }

}
