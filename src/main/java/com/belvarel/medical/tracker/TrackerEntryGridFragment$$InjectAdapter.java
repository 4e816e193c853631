/*
 * Supplies the Dagger binding that both builds a TrackerEntryGridFragment and fills the injected
 * fields of an existing one. attach asks the Linker for the SharedPersistence and Bus bindings and
 * for the members binding of AxialBaseFragment. getDependencies reports all three as
 * member-injection dependencies. get and injectMembers then read those bindings, so attach must
 * run before either of them, or the binding fields are still null. injectMembers sets this class's
 * fields first and then hands the object to the superclass binding.
 */
package com.belvarel.medical.tracker;

import com.belvarel.common.AxialBaseFragment;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TrackerEntryGridFragment$$InjectAdapter extends Binding<TrackerEntryGridFragment>
    implements Provider<TrackerEntryGridFragment>, MembersInjector<TrackerEntryGridFragment> {
  private Binding<SharedPersistence> mPersistence;
  private Binding<Bus> mBus;
  private Binding<AxialBaseFragment> supertype;

  public TrackerEntryGridFragment$$InjectAdapter() {
    // The provide key and the "members/" key let this one adapter answer requests for a new
    // fragment and requests to inject an existing instance.
    super("com.belvarel.medical.tracker.TrackerEntryGridFragment", "members/com.belvarel.medical.tracker.TrackerEntryGridFragment", false, TrackerEntryGridFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.  This method is called only once
   * all linked bindings have been created.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", TrackerEntryGridFragment.class, getClass().getClassLoader());
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TrackerEntryGridFragment.class, getClass().getClassLoader());
    // The extra flags are passed only for the superclass members lookup, unlike the two field
    // bindings above.
    supertype = (Binding<AxialBaseFragment>) linker.requestBinding("members/com.belvarel.common.AxialBaseFragment", TrackerEntryGridFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because get() calls
    // a no-argument constructor and needs nothing for construction.
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TrackerEntryGridFragment get() {
    TrackerEntryGridFragment result = new TrackerEntryGridFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TrackerEntryGridFragment object) {
    object.mPersistence = mPersistence.get();
    object.mBus = mBus.get();
    // Superclass injection runs after this class's fields are set, so AxialBaseFragment's own
    // injected fields are filled in too.
    supertype.injectMembers(object);
  }

}
