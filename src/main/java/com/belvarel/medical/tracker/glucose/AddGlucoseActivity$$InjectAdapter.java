/*
 * Supplies and fills AddGlucoseActivity instances through Dagger's binding graph. attach asks the
 * linker for the MixpanelService and SharedPersistence bindings and for the members binding of
 * LocationActivity, getDependencies reports all three as members-injection dependencies, and get
 * or injectMembers then reads them. attach must have run before get or injectMembers, because
 * until then the three binding fields are null.
 */
package com.belvarel.medical.tracker.glucose;

import com.belvarel.common.LocationActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AddGlucoseActivity$$InjectAdapter extends Binding<AddGlucoseActivity> implements Provider<AddGlucoseActivity>, MembersInjector<AddGlucoseActivity> {
    private Binding<MixpanelService> mMixpanelService;
    private Binding<SharedPersistence> mSharedPersistence;
    private Binding<LocationActivity> supertype;

    public AddGlucoseActivity$$InjectAdapter() {
        // The provide key and the "members/" key both name the activity, and false marks it as not
        // a singleton, so get builds a new instance on each call.
        super("com.belvarel.medical.tracker.glucose.AddGlucoseActivity", "members/com.belvarel.medical.tracker.glucose.AddGlucoseActivity", false, AddGlucoseActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", AddGlucoseActivity.class, getClass().getClassLoader());
        mSharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", AddGlucoseActivity.class, getClass().getClassLoader());
        // Requests only the superclass's members binding, so fields declared on LocationActivity
        // are filled by that binding instead of being listed here.
        supertype = (Binding<LocationActivity>) linker.requestBinding("members/com.belvarel.common.LocationActivity", AddGlucoseActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mMixpanelService);
        injectMembersBindings.add(mSharedPersistence);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AddGlucoseActivity get() {
        AddGlucoseActivity result = new AddGlucoseActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AddGlucoseActivity object) {
        object.mMixpanelService = mMixpanelService.get();
        object.mSharedPersistence = mSharedPersistence.get();
        // Runs after this class's own two fields are set, and the superclass binding then fills
        // the inherited fields.
        supertype.injectMembers(object);
    }
}
