/*
 * Dagger binding for LocationInfoActivity. attach looks up bindings by key for the three injected
 * fields and for BaseActivity's members, and getDependencies reports them to the graph.
 * injectMembers copies each provided value into the activity's fields and then has the supertype
 * binding inject the inherited members. get constructs a new activity and injects it the same way,
 * so attach must run before either get or injectMembers.
 */
package com.belvarel.medical.location;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LocationInfoActivity$$InjectAdapter extends Binding<LocationInfoActivity> implements Provider<LocationInfoActivity>, MembersInjector<LocationInfoActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mSharedPersistence;
  private Binding<Bus> mBus;
  private Binding<BaseActivity> supertype;

  public LocationInfoActivity$$InjectAdapter() {
    // Passes the provide key, the members key, false to mark the binding as non-singleton, and the
    // class the binding is for.
    super("com.belvarel.medical.location.LocationInfoActivity", "members/com.belvarel.medical.location.LocationInfoActivity", false, LocationInfoActivity.class);
  }

  @Override public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", LocationInfoActivity.class, getClass().getClassLoader());
    mSharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", LocationInfoActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LocationInfoActivity.class, getClass().getClassLoader());
    // Uses the members/ key, so BaseActivity's field injection is requested without constructing a
    // BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.belvarel.common.deprecated.BaseActivity", LocationInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into injectMembersBindings because they serve field injection; getBindings stays
    // empty since construction takes no arguments.
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mSharedPersistence);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  @Override public LocationInfoActivity get() {
    LocationInfoActivity result = new LocationInfoActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LocationInfoActivity object) {
    // Each field is filled from the binding that attach resolved; if attach has not run, these
    // bindings are null.
    object.mMixpanelService = mMixpanelService.get();
    object.mSharedPersistence = mSharedPersistence.get();
    object.mBus = mBus.get();
    supertype.injectMembers(object);
  }

}
