/*
 * Lets Dagger's linker create and fill GridMenuActivity instances. attach resolves bindings for
 * MixpanelService, SharedPersistence and the base class's members, and getDependencies reports
 * them to the linker. injectMembers copies the resolved values into the activity's fields, then
 * passes the same object to the base-class members binding. attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.belvarel.medical.home;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class GridMenuActivity$$InjectAdapter extends Binding<GridMenuActivity> implements Provider<GridMenuActivity>, MembersInjector<GridMenuActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mPersistence;
  private Binding<DeprecatedAxialBaseActivity> supertype;

  public GridMenuActivity$$InjectAdapter() {
    // The first key is the provide key and the second is the members-injection key; false marks
    // the binding as not a singleton.
    super("com.belvarel.medical.home.GridMenuActivity", "members/com.belvarel.medical.home.GridMenuActivity", false, GridMenuActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", GridMenuActivity.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", GridMenuActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the base class's field injection rather than a provider, so the
    // base type's own fields are filled on this same object.
    supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", GridMenuActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members-injection set, since they are used only to fill fields; the
    // no-argument constructor needs nothing, so getBindings stays empty.
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GridMenuActivity get() {
    // Builds the activity with its no-argument constructor, then injects it exactly as an
    // externally created instance would be.
    GridMenuActivity result = new GridMenuActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GridMenuActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mPersistence = mPersistence.get();
    // Subclass fields are set first, then the base-class binding fills
    // DeprecatedAxialBaseActivity's fields on the same object.
    supertype.injectMembers(object);
  }
}
