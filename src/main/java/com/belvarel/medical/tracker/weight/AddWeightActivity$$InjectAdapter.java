/*
 * Builds AddWeightActivity instances for Dagger and fills their injected fields. attach resolves
 * two field bindings and a members binding for LocationActivity through the Linker, and
 * getDependencies reports all three. get constructs the activity and hands it to injectMembers,
 * which sets the analytics service and shared persistence and then lets the supertype binding
 * inject inherited fields. attach must run before get or injectMembers, because the binding fields
 * stay null until then.
 */
package com.belvarel.medical.tracker.weight;

import com.belvarel.common.LocationActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AddWeightActivity$$InjectAdapter extends Binding<AddWeightActivity> implements Provider<AddWeightActivity>, MembersInjector<AddWeightActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mSharedPersistence;
  private Binding<LocationActivity> supertype;

  public AddWeightActivity$$InjectAdapter() {
    // The first key provides instances and the second injects members; false marks the binding as
    // not singleton.
    super("com.belvarel.medical.tracker.weight.AddWeightActivity", "members/com.belvarel.medical.tracker.weight.AddWeightActivity", false, AddWeightActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", AddWeightActivity.class, getClass().getClassLoader());
    mSharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", AddWeightActivity.class, getClass().getClassLoader());
    // The members/ key requests only field injection for LocationActivity, and the false flag lets
    // that class have no injected fields of its own.
    supertype = (Binding<LocationActivity>) linker.requestBinding("members/com.belvarel.common.LocationActivity", AddWeightActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the get set, because the activity is built
    // with its no-arg constructor and needs nothing to construct it.
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mSharedPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AddWeightActivity get() {
    AddWeightActivity result = new AddWeightActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AddWeightActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mSharedPersistence = mSharedPersistence.get();
    // Fields declared here are set first, then inherited fields through the supertype binding.
    supertype.injectMembers(object);
  }

}
