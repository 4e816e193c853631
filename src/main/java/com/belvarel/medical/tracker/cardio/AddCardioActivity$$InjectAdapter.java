/*
 * Builds and fills an AddCardioActivity for Dagger. attach looks up three bindings: the analytics
 * service, the shared persistence, and the members binding of LocationActivity. getDependencies
 * reports them, and injectMembers copies the two services into the activity's fields before
 * handing the object to the superclass binding. get creates a new activity and injects it. attach
 * has to run before get or injectMembers, because the binding fields stay null until then.
 */
package com.belvarel.medical.tracker.cardio;

import com.belvarel.common.LocationActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing {@link com.belvarel.medical.tracker.cardio.AddCardioActivity}.
 */
public final class AddCardioActivity$$InjectAdapter extends Binding<AddCardioActivity> implements Provider<AddCardioActivity>, MembersInjector<AddCardioActivity> {
	
	private Binding<MixpanelService> mMixpanelService;
    private Binding<SharedPersistence> mSharedPersistence;
    private Binding<LocationActivity> supertype;
    
    /**
     * Creates a new binding to {@link com.belvarel.medical.tracker.cardio.AddCardioActivity}.
     */
    public AddCardioActivity$$InjectAdapter() {
        // The first key is the provider key and the "members/" key is the members-injection key;
        // the false flag marks the binding as not a singleton.
        super("com.belvarel.medical.tracker.cardio.AddCardioActivity", "members/com.belvarel.medical.tracker.cardio.AddCardioActivity", false, AddCardioActivity.class);
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public void attach(Linker linker) {
    	mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", AddCardioActivity.class, getClass().getClassLoader());
    	
    	mSharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", AddCardioActivity.class, getClass().getClassLoader());
        // The "members/" prefix asks for the injector of LocationActivity's own fields rather than
        // for a provider of LocationActivity instances.
        supertype = (Binding<LocationActivity>) linker.requestBinding("members/com.belvarel.common.LocationActivity", AddCardioActivity.class, getClass().getClassLoader(), false, true);
    }
    
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    	// All three go into the members set, and getBindings is left empty, because the activity
    	// is built with its no-argument constructor.
    	injectMembersBindings.add(mMixpanelService);
        injectMembersBindings.add(mSharedPersistence);
        injectMembersBindings.add(supertype);
    }
    
    
    @Override
    public AddCardioActivity get() {
        AddCardioActivity result = new AddCardioActivity();
        injectMembers(result);
        return result;
    }
    
    
    @Override
    public void injectMembers(final AddCardioActivity object) {
    	object.mMixpanelService = mMixpanelService.get();
        object.mSharedPersistence = mSharedPersistence.get();
        // The subclass fields are set first, then the superclass binding fills the inherited
        // LocationActivity fields on the same object.
        supertype.injectMembers(object);
    }
}
