/*
 * Lets the dependency graph fill SignupActivity's three @Inject fields. attach looks up a binding
 * for each field type by its fully qualified name, getDependencies reports those bindings, and
 * injectMembers copies each binding's current value into the activity, so attach must run first.
 * get builds a fresh activity with its no-argument constructor and then injects it.
 */
package com.belvarel.medical.onboarding;

import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the generated Dagger module to the class members.
 *
 * This binding is used to perform injection of dependencies on
 * members of the {@link SignupActivity} class.  The {@link dagger.ObjectGraph}
 * uses these bindings when it calls {@link dagger.ObjectGraph#inject}.
 */
public final class SignupActivity$$InjectAdapter extends Binding<SignupActivity> implements Provider<SignupActivity>, MembersInjector<SignupActivity> {
	/**
	 * Each field holds the resolved binding for one injected member, not the member value itself.
	 */
	private Binding<SharedPersistence> mSharedPersistence;

	private Binding<Bus> mBus;

	private Binding<MixpanelService> mMixpanelService ;

	/**
	 * Constructs a new uninitialized {@link SignupActivity} binding used to
	 * perform member dependency injections.
	 */
	public SignupActivity$$InjectAdapter() {
		// Registers this binding under the class name and under a "members/" key, which is the key
		// used for member injection.
		super("com.belvarel.medical.onboarding.SignupActivity", "members/com.belvarel.medical.onboarding.SignupActivity", false,
				SignupActivity.class);
	}

	/**
	 * Ask to be linked with dependent bindings.
	 * We'll use these bindings to provide dependencies
	 *
	 * @param linker the linker that manages all reachable bindings.
	 */
	@Override
	public void attach(Linker linker) {
		// Each request names the dependency by its fully qualified type name and gives
		// SignupActivity as the class that needs it.
		mSharedPersistence =
				(Binding<SharedPersistence>) linker.requestBinding("com.belvarel.medical.sharedpreferences.SharedPersistence",
				SignupActivity.class,
				getClass().getClassLoader());
		mBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
				SignupActivity.class,
				getClass().getClassLoader());

		mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService",
				SignupActivity.class,
				getClass().getClassLoader());
	}

	/**
	 * Add our dependencies so that they're populated into
	 * the injectMembersBindings set.
	 *
	 * @param getBindings provides the field bindings reachable from this
	 *                    binding.
	 * @param injectMembersBindings provides method and field bindings for
	 *                              Dagger-constructed instances.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Only member-injection dependencies are reported; nothing is added to getBindings.
		injectMembersBindings.add(mSharedPersistence);
		injectMembersBindings.add(mBus);
		injectMembersBindings.add(mMixpanelService);
	}

	/**
	 * Creates and returns new {@link SignupActivity} instance
	 * with all its injectMembersBindings resolved and the
	 * resolved injectMembersBindings already inserted.
	 *
	 * @return {@link SignupActivity}
	 */
	@Override
	public SignupActivity get() {
		SignupActivity result = new SignupActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * Uses previously injected members values to
	 * initialize {@link SignupActivity} members.
	 *
	 * @param object instance of {@link SignupActivity} to inject with bound values.
	 */
	@Override
	public void injectMembers(SignupActivity object) {
		// Each injected value is taken from its binding at the moment of injection, so these are
		// null-pointer failures if attach never ran.
		object.mSharedPersistence = mSharedPersistence.get();
		object.mBus = mBus.get();
		object.mMixpanelService = mMixpanelService.get();
	}
}
