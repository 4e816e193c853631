/*
 * Tells Dagger's runtime how to use ApplicationModule. The constructor registers the classes the
 * module may inject and its flags, and getBindings gives the binding group one provides binding
 * per @Provides method, keyed by the provided type's full name. Each nested adapter keeps the
 * module instance it was handed and, when Dagger asks for a value, calls the matching module
 * method. Caching of the result is left to Dagger, which reads the singleton flag each adapter
 * passes to ProvidesBinding.
 */
package com.belvarel.modules;

import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.google.GCMServices;
import com.belvarel.services.mixpanel.MixpanelService;
import com.path.android.jobqueue.JobManager;
import com.squareup.otto.Bus;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class ApplicationModule$$ModuleAdapter
		extends ModuleAdapter<ApplicationModule>
{

	/**
	 * Each entry is a members-injection key, the "members/" prefix plus a class name, matching the
	 * injects list on ApplicationModule so Dagger accepts these classes in inject calls.
	 */
	private static final String[] INJECTS = { "members/com.belvarel.medical.sharedpreferences.SharedPersistence", "members/com.belvarel.Application", "members/com.belvarel.medical.tracker.medication.MedAppearanceActivity", "members/com.belvarel.medical.tracker.activity.AddActivityGoal", "members/com.belvarel.medical.aco.CareTeamFragment", "members/com.belvarel.medical.aco.ContactsFragment", "members/com.belvarel.medical.tracker.weight.WeightCardFragment", "members/com.belvarel.medical.tracker.cardio.CardioCardFragment", "members/com.belvarel.medical.tracker.glucose.GlucoseCardFragment", "members/com.belvarel.medical.tracker.activity.ActivityCardFragment", "members/com.belvarel.medical.tracker.sleep.SleepCardFragment", "members/com.belvarel.medical.tracker.mood.MoodCardFragment", "members/com.belvarel.medical.tracker.headache.HeadacheCardFragment", "members/com.belvarel.medical.tracker.mycholesterol.CholesterolCardFragment", "members/com.belvarel.medical.tracker.myBaby.PregnancyCardFragment", "members/com.belvarel.medical.tracker.health_journal.HealthJournalCardFragment", "members/com.belvarel.medical.tracker.medication.MedicationSuggestionFragment", "members/com.belvarel.medical.location.LocationInfoActivity", "members/com.belvarel.medical.location.LocationActivity", "members/com.belvarel.medical.tracker.weight.AddWeightActivity", "members/com.belvarel.medical.tracker.cardio.AddCardioActivity", "members/com.belvarel.medical.tracker.glucose.AddGlucoseActivity", "members/com.belvarel.medical.tracker.mood.AddMoodActivity", "members/com.belvarel.medical.tracker.headache.AddHeadacheActivity", "members/com.belvarel.medical.tracker.health_journal.AddHealthEventActivity", "members/com.belvarel.medical.tracker.health_journal.AddHealthEventFragment", "members/com.belvarel.medical.tracker.headache.HeadacheHistoryActivity", "members/com.belvarel.medical.tracker.mood.MoodHistoryAdapter", "members/com.belvarel.medical.tracker.mood.MoodHistoryActivity", "members/com.belvarel.medical.tracker.health_journal.EventGridFragment", "members/com.belvarel.medical.tracker.TrackerReportActivity", "members/com.belvarel.medical.tracker.TrackerEntryGridFragment", "members/com.belvarel.medical.tracker.medication.MedCardFragment", "members/com.belvarel.medical.tracker.medication.MedEditActivity", "members/com.belvarel.medical.tracker.medication.DosageActivity", "members/com.belvarel.medical.tracker.medication.MedicationSuggestionActivity", "members/com.belvarel.medical.tracker.medication.ReasonsForTakingActivity", "members/com.belvarel.medical.home.EolActivity", "members/com.belvarel.Application" };
	/**
	 * No static-field injection and no included modules, so every binding this module offers comes
	 * from getBindings.
	 */
	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public ApplicationModule$$ModuleAdapter()
	{
		// complete = true has Dagger check that every dependency can be met inside this graph;
		// library = true keeps unused bindings from being reported.
		super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */,
				INCLUDES, true /* complete */, true /* library */);
	}

	@Override public void getBindings(
			BindingsGroup map, ApplicationModule module)
	{
		map.contributeProvidesBinding("com.belvarel.medical.sharedpreferences.SharedPersistence",
				new ProvideSharedPersistenceProvidesAdapter(module));
		map.contributeProvidesBinding("com.belvarel.medical.models.UserProfile",
				new ProvideUserProfileProvidesAdapter(module));
		map.contributeProvidesBinding("com.squareup.otto.Bus",
				new ProvideBusProvidesAdapter(module));
		map.contributeProvidesBinding("com.path.android.jobqueue.JobManager",
				new ProvideJobManagerProvidesAdapter(module));
		map.contributeProvidesBinding("com.belvarel.services.mixpanel.MixpanelService",
				new ProvideMixpanelServiceProvidesAdapter(module));
		map.contributeProvidesBinding("com.belvarel.services.google.GCMServices",
				new ProvideGCMServicesProvidesAdapter(module));
	}

	/**
	 * A {@code Binding<SharedPersistence>} which implements {@link javax.inject.Provider}, so you can ask for either
	 * {@code Binding<SharedPersistence>} or {@code Binding<Provider<SharedPersistence>>}. 
	 */
	public static final class ProvideSharedPersistenceProvidesAdapter
			extends ProvidesBinding<SharedPersistence>
			implements Provider<SharedPersistence>
	{
		/**
		 * The module instance whose method get() calls; final, so every call reaches the same
		 * module.
		 */
		private final ApplicationModule module;

		public ProvideSharedPersistenceProvidesAdapter(ApplicationModule module)
		{
			// Arguments are the provides key, true for singleton to match @Singleton on the module
			// method, and the module class and method name used to describe the binding.
			super("com.belvarel.medical.sharedpreferences.SharedPersistence", true,
					"com.belvarel.modules.ApplicationModule", "provideSharedPersistence");
			this.module = module;
			// Marks the binding as library so Dagger does not report it when nothing in the graph
			// uses it.
			setLibrary(true);
		}

		@Override public SharedPersistence get()
		{
			// Returns the SharedPersistence the module built in its constructor, the same object
			// on every call.
			return module.provideSharedPersistence();
		}

	}

	/**
	 * A {@code Binding<UserProfile>} which implements {@link javax.inject.Provider}, so you can ask for either
	 * {@code Binding<UserProfile>} or {@code Binding<Provider<UserProfile>>}. 
	 */
	public static final class ProvideUserProfileProvidesAdapter
			extends ProvidesBinding<UserProfile>
			implements Provider<UserProfile>
	{
		private final ApplicationModule module;

		public ProvideUserProfileProvidesAdapter(ApplicationModule module)
		{
			// Singleton flag true: Dagger keeps the first profile read from storage and hands it
			// out afterwards instead of reading again.
			super("com.belvarel.medical.models.UserProfile", true,
					"com.belvarel.modules.ApplicationModule", "provideUserProfile");
			this.module = module;
			setLibrary(true);
		}

		@Override public UserProfile get()
		{
			// Delegates to provideUserProfile, which reads the default profile from
			// SharedPersistence; with the singleton flag the read happens once per graph.
			return module.provideUserProfile();
		}

	}

	/**
	 * A {@code Binding<Bus>} which implements {@link javax.inject.Provider}, so you can ask for either
	 * {@code Binding<Bus>} or {@code Binding<Provider<Bus>>}. 
	 */
	public static final class ProvideBusProvidesAdapter extends ProvidesBinding<Bus>
			implements Provider<Bus>
	{
		private final ApplicationModule module;

		public ProvideBusProvidesAdapter(ApplicationModule module)
		{
			// Keyed by Otto's Bus class name; the singleton flag makes all injected classes share
			// one bus, so a post reaches every registered subscriber.
			super("com.squareup.otto.Bus", true, "com.belvarel.modules.ApplicationModule",
					"provideBus");
			this.module = module;
			setLibrary(true);
		}

		@Override public Bus get()
		{
			// The module method makes a new Bus on each call; sharing comes only from Dagger
			// caching the first result.
			return module.provideBus();
		}

	}

	/**
	 * A {@code Binding<JobManager>} which implements {@link javax.inject.Provider}, so you can ask for either
	 * {@code Binding<JobManager>} or {@code Binding<Provider<JobManager>>}. 
	 */
	public static final class ProvideJobManagerProvidesAdapter
			extends ProvidesBinding<JobManager>
			implements Provider<JobManager>
	{
		private final ApplicationModule module;

		public ProvideJobManagerProvidesAdapter(ApplicationModule module)
		{
			// Nothing builds the JobManager until the first class that needs one is injected.
			super("com.path.android.jobqueue.JobManager", true,
					"com.belvarel.modules.ApplicationModule", "provideJobManager");
			this.module = module;
			setLibrary(true);
		}

		@Override public JobManager get()
		{
			// The module method builds a new JobManager each time; the singleton flag keeps Dagger
			// from calling it more than once.
			return module.provideJobManager();
		}

	}

	/**
	 * A {@code Binding<MixpanelService>} which implements {@link javax.inject.Provider}, so you can ask for either
	 * {@code Binding<MixpanelService>} or {@code Binding<Provider<MixpanelService>>}. 
	 */
	public static final class ProvideMixpanelServiceProvidesAdapter
			extends ProvidesBinding<MixpanelService>
			implements Provider<MixpanelService>
	{
		private final ApplicationModule module;

		public ProvideMixpanelServiceProvidesAdapter(ApplicationModule module)
		{
			// Bound as a singleton, though the module already returns one fixed instance.
			super("com.belvarel.services.mixpanel.MixpanelService", true,
					"com.belvarel.modules.ApplicationModule", "provideMixpanelService");
			this.module = module;
			setLibrary(true);
		}

		@Override public MixpanelService get()
		{
			// Returns the MixpanelService created in the module constructor, so it exists even if
			// nothing injects it.
			return module.provideMixpanelService();
		}

	}

	/**
	 * A {@code Binding<GCMServices>} which implements {@link javax.inject.Provider}, so you can ask for either
	 * {@code Binding<GCMServices>} or {@code Binding<Provider<GCMServices>>}. 
	 */
	public static final class ProvideGCMServicesProvidesAdapter
			extends ProvidesBinding<GCMServices>
			implements Provider<GCMServices>
	{
		private final ApplicationModule module;

		public ProvideGCMServicesProvidesAdapter(ApplicationModule module)
		{
			// Same pattern as the Mixpanel binding: a singleton key over an object the module
			// already holds.
			super("com.belvarel.services.google.GCMServices", true,
					"com.belvarel.modules.ApplicationModule", "provideGCMServices");
			this.module = module;
			setLibrary(true);
		}

		@Override public GCMServices get()
		{
			// Returns the GCMServices created in the module constructor.
			return module.provideGCMServices();
		}

	}
}
