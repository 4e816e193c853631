/*
 * Supplies app-wide objects to Dagger. Built from the Application, it creates SharedPersistence,
 * MixpanelService and GCMServices up front and hands out those same objects, while the Bus and
 * JobManager are only made when first requested. Every provider is @Singleton, so each object is
 * made or read once per graph; the default UserProfile is read from SharedPersistence on first
 * request and later injections reuse it. The injects list names the classes allowed to receive
 * these values.
 */
package com.belvarel.modules;

import com.belvarel.Application;
import com.belvarel.medical.aco.CareTeamFragment;
import com.belvarel.medical.aco.ContactsFragment;
import com.belvarel.medical.home.EolActivity;
import com.belvarel.medical.location.LocationActivity;
import com.belvarel.medical.location.LocationInfoActivity;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.TrackerEntryGridFragment;
import com.belvarel.medical.tracker.TrackerReportActivity;
import com.belvarel.medical.tracker.activity.ActivityCardFragment;
import com.belvarel.medical.tracker.activity.AddActivityGoal;
import com.belvarel.medical.tracker.cardio.AddCardioActivity;
import com.belvarel.medical.tracker.cardio.CardioCardFragment;
import com.belvarel.medical.tracker.glucose.AddGlucoseActivity;
import com.belvarel.medical.tracker.glucose.GlucoseCardFragment;
import com.belvarel.medical.tracker.headache.AddHeadacheActivity;
import com.belvarel.medical.tracker.headache.HeadacheCardFragment;
import com.belvarel.medical.tracker.headache.HeadacheHistoryActivity;
import com.belvarel.medical.tracker.health_journal.AddHealthEventActivity;
import com.belvarel.medical.tracker.health_journal.AddHealthEventFragment;
import com.belvarel.medical.tracker.health_journal.EventGridFragment;
import com.belvarel.medical.tracker.health_journal.HealthJournalCardFragment;
import com.belvarel.medical.tracker.medication.DosageActivity;
import com.belvarel.medical.tracker.medication.MedAppearanceActivity;
import com.belvarel.medical.tracker.medication.MedCardFragment;
import com.belvarel.medical.tracker.medication.MedEditActivity;
import com.belvarel.medical.tracker.medication.MedicationSuggestionActivity;
import com.belvarel.medical.tracker.medication.MedicationSuggestionFragment;
import com.belvarel.medical.tracker.medication.ReasonsForTakingActivity;
import com.belvarel.medical.tracker.mood.AddMoodActivity;
import com.belvarel.medical.tracker.mood.MoodCardFragment;
import com.belvarel.medical.tracker.mood.MoodHistoryActivity;
import com.belvarel.medical.tracker.mood.MoodHistoryAdapter;
import com.belvarel.medical.tracker.myBaby.PregnancyCardFragment;
import com.belvarel.medical.tracker.mycholesterol.CholesterolCardFragment;
import com.belvarel.medical.tracker.sleep.SleepCardFragment;
import com.belvarel.medical.tracker.weight.AddWeightActivity;
import com.belvarel.medical.tracker.weight.WeightCardFragment;
import com.belvarel.services.google.GCMServices;
import com.belvarel.services.mixpanel.MixpanelService;
import com.path.android.jobqueue.JobManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * library = true stops Dagger from reporting bindings that none of the listed classes use; with no
 * addsTo, this is the base module that the per-screen modules extend.
 */
@Module(injects = {SharedPersistence.class, Application.class, MedAppearanceActivity.class, AddActivityGoal.class, CareTeamFragment.class,
		ContactsFragment.class, WeightCardFragment.class, CardioCardFragment.class, GlucoseCardFragment.class, ActivityCardFragment.class,
		SleepCardFragment.class, MoodCardFragment.class, HeadacheCardFragment.class, CholesterolCardFragment.class, PregnancyCardFragment.class,
		HealthJournalCardFragment.class, MedicationSuggestionFragment.class, LocationInfoActivity.class, LocationActivity.class,
		AddWeightActivity.class, AddCardioActivity.class, AddGlucoseActivity.class, AddMoodActivity.class, AddHeadacheActivity.class,
		AddHealthEventActivity.class, AddHealthEventFragment.class, HeadacheHistoryActivity.class, MoodHistoryAdapter.class, MoodHistoryActivity.class,
		EventGridFragment.class, TrackerReportActivity.class, TrackerEntryGridFragment.class, MedCardFragment.class,
		MedEditActivity.class, DosageActivity.class, MedicationSuggestionActivity.class, ReasonsForTakingActivity.class,
		EolActivity.class, Application.class }, library = true)
public class ApplicationModule
{
	// Context for the JobManager, kept for the module's lifetime.
	Application application;
	SharedPersistence sharedPersistence;
	MixpanelService mixPanelService;
	GCMServices gcmServices;

	public ApplicationModule(Application application)
	{
		this.application = application;
		// Built before any provider can run, so provideUserProfile always has a store to read
		// from.
		sharedPersistence = new SharedPersistence(application);

		// Created here rather than in a provider, so the service exists from startup whether or
		// not anything injects it.
		mixPanelService = new MixpanelService(application);

		gcmServices = new GCMServices(application);

	}

	@Provides
	@Singleton
	public SharedPersistence provideSharedPersistence()
	{
		return sharedPersistence;
	}

	@Provides
	@Singleton
	public UserProfile provideUserProfile()
	{
		// Because of @Singleton, Dagger calls this once; later injections get the same object even
		// if the stored profile changes afterwards.
		return sharedPersistence.readDefaultUserProfile();
	}

	@Provides
	@Singleton
	public Bus provideBus()
	{
		// ThreadEnforcer.ANY lets classes register and post from any thread, and Otto delivers
		// events on the posting thread.
		return new Bus(ThreadEnforcer.ANY);
	}

	@Provides
	@Singleton
	public JobManager provideJobManager()
	{
		// Built from the Application context on first request, then cached by @Singleton.
		return new JobManager(application);
	}

	@Provides
	@Singleton
	public MixpanelService provideMixpanelService()
	{
		// Returns the constructor-built instance; @Singleton changes nothing here since the same
		// object comes back every call.
		return mixPanelService;
	}

	@Provides
	@Singleton
	public GCMServices provideGCMServices()
	{
		return gcmServices;
	}

}
