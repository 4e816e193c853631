/*
 * Dagger binding that builds AddHeadacheActivity and fills its two @Inject fields. It then hands
 * the object to the LocationActivity members binding so inherited fields are injected too. attach
 * must run before get or injectMembers, because it resolves the three bindings by key.
 * getDependencies reports all of them as members-injection dependencies, since the constructor
 * takes no arguments.
 */
package com.belvarel.medical.tracker.headache;

import com.belvarel.common.LocationActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AddHeadacheActivity$$InjectAdapter extends Binding<AddHeadacheActivity> implements Provider<AddHeadacheActivity>, MembersInjector<AddHeadacheActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mSharedPersistence;
  private Binding<LocationActivity> supertype;

  public AddHeadacheActivity$$InjectAdapter() {
    // Registers the provide key and the members key; false marks the binding as not a singleton,
    // so each get builds a new activity.
    super("com.belvarel.medical.tracker.headache.AddHeadacheActivity", "members/com.belvarel.medical.tracker.headache.AddHeadacheActivity", false, AddHeadacheActivity.class);
  }

  @Override public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", AddHeadacheActivity.class, getClass().getClassLoader());
    mSharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", AddHeadacheActivity.class, getClass().getClassLoader());
    supertype = (Binding<LocationActivity>) linker.requestBinding("members/com.belvarel.common.LocationActivity", AddHeadacheActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mSharedPersistence);
    injectMembersBindings.add(supertype);
  }

  /**
   * A new instance per call, fully injected before it is returned.
   */
  @Override public AddHeadacheActivity get() {
    AddHeadacheActivity result = new AddHeadacheActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AddHeadacheActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mSharedPersistence = mSharedPersistence.get();
    // Superclass fields are injected after this class's own two fields.
    supertype.injectMembers(object);
  }

}
