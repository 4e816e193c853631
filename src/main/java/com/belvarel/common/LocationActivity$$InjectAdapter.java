/*
 * Member injector for LocationActivity. attach asks the linker for a Bus binding and for the
 * members binding of AxialBaseActivity, and injectMembers sets mBus and then lets the supertype
 * binding fill in the inherited fields.
 */
package com.belvarel.common;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LocationActivity$$InjectAdapter extends Binding<LocationActivity> implements MembersInjector<LocationActivity> {
  private Binding<Bus> mBus;
  private Binding<AxialBaseActivity> supertype;

  public LocationActivity$$InjectAdapter() {
    super(null, "members/com.belvarel.common.LocationActivity", false, LocationActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", LocationActivity.class, getClass().getClassLoader());
    supertype = (Binding<AxialBaseActivity>)linker.requestBinding("members/com.belvarel.common.AxialBaseActivity", LocationActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as members-injection dependencies, so the linker resolves them
    // before injectMembers runs.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LocationActivity object) {
    // attach must have run first, or both bindings are still null.
    object.mBus = mBus.get();
    supertype.injectMembers(object);
  }

}
