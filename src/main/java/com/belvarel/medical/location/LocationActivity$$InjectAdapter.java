/*
 * Dagger binding that creates and fills a LocationActivity. attach must run first: it asks the
 * Linker for the bindings of the three injected fields and for the members-only binding of
 * AxialBaseActivity, and until then every field here is null. get builds the activity with its
 * no-argument constructor and passes it to injectMembers. That method assigns the three fields
 * from their bindings, then hands the object to the supertype binding so the base class's own
 * injected members are filled too. getDependencies reports all four bindings as members-injection
 * dependencies.
 */
package com.belvarel.medical.location;

import com.belvarel.common.AxialBaseActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LocationActivity$$InjectAdapter extends Binding<LocationActivity> implements Provider<LocationActivity>, MembersInjector<LocationActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<Bus> mBus;
  private Binding<SharedPersistence> mPersistence;
  private Binding<AxialBaseActivity> supertype;

  public LocationActivity$$InjectAdapter() {
    // The first key is used to provide new instances and the members/ key to inject existing ones;
    // false marks the binding as not a singleton, so each get call creates a new activity.
    super("com.belvarel.medical.location.LocationActivity", "members/com.belvarel.medical.location.LocationActivity", false, LocationActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", LocationActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LocationActivity.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", LocationActivity.class, getClass().getClassLoader());
    supertype = (Binding<AxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.AxialBaseActivity", LocationActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LocationActivity get() {
    LocationActivity result = new LocationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LocationActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mBus = mBus.get();
    object.mPersistence = mPersistence.get();
    supertype.injectMembers(object);
  }

}
