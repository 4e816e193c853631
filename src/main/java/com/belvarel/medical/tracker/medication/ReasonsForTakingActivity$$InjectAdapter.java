/*
 * Supplies ReasonsForTakingActivity instances to Dagger and fills their injected fields. The
 * linker calls attach first to resolve the UserProfile binding and the base activity's members
 * binding. getDependencies then reports both as member dependencies so the graph can be checked.
 * get builds a new activity and runs injectMembers, which sets userProfile and passes the same
 * object to the AxialBaseActivity binding so inherited fields are filled too.
 */
package com.belvarel.medical.tracker.medication;

import com.belvarel.common.AxialBaseActivity;
import com.belvarel.medical.models.UserProfile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * dagger inject class
 */
public final class ReasonsForTakingActivity$$InjectAdapter extends Binding<ReasonsForTakingActivity>
        implements Provider<ReasonsForTakingActivity>, MembersInjector<ReasonsForTakingActivity> {
    private Binding<UserProfile> userProfile;
    private Binding<AxialBaseActivity> supertype;

    public ReasonsForTakingActivity$$InjectAdapter() {
        // The first key provides the activity itself and the "members/" key is used when injecting
        // an existing instance. false marks the binding as not a singleton, so each get returns a
        // new object.
        super("com.belvarel.medical.tracker.medication.ReasonsForTakingActivity", "members/com.belvarel.medical.tracker.medication.ReasonsForTakingActivity", false, ReasonsForTakingActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        userProfile = (Binding<UserProfile>) linker.requestBinding("com.belvarel.medical.models.UserProfile", ReasonsForTakingActivity.class, getClass().getClassLoader());
        supertype = (Binding<AxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.AxialBaseActivity", ReasonsForTakingActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(userProfile);
        injectMembersBindings.add(supertype);
    }

    @Override
    public ReasonsForTakingActivity get() {
        ReasonsForTakingActivity result = new ReasonsForTakingActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ReasonsForTakingActivity object) {
        object.userProfile = userProfile.get();
        supertype.injectMembers(object);
    }
}
