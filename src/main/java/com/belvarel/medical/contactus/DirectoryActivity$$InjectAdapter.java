/*
 * Dagger binding that creates DirectoryActivity and fills its @Inject fields. attach must run
 * before get or injectMembers, because it resolves the four bindings those methods read. Keys are
 * fully qualified type names, and the "members/" key asks for the superclass's member injector
 * rather than a provider. injectMembers assigns this class's three fields and then lets the
 * CareTeamListActivity binding fill the inherited ones.
 */
package com.belvarel.medical.contactus;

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
 * A binding for {@link DirectoryActivity DirectoryActivity}'s members.
 *
 */
public final class DirectoryActivity$$InjectAdapter extends Binding<DirectoryActivity> implements Provider<DirectoryActivity>, MembersInjector<DirectoryActivity> {
  /**
   * Each of these stays null until attach links it.
   */
  private Binding<MixpanelService> mMixpanelService;
  private Binding<SharedPersistence> mPersistence;
  private Binding<Bus> mBus;
  private Binding<CareTeamListActivity> supertype;

  public DirectoryActivity$$InjectAdapter() {
    // The arguments are the provider key, the members key, false for a non-singleton binding, and
    // the class that requires the binding.
    super("com.belvarel.medical.contactus.DirectoryActivity", "members/com.belvarel.medical.contactus.DirectoryActivity", false, DirectoryActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", DirectoryActivity.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", DirectoryActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", DirectoryActivity.class, getClass().getClassLoader());
    supertype = (Binding<CareTeamListActivity>) linker.requestBinding("members/com.belvarel.medical.aco.CareTeamListActivity", DirectoryActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are members-injection dependencies; getBindings is left untouched because the
    // constructor takes no injected arguments.
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  @Override public DirectoryActivity get() {
    // A fresh instance on each call, since the binding is not a singleton.
    DirectoryActivity result = new DirectoryActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(DirectoryActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mPersistence = mPersistence.get();
    object.mBus = mBus.get();
    // The superclass binding runs last, so fields declared in CareTeamListActivity are set after
    // this class's fields.
    supertype.injectMembers(object);
  }

}
