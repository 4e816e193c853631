package com.belvarel.medical.home;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.path.android.jobqueue.JobManager;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LaunchActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the members of LaunchActivity
 * <li>Satisfying the {@code Binding<LaunchActivity>} used to inject LaunchActivity
 * <li>Satisfying the transitive {@code Binding<LaunchActivity>} dependencies
 * </ul>
 * <p>Note that the injection of {@link LaunchActivity} directly implies that all
 * of its {@code Inject}-annotated fields and methods WILL be injected.
 */
public final class LaunchActivity$$InjectAdapter extends Binding<LaunchActivity>
    implements Provider<LaunchActivity>, MembersInjector<LaunchActivity> {
  /**
   * Dependency injection adapter. Each field holds the binding for the matching Inject field of
   * the activity.
   */
  private Binding<SharedPersistence> mPersistence;
  private Binding<LaunchActivityUtils> mUtils;
  private Binding<Bus> mBus;
  private Binding<JobManager> mJobManager;
  private Binding<MixpanelService> mMixpanelService;
  private Binding<DeprecatedAxialBaseActivity> supertype;

  public LaunchActivity$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so each get builds a new activity.
    super("com.belvarel.medical.home.LaunchActivity", "members/com.belvarel.medical.home.LaunchActivity", false, LaunchActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", LaunchActivity.class, getClass().getClassLoader());
    mUtils = (Binding<LaunchActivityUtils>) linker.requestBinding("com.belvarel.medical.home.LaunchActivityUtils", LaunchActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", LaunchActivity.class, getClass().getClassLoader());
    mJobManager = (Binding<JobManager>) linker.requestBinding("com.path.android.jobqueue.JobManager", LaunchActivity.class, getClass().getClassLoader());
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", LaunchActivity.class, getClass().getClassLoader());
    // The supertype is requested as a members binding, so base class fields are injected after
    // this class's own fields.
    supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", LaunchActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings are members dependencies only, since the activity has no injected constructor.
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(mUtils);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mJobManager);
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LaunchActivity get() {
    LaunchActivity result = new LaunchActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LaunchActivity object) {
    object.mPersistence = mPersistence.get();
    object.mUtils = mUtils.get();
    object.mBus = mBus.get();
    object.mJobManager = mJobManager.get();
    object.mMixpanelService = mMixpanelService.get();
    // Base class members go last. Fields here never depend on the order of assignment.
    supertype.injectMembers(object);
  }

}
