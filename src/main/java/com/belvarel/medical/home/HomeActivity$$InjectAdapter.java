/*
 * Dagger binding that creates and fills a HomeActivity. attach asks the linker for one binding for
 * each injected field, plus the members binding of DeprecatedAxialBaseActivity. getDependencies
 * reports those bindings so the linker can resolve them. get or injectMembers then takes each
 * value from its binding and stores it in the activity's matching field. attach must run first,
 * because the binding fields stay null until it does. The target fields carry no access modifier,
 * so this class in the same package can assign them directly.
 */
package com.belvarel.medical.home;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.google.GCMServices;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.path.android.jobqueue.JobManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link HomeActivity}'s  members
 */
public final class HomeActivity$$InjectAdapter extends Binding<HomeActivity> implements Provider<HomeActivity>,
        MembersInjector<HomeActivity> {
    private Binding<GCMServices> mGCMServices;
    private Binding<SharedPersistence> mPersistence;
    private Binding<HTTPService> mUtils;
    private Binding<Bus> mBus;
    private Binding<JobManager> mJobManager;
    private Binding<MixpanelService> mMixpanelService;
    private Binding<DeprecatedAxialBaseActivity> supertype;

    public HomeActivity$$InjectAdapter() {
        // The first key is the provide key for the class itself and the second is its members key.
        // false marks the binding as not a singleton, so every get() builds a new activity.
        super("com.belvarel.medical.home.HomeActivity", "members/com.belvarel.medical.home.HomeActivity", false, HomeActivity
                .class);
    }
    /**
     * @param linker - links all bindings together
     */
    @Override
    public void attach(Linker linker) {
        mGCMServices = (Binding<GCMServices>) linker.requestBinding("com.belvarel.services.google.GCMServices",
                HomeActivity.class, getClass().getClassLoader());
        mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence",
                HomeActivity.class, getClass().getClassLoader());
        mUtils = (Binding<HTTPService>) linker.requestBinding("com.belvarel.services.network.HTTPService",
                HomeActivity.class, getClass().getClassLoader());
        mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
                HomeActivity.class, getClass().getClassLoader());
        mJobManager = (Binding<JobManager>) linker.requestBinding("com.path.android.jobqueue.JobManager",
                HomeActivity.class, getClass().getClassLoader());
        mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService",
                HomeActivity.class, getClass().getClassLoader());
        // The parent's members binding is requested with mustHaveInjections set to false and
        // library set to true, so linking accepts it even when the parent has no injected fields
        // of its own.
        supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com" +
                ".belvarel.common.DeprecatedAxialBaseActivity", HomeActivity.class, getClass()
                .getClassLoader(), false, true);
    }

    /**
     * @param injectMembersBindings - members in the bindings
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven bindings are member-injection dependencies and none are constructor
        // dependencies, because get() builds the activity with its no-argument constructor.
        injectMembersBindings.add(mGCMServices);
        injectMembersBindings.add(mPersistence);
        injectMembersBindings.add(mUtils);
        injectMembersBindings.add(mBus);
        injectMembersBindings.add(mJobManager);
        injectMembersBindings.add(mMixpanelService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public HomeActivity get() {
        HomeActivity result = new HomeActivity();
        injectMembers(result);
        return result;
    }

    /**
     * injects members
     * @param object HomeActivity
     */
    @Override
    public void injectMembers(HomeActivity object) {
        object.mGCMServices = mGCMServices.get();
        object.mPersistence = mPersistence.get();
        object.mUtils = mUtils.get();
        object.mBus = mBus.get();
        object.mJobManager = mJobManager.get();
        object.mMixpanelService = mMixpanelService.get();
        // The parent's fields are injected after this class's own six.
        supertype.injectMembers(object);
    }
}
