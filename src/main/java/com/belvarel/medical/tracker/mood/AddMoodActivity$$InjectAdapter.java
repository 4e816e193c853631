/*
 * Supplies AddMoodActivity instances to Dagger and fills their injected fields. attach must run
 * first: it requests bindings for MixpanelService, SharedPersistence and the LocationActivity
 * members, which get() and injectMembers then read. getDependencies reports all three as
 * member-injection dependencies.
 */
package com.belvarel.medical.tracker.mood;

import com.belvarel.common.LocationActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class injection adapter
 */
public final class AddMoodActivity$$InjectAdapter extends Binding<AddMoodActivity> implements Provider<AddMoodActivity>, MembersInjector<AddMoodActivity> {

  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mSharedPersistence;
  private Binding<LocationActivity> supertype;

  public AddMoodActivity$$InjectAdapter() {
    // The first key provides the class and the members/ key injects an existing instance; false
    // marks it as not a singleton, so get() builds a new activity on each call.
    super("com.belvarel.medical.tracker.mood.AddMoodActivity", "members/com.belvarel.medical.tracker.mood.AddMoodActivity", false, AddMoodActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", AddMoodActivity.class, getClass().getClassLoader());
    mSharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", AddMoodActivity.class, getClass().getClassLoader());
    supertype = (Binding<LocationActivity>) linker.requestBinding("members/com.belvarel.common.LocationActivity", AddMoodActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mSharedPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AddMoodActivity get() {
    AddMoodActivity result = new AddMoodActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AddMoodActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mSharedPersistence = mSharedPersistence.get();
    // The activity's own fields are set first, then the LocationActivity binding injects the
    // superclass members into the same object.
    supertype.injectMembers(object);
  }

}
