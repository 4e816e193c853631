/*
 * Performs field injection for ContactUsActivity within Dagger's object graph. attach must run
 * first, asking the linker for the MixpanelService, Bus and AxialBaseListActivity members
 * bindings, and getDependencies reports all three as members-injection dependencies. injectMembers
 * copies the two services into the activity's fields and then lets the base class binding inject
 * its own fields. get builds a new activity with the no-argument constructor and injects it.
 */
package com.belvarel.medical.contactus;

import com.belvarel.common.AxialBaseListActivity;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that injects the fields of ContactUsActivity.
 */
public final class ContactUsActivity$$InjectAdapter extends Binding<ContactUsActivity> implements Provider<ContactUsActivity>, MembersInjector<ContactUsActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<Bus> mBus;
  private Binding<AxialBaseListActivity> supertype;

  public ContactUsActivity$$InjectAdapter() {
    // Registers the provide key and the members key for the activity; the false flag marks the
    // binding as not a singleton.
    super("com.belvarel.medical.contactus.ContactUsActivity", "members/com.belvarel.medical.contactus.ContactUsActivity", false, ContactUsActivity.class);
  }

  @Override public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", ContactUsActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ContactUsActivity.class, getClass().getClassLoader());
    supertype = (Binding<AxialBaseListActivity>) linker.requestBinding("members/com.belvarel.common.AxialBaseListActivity", ContactUsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  @Override public ContactUsActivity get() {
    ContactUsActivity result = new ContactUsActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ContactUsActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    object.mBus = mBus.get();
    supertype.injectMembers(object);
  }
}
