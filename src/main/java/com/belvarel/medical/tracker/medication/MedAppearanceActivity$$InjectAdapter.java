/*
 * Dagger binding that creates MedAppearanceActivity instances and fills their injected fields. The
 * linker first calls attach, which resolves bindings for the Bus, the UserProfile and the
 * AxialBaseActivity members. getDependencies then reports those three so the graph can check them.
 * get or injectMembers read a value from each one. attach must run before any injection, because
 * the three binding fields stay null until it does.
 */
package com.belvarel.medical.tracker.medication;

import com.belvarel.common.AxialBaseActivity;
import com.belvarel.medical.models.UserProfile;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that can inject static and members fields for
 * com.belvarel.medical.tracker.medication.MedAppearanceActivity
 */
public final class MedAppearanceActivity$$InjectAdapter extends Binding<MedAppearanceActivity>
    implements Provider<com.belvarel.medical.tracker.medication.MedAppearanceActivity>, MembersInjector<com.belvarel.medical.tracker.medication.MedAppearanceActivity> {


  private Binding<Bus> mBus;

  private Binding<UserProfile> userProfile;

  private Binding<AxialBaseActivity> supertype;

  /**
   * Creates a new binding to
   * {@link com.belvarel.medical.tracker.medication.MedAppearanceActivity members}.
   */
  public MedAppearanceActivity$$InjectAdapter() {
    // The provide key is the class name, and the members key is that name prefixed with
    // "members/". The false flag marks the binding as not a singleton, so each get call builds a
    // new activity.
    super("com.belvarel.medical.tracker.medication.MedAppearanceActivity", "members/com.belvarel.medical.tracker.medication.MedAppearanceActivity", false,
        com.belvarel.medical.tracker.medication.MedAppearanceActivity.class);
  }

  /**
   * Used internally to link bindings/provider together.
   */
  @Override
  public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.belvarel.medical.tracker.medication.MedAppearanceActivity.class,
        getClass().getClassLoader());
    userProfile = (Binding<UserProfile>) linker.requestBinding("com.belvarel.medical.models.UserProfile", com.belvarel.medical.tracker.medication.MedAppearanceActivity.class,
        getClass().getClassLoader());
    // Requests the superclass's members-injection binding rather than a provider, so fields
    // declared on AxialBaseActivity are filled on the same object.
    supertype = (Binding<AxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.AxialBaseActivity",
        com.belvarel.medical.tracker.medication.MedAppearanceActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members set and none in the get set, because the activity is built with
    // a no-argument constructor that takes no injected values.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(userProfile);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally obtain instances for @Inject fields and methods.
   */
  @Override
  public com.belvarel.medical.tracker.medication.MedAppearanceActivity get() {
    com.belvarel.medical.tracker.medication.MedAppearanceActivity result = new com.belvarel.medical.tracker.medication.MedAppearanceActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject fields/methods.
   */
  @Override
  public void injectMembers(com.belvarel.medical.tracker.medication.MedAppearanceActivity object) {
    object.mBus = mBus.get();
    object.userProfile = userProfile.get();
    // Hands the object to the AxialBaseActivity binding so inherited injected fields are set too;
    // without this step only the two subclass fields would be filled.
    supertype.injectMembers(object);
  }

}
