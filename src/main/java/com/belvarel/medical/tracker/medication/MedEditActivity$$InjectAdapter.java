/*
 * Supplies MedEditActivity instances and fills their injected fields through Dagger's binding
 * graph. In attach the linker resolves one binding for each injected field, plus the members
 * binding of LocationActivity. getDependencies reports all of these as members-injection
 * dependencies. Only after attach may get or injectMembers run, since both read the bindings it
 * sets. get builds the activity with its no-arg constructor and then injects it the same way as an
 * existing instance.
 */
package com.belvarel.medical.tracker.medication;

import com.belvarel.common.LocationActivity;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MedEditActivity$$InjectAdapter extends Binding<MedEditActivity> implements Provider<MedEditActivity>, MembersInjector<MedEditActivity> {
  private Binding<Bus> mBus;
  private Binding<UserProfile> userProfile;
  private Binding<SharedPersistence> sharedPersistence;
  private Binding<LocationActivity> supertype;

  public MedEditActivity$$InjectAdapter() {
    // The first key is the provider key and the second is the members-injection key; NOT_SINGLETON
    // means each get call builds a new activity.
    super("com.belvarel.medical.tracker.medication.MedEditActivity", "members/com.belvarel.medical.tracker.medication.MedEditActivity", NOT_SINGLETON, MedEditActivity.class);
  }

  @Override public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", MedEditActivity.class, getClass().getClassLoader());
    userProfile = (Binding<UserProfile>) linker.requestBinding("com.belvarel.medical.models.UserProfile", MedEditActivity.class, getClass().getClassLoader());
    sharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", MedEditActivity.class, getClass().getClassLoader());
    // Uses the members/ key, so this binds only the field injection of the superclass and gives no
    // way to construct a LocationActivity.
    supertype = (Binding<LocationActivity>) linker.requestBinding("members/com.belvarel.common.LocationActivity", MedEditActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(userProfile);
    injectMembersBindings.add(sharedPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override public MedEditActivity get() {
    MedEditActivity result = new MedEditActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MedEditActivity object) {
    object.mBus = mBus.get();
    object.userProfile = userProfile.get();
    object.sharedPersistence = sharedPersistence.get();
    // The superclass fields are injected after this class's own three fields.
    supertype.injectMembers(object);
  }

}
