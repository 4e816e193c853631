/*
 * A Dagger 1 binding that builds AboutActivity and fills its injected analytics field. attach
 * looks up each dependency by key through the Linker, and getDependencies reports those bindings
 * to the graph. get uses the no-argument constructor and then calls injectMembers, which sets
 * mMixpanelService before handing the object to the base class's binding. attach must run before
 * get or injectMembers, because both binding fields stay null until then.
 */
package com.belvarel.medical.about;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AboutActivity$$InjectAdapter extends Binding<AboutActivity> implements Provider<AboutActivity>, MembersInjector<AboutActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<DeprecatedAxialBaseActivity> supertype;

  public AboutActivity$$InjectAdapter() {
    // The first key is for providing instances and the second, with the "members/" prefix, is for
    // field injection only; false marks the binding as not a singleton.
    super("com.belvarel.medical.about.AboutActivity", "members/com.belvarel.medical.about.AboutActivity", false, AboutActivity.class);
  }

  @Override public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", AboutActivity.class, getClass().getClassLoader());
    // The "members/" key fetches the base activity's field injector rather than a provider, so
    // fields declared in DeprecatedAxialBaseActivity are filled as well.
    supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", AboutActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(supertype);
  }

  @Override public AboutActivity get() {
    AboutActivity result = new AboutActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(AboutActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    // Own fields are set first, then the base class's fields.
    supertype.injectMembers(object);
  }

}
