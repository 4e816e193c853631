/*
 * Binds HealthLibraryActivity into a Dagger object graph. attach looks up the MixpanelService
 * binding and the members injector of DeprecatedAxialBaseActivity, and getDependencies reports
 * both. get builds an activity and injects it, and injectMembers fills the field and then the
 * superclass members. attach must run before get or injectMembers, because both bindings stay null
 * until then.
 */
package com.belvarel.medical.library;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HealthLibraryActivity$$InjectAdapter extends Binding<HealthLibraryActivity> implements Provider<HealthLibraryActivity>, MembersInjector<HealthLibraryActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<DeprecatedAxialBaseActivity> supertype;

  public HealthLibraryActivity$$InjectAdapter() {
    super("com.belvarel.medical.library.HealthLibraryActivity", "members/com.belvarel.medical.library.HealthLibraryActivity", false, HealthLibraryActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", HealthLibraryActivity.class, getClass().getClassLoader());
    // The members/ key asks for the injector of the superclass's fields, not for a provider of new
    // instances.
    supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", HealthLibraryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HealthLibraryActivity get() {
    HealthLibraryActivity result = new HealthLibraryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HealthLibraryActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    // The subclass field is set first, then the superclass members, both from bindings resolved in
    // attach.
    supertype.injectMembers(object);
  }

}
