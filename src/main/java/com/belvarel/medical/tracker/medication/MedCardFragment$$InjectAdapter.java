/*
 * Dagger binding that creates MedCardFragment instances and injects their Bus and
 * SharedPersistence fields. It then hands the same object to the CardFragment members binding.
 * attach resolves the three bindings from the linker and must run before get or injectMembers,
 * which read them. getDependencies reports them so the object graph can check them.
 */
package com.belvarel.medical.tracker.medication;

import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.CardFragment;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that can inject static and members fields for
 * com.belvarel.medical.tracker.medication.MedCardFragment
 */
public final class MedCardFragment$$InjectAdapter extends Binding<MedCardFragment>
    implements Provider<com.belvarel.medical.tracker.medication.MedCardFragment>, MembersInjector<com.belvarel.medical.tracker.medication.MedCardFragment> {


  private Binding<Bus> mBus;

  private Binding<SharedPersistence> mPersistence;

  private Binding<CardFragment> supertype;

  /**
   * Creates a new binding to
   * {@link com.belvarel.medical.tracker.medication.MedCardFragment members}.
   */
  public MedCardFragment$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so every get call constructs a fresh
    // fragment through the no-argument constructor.
    super("com.belvarel.medical.tracker.medication.MedCardFragment", "members/com.belvarel.medical.tracker.medication.MedCardFragment", false,
        com.belvarel.medical.tracker.medication.MedCardFragment.class);
  }

  /**
   * Used internally to link bindings/provider together.
   */
  @Override
  public void attach(Linker linker) {
    mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", com.belvarel.medical.tracker.medication.MedCardFragment.class,
        getClass().getClassLoader());
    mPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", com.belvarel.medical.tracker.medication.MedCardFragment.class,
        getClass().getClassLoader());
    // The members/ key asks for the superclass's field injector instead of a CardFragment
    // provider, so inherited injected fields are set on the same object.
    supertype = (Binding<CardFragment>) linker.requestBinding("members/com.belvarel.medical.tracker.CardFragment",
        com.belvarel.medical.tracker.medication.MedCardFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are listed only as members dependencies, because construction takes no injected
    // arguments.
    injectMembersBindings.add(mBus);
    injectMembersBindings.add(mPersistence);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally obtain instances for @Inject fields and methods.
   */
  @Override
  public com.belvarel.medical.tracker.medication.MedCardFragment get() {
    com.belvarel.medical.tracker.medication.MedCardFragment result = new com.belvarel.medical.tracker.medication.MedCardFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject fields/methods.
   */
  @Override
  public void injectMembers(com.belvarel.medical.tracker.medication.MedCardFragment object) {
    object.mBus = mBus.get();
    object.mPersistence = mPersistence.get();
    // Fills the fields declared in CardFragment; without this call those would stay unset while
    // the subclass fields are filled.
    supertype.injectMembers(object);
  }

}
