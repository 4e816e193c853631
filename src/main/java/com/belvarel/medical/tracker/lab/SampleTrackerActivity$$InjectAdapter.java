/*
 * Injects the activity's five service dependencies and then its superclass's fields, following
 * Dagger's binding protocol. The linker first calls attach to resolve one binding per dependency.
 * getDependencies then reports those bindings so the graph can be checked and linked. get or
 * injectMembers must not run before attach, because the binding fields are null until then.
 * Construction takes no arguments, so every dependency reaches the activity through field
 * assignment.
 */
package com.belvarel.medical.tracker.lab;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.http.SampleStore;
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
 * A {@code dagger.internal.Binding} for an injectable class.
 */
public final class SampleTrackerActivity$$InjectAdapter
    extends Binding<com.belvarel.medical.tracker.lab.SampleTrackerActivity>
    implements Provider<com.belvarel.medical.tracker.lab.SampleTrackerActivity>,
      MembersInjector<com.belvarel.medical.tracker.lab.SampleTrackerActivity> {
  /**
   * Each binding field is resolved once in attach and is read on every injectMembers call.
   */
  private Binding<SharedPersistence> mSharedPersistence;
  private Binding<SampleStore> mSampleStore;
  private Binding<Bus> mBus;
  private Binding<MixpanelService> mMixpanelService;
  private Binding<JobManager> mJobManager;
  /**
   * Binding for the superclass's own injectable fields; it lets injection continue up the class
   * hierarchy.
   */
  private Binding<DeprecatedAxialBaseActivity> supertype;

  /**
   * Passes the provide key, the members-injection key, false for a non-singleton binding, and the
   * class being injected.
   */
  public SampleTrackerActivity$$InjectAdapter() {
    super("com.belvarel.medical.tracker.lab.SampleTrackerActivity", "members/com.belvarel.medical.tracker.lab.SampleTrackerActivity", false, com.belvarel.medical.tracker.lab.SampleTrackerActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request names the dependency by its fully qualified key and gives the activity class as
    // the requester.
    mSharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", com.belvarel.medical.tracker.lab.SampleTrackerActivity.class, getClass().getClassLoader());
    mSampleStore = (Binding<SampleStore>) linker.requestBinding("com.belvarel.medical.http.SampleStore", com.belvarel.medical.tracker.lab.SampleTrackerActivity.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.belvarel.medical.tracker.lab.SampleTrackerActivity.class, getClass().getClassLoader());
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", com.belvarel.medical.tracker.lab.SampleTrackerActivity.class, getClass().getClassLoader());
    mJobManager = (Binding<JobManager>) linker.requestBinding("com.path.android.jobqueue.JobManager", com.belvarel.medical.tracker.lab.SampleTrackerActivity.class, getClass().getClassLoader());
    // The members/ prefix asks for the superclass's field injector rather than a way to construct
    // it.
    supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", com.belvarel.medical.tracker.lab.SampleTrackerActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers that are
   * needed to instantiate a type with the @Inject annotation on its
   * constructor.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into the members set and none into the constructor set, because the activity is
    // built with its no-argument constructor.
    injectMembersBindings.add(mSharedPersistence);
    injectMembersBindings.add(mSampleStore);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(mJobManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance of
   * {@code com.belvarel.medical.tracker.lab.SampleTrackerActivity}.
   */
  @Override
  public com.belvarel.medical.tracker.lab.SampleTrackerActivity get() {
    // Builds the activity and fills its fields before returning it, so a caller never sees a
    // half-injected instance.
    com.belvarel.medical.tracker.lab.SampleTrackerActivity result = new com.belvarel.medical.tracker.lab.SampleTrackerActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * as well as any inherited by its superclass.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void injectMembers(com.belvarel.medical.tracker.lab.SampleTrackerActivity object) {
    // Each get call asks the binding for a current instance; whether it is shared depends on how
    // that binding is scoped.
    object.mSharedPersistence = mSharedPersistence.get();
    object.mSampleStore = mSampleStore.get();
    object.mBus = mBus.get();
    object.mMixpanelService = mMixpanelService.get();
    object.mJobManager = mJobManager.get();
    // Runs after this class's own fields are set, so the superclass's fields are filled last.
    supertype.injectMembers(object);
  }
}
