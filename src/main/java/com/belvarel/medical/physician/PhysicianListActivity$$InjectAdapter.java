package com.belvarel.medical.physician;

import com.belvarel.medical.aco.CareTeamListActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding between a PhysicianListActivity and its dependencies.
 *
 * Generally, a binding has a reference to each of a class's injectable
 * dependencies. To instantiate a PhysicianListActivity, call:
 * <pre>
 *     PhysicianListActivity result = new PhysicianListActivity();
 *     injectMembers(result);
 * </pre>
 *
 * This class is a member of your application's static dependency graph. There
 * may only be a single binding for any given key in the object graph.
 */
public final class PhysicianListActivity$$InjectAdapter extends Binding<PhysicianListActivity>
    implements Provider<PhysicianListActivity>, MembersInjector<PhysicianListActivity> {
  private Binding<SharedPersistence> mPersistence;
  private Binding<MixpanelService> mMixpanelService;
  private Binding<Bus> mBus;
  private Binding<CareTeamListActivity> supertype;

  public PhysicianListActivity$$InjectAdapter() {
    // The third argument marks the binding as not a singleton, so each get() makes a new activity.
    super("com.belvarel.medical.physician.PhysicianListActivity", "members/com.belvarel.medical.physician.PhysicianListActivity",
        false/*singleton*/, PhysicianListActivity.class);
  }

  /**
   * Used internally to link bindings/providers together.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence",
        PhysicianListActivity.class, getClass().getClassLoader());
    mMixpanelService = (Binding<MixpanelService>)
        linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", PhysicianListActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PhysicianListActivity.class, getClass().getClassLoader());
    // The last two arguments (false, true) make this a members-only request for
    // CareTeamListActivity, which injects fields into an existing object rather than building one.
    supertype = (Binding<CareTeamListActivity>)linker.requestBinding(
        "members/com.belvarel.medical.aco.CareTeamListActivity", PhysicianListActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go in the members set; none are needed to construct the object, which has
    // a no-argument constructor.
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding's key.
   */
  @Override
  public PhysicianListActivity get() {
    PhysicianListActivity result = new PhysicianListActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting all of its superclasses and interfaces.
   */
  @Override
  public void injectMembers(PhysicianListActivity object) {
    // Direct field writes, so these fields must stay package-visible or wider in
    // PhysicianListActivity.
    object.mPersistence = mPersistence.get();
    object.mMixpanelService = mMixpanelService.get();
    object.mBus = mBus.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
