/*
 * Dagger binding that creates AddActivityGoal and fills its injected members. attach asks the
 * linker for a SharedPersistence binding and a members-only binding for the AccentActivity
 * supertype. getDependencies reports both as member dependencies. injectMembers sets
 * mSharedPersistence and then lets the supertype binding inject its own fields. attach must run
 * before get or injectMembers, or both binding fields are still null.
 */
package com.belvarel.medical.tracker.activity;

import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.negusoft.holoaccent.activity.AccentActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AddActivityGoal$$InjectAdapter extends Binding<AddActivityGoal> implements Provider<AddActivityGoal>, MembersInjector<AddActivityGoal> {
  private Binding<SharedPersistence> mSharedPersistence;
  private Binding<AccentActivity> accentActivity;

  public AddActivityGoal$$InjectAdapter() {
    // false marks the binding as not a singleton, so each get() builds a new instance.
    super("com.belvarel.medical.tracker.activity.AddActivityGoal", "members/com.belvarel.medical.tracker.activity.AddActivityGoal", false, AddActivityGoal.class);
  }

  @Override
  public void attach(Linker linker) {
    mSharedPersistence = (Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence", AddActivityGoal.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the supertype, not for construction.
    accentActivity = (Binding<AccentActivity>) linker.requestBinding("members/com.negusoft.holoaccent.activity.AccentActivity", AddActivityGoal.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mSharedPersistence);
    injectMembersBindings.add(accentActivity);
  }

  @Override
  public AddActivityGoal get() {
    AddActivityGoal result = new AddActivityGoal();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AddActivityGoal object) {
    object.mSharedPersistence = mSharedPersistence.get();
    // The supertype's fields are injected after this class's own field.
    accentActivity.injectMembers(object);
  }
}
