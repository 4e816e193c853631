package com.belvarel.medical.tracker;

import com.belvarel.common.ReportActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link TrackerReportActivity} that injects its members.
 */
public final class TrackerReportActivity$$InjectAdapter extends Binding<TrackerReportActivity>
    implements Provider<TrackerReportActivity>, MembersInjector<TrackerReportActivity> {
  private Binding<Bus> mBus;
  private Binding<SharedPersistence> mPersistence;
  private Binding<ReportActivity> supertype;

  public TrackerReportActivity$$InjectAdapter() {
    // The first key is used for provision and the second for members injection. false marks the
    // binding as not a singleton.
    super("com.belvarel.medical.tracker.TrackerReportActivity", "members/com.belvarel.medical.tracker.TrackerReportActivity", false, TrackerReportActivity.class);
  }

  /**
   * Used internally by the framework to associate each binding in the
   * dependency graph with its corresponding field in the target instance.
   *
   * @param linker the linker to use when requesting bindings.
   */
  @SuppressWarnings("unchecked") // in this generated code we can't tell what types all the dependencies are
  @Override public void attach(Linker linker) {
    mBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", TrackerReportActivity.class, getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>)linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", TrackerReportActivity.class, getClass().getClassLoader());
    // The last two arguments ask for a members-only binding of the superclass, so that
    // ReportActivity's own injected fields get populated.
    supertype = (Binding<ReportActivity>)linker.requestBinding("members/com.belvarel.common.ReportActivity", TrackerReportActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by the framework to resolve all of this binding's
   * transitive dependencies. Dependencies should be added to the
   * {@code getBindings} set.
   *
   * @param getBindings a set; add bindings for any transitive dependencies
   * @param injectMembersBindings a set; add bindings for any transitive
   *     dependencies used only to inject members.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mPersistence);
    // All three are recorded only as members-injection dependencies, because this class is created
    // by Android and only has its fields filled in.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance of {@code TrackerReportActivity}.
   *
   * @return a fully injected instance of {@code TrackerReportActivity}.
   */
  @Override public TrackerReportActivity get() {
    TrackerReportActivity result = new TrackerReportActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * as well as any supertypes.
   *
   * @param object an instance to inject members into.
   */
  @Override public void injectMembers(TrackerReportActivity object) {
    // These are direct field writes, so the fields must not be private, and they must be set
    // before onCreate reads mBus and mPersistence.
    object.mBus = mBus.get();
    object.mPersistence = mPersistence.get();
    // The superclass is injected last, after this class's own fields are assigned.
    supertype.injectMembers(object);
  }

}
