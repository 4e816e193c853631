/*
 * Dagger binding for TrackerActivity. attach asks the linker for the SharedPersistence and
 * MixpanelService bindings and for members injection of the DeprecatedAxialBaseActivity
 * superclass. injectMembers fills the two fields from those bindings and then hands the object to
 * the superclass binding. attach must run before get or injectMembers, because until then the
 * binding fields are null. getDependencies reports the same three bindings so the graph can be
 * checked.
 */
package com.belvarel.medical.tracker;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TrackerActivity$$InjectAdapter extends Binding<com.belvarel.medical.tracker.TrackerActivity> implements Provider<com.belvarel.medical.tracker.TrackerActivity>, MembersInjector<com.belvarel.medical.tracker.TrackerActivity> {
  private Binding<com.belvarel.medical.sharedpreferences.SharedPersistence> mPersistence;
  private Binding<com.belvarel.services.mixpanel.MixpanelService> mMixpanelService;
  private Binding<com.belvarel.common.DeprecatedAxialBaseActivity> supertype;

  public TrackerActivity$$InjectAdapter() {
    // The arguments are the provide key and the members key; false marks the binding as not a
    // singleton, and the class is recorded as its requirer.
    super("com.belvarel.medical.tracker.TrackerActivity", "members/com.belvarel.medical.tracker.TrackerActivity", false, com.belvarel.medical.tracker.TrackerActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPersistence = (Binding<com.belvarel.medical.sharedpreferences.SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", com.belvarel.medical.tracker.TrackerActivity.class, getClass().getClassLoader());
    mMixpanelService = (Binding<com.belvarel.services.mixpanel.MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", com.belvarel.medical.tracker.TrackerActivity.class, getClass().getClassLoader());
    // The members/ key asks for the superclass's field injections rather than a provider of that
    // type.
    supertype = (Binding<com.belvarel.common.DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", com.belvarel.medical.tracker.TrackerActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members-injection set, since TrackerActivity is filled
    // through its fields and its construction needs nothing.
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.belvarel.medical.tracker.TrackerActivity get() {
    com.belvarel.medical.tracker.TrackerActivity result = new com.belvarel.medical.tracker.TrackerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.belvarel.medical.tracker.TrackerActivity object) {
    // These fields are package-private in TrackerActivity, which this class can reach from the
    // same package; the subclass fields are set before the superclass's.
    object.mPersistence = mPersistence.get();
    object.mMixpanelService = mMixpanelService.get();
    supertype.injectMembers(object);
  }

}
