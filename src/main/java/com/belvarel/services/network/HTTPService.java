/*
 * Wraps the app's server calls: health trackers, goals, care team, hospital content, images,
 * medications and a one-time upload of a legacy medication database. Most methods are static, take
 * the Activity as the Ion context and resource source, and either use a per-domain store's
 * getHistory or build a URL from string resources and call Ion directly. Results come back
 * asynchronously, through Otto Bus events, the listener interfaces declared here, or a
 * FutureCallback supplied by the caller. Some flows chain requests so each step's output feeds the
 * next: a medication update then its schedule, a database upload then its registration, and the
 * hospital config then its contact list. Only the signup follow-ups and track use the Activity and
 * SharedPersistence kept by an instance.
 */
package com.belvarel.services.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvarel.db.Med;
import com.belvarel.events.ActivityGoalEvent;
import com.belvarel.events.BannerItemEvent;
import com.belvarel.events.CareTeamUpdateEvent;
import com.belvarel.events.FilteredCareTeamListEvent;
import com.belvarel.events.HealthJournalEvent;
import com.belvarel.events.ImageEvent;
import com.belvarel.events.TrackerEvent;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.http.ActivityStore;
import com.belvarel.medical.http.CardioStore;
import com.belvarel.medical.http.CareTeamMemberStore;
import com.belvarel.medical.http.FitnessStore;
import com.belvarel.medical.http.GlucoseStore;
import com.belvarel.medical.http.HeadacheStore;
import com.belvarel.medical.http.HealthEventStore;
import com.belvarel.medical.http.MoodStore;
import com.belvarel.medical.http.SleepStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.http.WeightStore;
import com.belvarel.medical.models.ActivityBikeGoal;
import com.belvarel.medical.models.ActivityGoal;
import com.belvarel.medical.models.ActivityRunGoal;
import com.belvarel.medical.models.ActivityWalkGoal;
import com.belvarel.medical.models.BannerItem;
import com.belvarel.medical.models.Cardio;
import com.belvarel.medical.models.CareTeamMember;
import com.belvarel.medical.models.ContactUs;
import com.belvarel.medical.models.Deletable;
import com.belvarel.medical.models.Fitness;
import com.belvarel.medical.models.Glucose;
import com.belvarel.medical.models.Headache;
import com.belvarel.medical.models.HealthEvent;
import com.belvarel.medical.models.HealthEventCategory;
import com.belvarel.medical.models.Mood;
import com.belvarel.medical.models.NewsArticle;
import com.belvarel.medical.models.Sleep;
import com.belvarel.medical.models.Tracker;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.WaitTimeResult;
import com.belvarel.medical.models.Weight;
import com.belvarel.medical.models.WeightGoal;
import com.belvarel.medical.physician.PhysicianSummary;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.deprecated.trackerutils.WeightPreferences;
import com.belvarel.medical.tracker.medication.DailySchedule;
import com.belvarel.medical.tracker.medication.MedicationSchedule;
import com.belvarel.medical.tracker.medication.enums.PillColor;
import com.belvarel.medical.tracker.medication.enums.PillShape;
import com.crashlytics.android.Crashlytics;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.builder.Builders;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only track, getInterestsOrGoals, updateInterestsOrGoals and updateWeightGoal need an instance;
 * every other method is static and gets its context from a parameter.
 */
public class HTTPService {

    /**
     * Used by most of the Log calls here, though the migration, goal-id and image-url logs use
     * their own literal tags.
     */
    private static final String TAG = "HTTPService";

    /**
     * The instance methods use this as the Ion context, the source of string resources and toasts,
     * and the holder of the launching Intent that getInterestsOrGoals reads.
     */
    private Activity activity;
    /**
     * Supplies the user ID that the interests and profile URLs are built from in the instance
     * update methods.
     */
    private SharedPersistence sharedPersistence;

	public HTTPService(Activity activity, SharedPersistence sharedPersistence) {
		this.activity = activity;
        this.sharedPersistence = sharedPersistence;
	}

    /**
     * Lists the goals of one type from its store and issues a separate DELETE for each goal
     * through deleteGoal, passing the same futureCallback every time. The callback therefore fires
     * once per goal deleted, and not at all when the list is null or empty. A type other than
     * "weight", "walk", "run" or "bike" does nothing, and a null type throws NullPointerException
     * at the first equals. Example: "run" with two run goals sends two DELETEs under the
     * activity_run_goal path segment.
     */
    public static void deleteGoals(final String type, final Activity activity, final UserProfile userProfile,
                                   final FutureCallback<JsonObject> futureCallback) {
        if (type.equals("weight")) {
            WeightStore weightStore = new WeightStore(activity, userProfile);
            weightStore.getGoal(new UserDataStore.ArrayResponse<WeightGoal>() {
                @Override
                public void onSuccess(ArrayList<WeightGoal> response) {
                    if (response != null) {
                        for (WeightGoal weightGoal : response) {
                            deleteGoal("weight_goal", activity, userProfile, weightGoal, futureCallback);
                        }
                    }
                }
            });
        } else if (type.equals("walk")) {
            ActivityStore activityStore = new ActivityStore(activity, userProfile);
            activityStore.getWalkGoal(new UserDataStore.ArrayResponse<ActivityWalkGoal>() {
                @Override
                public void onSuccess(ArrayList<ActivityWalkGoal> response) {
                    if (response != null) {
                        for (ActivityWalkGoal activityGoal : response) {
                            deleteGoal("activity_walk_goal", activity, userProfile, activityGoal, futureCallback);
                        }
                    }
                }
            });
        } else if (type.equals("run")) {
            ActivityStore activityStore = new ActivityStore(activity, userProfile);
            activityStore.getRunGoal(new UserDataStore.ArrayResponse<ActivityRunGoal>() {
                @Override
                public void onSuccess(ArrayList<ActivityRunGoal> response) {
                    if (response != null) {
                        for (ActivityGoal activityGoal : response) {
                            deleteGoal("activity_run_goal", activity, userProfile, activityGoal, futureCallback);
                        }
                    }
                }
            });
        } else if (type.equals("bike")) {
            // Bike goals are listed through getBikeGoal and deleted under the activity_goal path
            // segment.
            ActivityStore activityStore = new ActivityStore(activity, userProfile);
            activityStore.getBikeGoal(new UserDataStore.ArrayResponse<ActivityBikeGoal>() {
                @Override
                public void onSuccess(ArrayList<ActivityBikeGoal> response) {
                    if (response != null) {
                        for (ActivityGoal activityGoal : response) {
                            deleteGoal("activity_goal", activity, userProfile, activityGoal, futureCallback);
                        }
                    }
                }
            });
        }
	}

    /**
     * Starts three independent goal requests on one store, and each non-null list is posted as its
     * own ActivityGoalEvent tagged WALK, BIKE or RUN. This code does not fix the order in which
     * the three events arrive, so subscribers must handle each goal type on its own. A null
     * response posts nothing for that type.
     */
    public static void getActivityGoals(final Activity activity, final UserProfile userProfile, final Bus bus) {
        ActivityStore activityStore = new ActivityStore(activity, userProfile);

        activityStore.getWalkGoal(new UserDataStore.ArrayResponse<ActivityWalkGoal>() {
            @Override
            public void onSuccess(ArrayList<ActivityWalkGoal> response) {
                if(response != null) {
                    ActivityGoalEvent event = new ActivityGoalEvent(response, ActivityGoalEvent.GoalType.WALK);
                    bus.post(event);
                }
            }
        });

        activityStore.getBikeGoal(new UserDataStore.ArrayResponse<ActivityBikeGoal>() {
            @Override
            public void onSuccess(ArrayList<ActivityBikeGoal> response) {
                if(response != null) {
                    ActivityGoalEvent event = new ActivityGoalEvent(response, ActivityGoalEvent.GoalType.BIKE);
                    bus.post(event);
                }
            }
        });

        activityStore.getRunGoal(new UserDataStore.ArrayResponse<ActivityRunGoal>() {
            @Override
            public void onSuccess(ArrayList<ActivityRunGoal> response) {
                if(response != null) {
                    ActivityGoalEvent event = new ActivityGoalEvent(response, ActivityGoalEvent.GoalType.RUN);
                    bus.post(event);
                }
            }
        });
    }

    /**
     * Sends eight history requests, one per tracker store, and passes each non-null result to
     * addTrackers in a separate call. The listener is called up to eight times, in whatever order
     * the responses arrive, and must collect the entries itself. A store that returns null adds
     * nothing and does not stop the others.
     */
    public static void getAllSnapshotEntries(Activity activity, final UserProfile userProfile,
                                             final OnTrackerEntryRequestListener trackerRequester) {
        WeightStore weightStore = new WeightStore(activity, userProfile);
        CardioStore cardioStore = new CardioStore(activity, userProfile);
        GlucoseStore glucoseStore = new GlucoseStore(activity, userProfile);
        ActivityStore activityStore = new ActivityStore(activity, userProfile);
        SleepStore sleepStore = new SleepStore(activity, userProfile);
        HeadacheStore headacheStore = new HeadacheStore(activity, userProfile);
        MoodStore moodStore = new MoodStore(activity, userProfile);
        HealthEventStore eventStore = new HealthEventStore(activity, userProfile);
        new FitnessStore(activity, userProfile);

        weightStore.getHistory(new UserDataStore.ArrayResponse<Weight>() {
            @Override
            public void onSuccess(ArrayList<Weight> response) {
                if(response != null) {
                    for (Weight weight : response) {
                        // Only weight entries have the user profile attached before they are
                        // passed on; the other tracker types go to the listener exactly as the
                        // store returned them.
                        weight.setUserProfile(userProfile);
                    }

                    trackerRequester.addTrackers(response);
                }
            }
        });

        cardioStore.getHistory(new UserDataStore.ArrayResponse<Cardio>() {
            @Override
            public void onSuccess(ArrayList<Cardio> response) {
                if(response != null) {
                    trackerRequester.addTrackers(response);
                }
            }
        });

        glucoseStore.getHistory(new UserDataStore.ArrayResponse<Glucose>() {
            @Override
            public void onSuccess(ArrayList<Glucose> response) {
                if(response != null) {
                    trackerRequester.addTrackers(response);
                }
            }
        });

        activityStore.getHistory(new UserDataStore.ArrayResponse<com.belvarel.medical.models.Activity>() {
            @Override
            public void onSuccess(ArrayList<com.belvarel.medical.models.Activity> response) {
                if(response != null) {
                    // Entries with zero or negative steps are dropped. For example, steps of 0,
                    // 1200 and 0 leave only the 1200 entry, and an all-zero history passes an
                    // empty list to the listener.
                    ArrayList<com.belvarel.medical.models.Activity> validActivities = new ArrayList<>();

                    for (com.belvarel.medical.models.Activity activity : response) {
                        if (activity.getSteps() > 0) {
                            validActivities.add(activity);
                        }
                    }

                    trackerRequester.addTrackers(validActivities);
                }
            }
        });

        sleepStore.getHistory(new UserDataStore.ArrayResponse<Sleep>() {
            @Override
            public void onSuccess(ArrayList<Sleep> response) {
                if(response != null) {
                    trackerRequester.addTrackers(response);
                }
            }
        });

        headacheStore.getHistory(new UserDataStore.ArrayResponse<Headache>() {
            @Override
            public void onSuccess(ArrayList<Headache> response) {
                if(response != null) {
                    trackerRequester.addTrackers(response);
                }
            }
        });

        moodStore.getHistory(new UserDataStore.ArrayResponse<Mood>() {
            @Override
            public void onSuccess(ArrayList<Mood> response) {
                if(response != null) {
                    trackerRequester.addTrackers(response);
                }
            }
        });

        eventStore.getHistory(new UserDataStore.ArrayResponse<HealthEvent>() {
            @Override
            public void onSuccess(ArrayList<HealthEvent> response) {
                if(response != null) {
                    trackerRequester.addTrackers(response);
                }
            }
        });
    }

    /**
     * Saves one health event through the store. A null response is treated as a failed save and
     * shows the server-issue toast. Otherwise a "Saved" toast appears and the HealthEvent returned
     * by the server, not the one passed in, is posted to the bus directly rather than inside a
     * wrapper event.
     */
    public static void PostHealthEvent(final Activity activity, UserProfile userProfile,
                                       final HealthEvent healthEvent, final Bus mBus) {
        HealthEventStore eventStore = new HealthEventStore(activity, userProfile);

        eventStore.addHealthEvent(healthEvent, new UserDataStore.ObjectResponse<HealthEvent>() {
            @Override
            public void onSuccess(HealthEvent response) {
                if (response == null) {
                    Toast.makeText(activity, activity.getString(R.string.could_not_save_server_issue),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Saved", Toast.LENGTH_LONG).show();
                    mBus.post(response);
                }
            }
        });
    }

	/**
	 * One history response produces two bus posts: a HealthJournalEvent holding the list in server
	 * order, then a TrackerEvent holding a reversed copy. Because the reversal is done on a new
	 * list, the order seen by HealthJournalEvent subscribers is left alone. For example, server
	 * order [a, b, c] reaches the journal as [a, b, c] and the tracker event as [c, b, a].
	 */
	public static void getHealthEvents(final Activity activity, final UserProfile userProfile, final Bus bus) {
        HealthEventStore eventStore = new HealthEventStore(activity, userProfile);

        eventStore.getHistory(new UserDataStore.ArrayResponse<HealthEvent>() {
            @Override
            public void onSuccess(ArrayList<HealthEvent> response) {
                if(response != null) {
                    HealthJournalEvent healthJournalEvent = new HealthJournalEvent(HealthJournalEvent.Type.EVENT,
                            HealthJournalEvent.HTTPType.GET,
                            response);
                    bus.post(healthJournalEvent);

                    // The copy into a Tracker-typed list lets the subclass list be handed to
                    // TrackerEvent and reversed without altering the response list.
                    ArrayList<Tracker> trackerEvents = new ArrayList<>();
                    trackerEvents.addAll(response);
                    Collections.reverse(trackerEvents);

                    TrackerEvent event = new TrackerEvent(TrackerEvent.EventType.GET_EVENT,
                        TrackerEvent.TrackerType.HEALTH_EVENT,
                        trackerEvents);
                    bus.post(event);
                }
            }
        });
	}

	/**
	 * Posts the weight history as a GET_EVENT of type WEIGHT, reversed from the order the store
	 * returned. For example, server order [w1, w2, w3] is posted as [w3, w2, w1]. A null history
	 * posts nothing.
	 */
	public static void getWeights(final Activity activity, UserProfile userProfile, final Bus bus) {
        WeightStore weightStore = new WeightStore(activity, userProfile);

        weightStore.getHistory(new UserDataStore.ArrayResponse<Weight>() {
            @Override
            public void onSuccess(ArrayList<Weight> response) {
                if(response != null) {
                    ArrayList<Tracker> trackerWeights = new ArrayList<>();
                    trackerWeights.addAll(response);
                    Collections.reverse(trackerWeights);

                    TrackerEvent event = new TrackerEvent(TrackerEvent.EventType.GET_EVENT,
                        TrackerEvent.TrackerType.WEIGHT,
                        trackerWeights);
                    bus.post(event);
                }
            }
        });
	}
	
	/**
	 * Same shape as getWeights, for cardio entries: the copy is reversed and posted as a CARDIO
	 * GET_EVENT, and a null response posts nothing.
	 */
	public static void getCardios(final Activity activity, UserProfile userProfile, final Bus bus) {
        CardioStore cardioStore = new CardioStore(activity, userProfile);

        cardioStore.getHistory(new UserDataStore.ArrayResponse<Cardio>() {
            @Override
            public void onSuccess(ArrayList<Cardio> response) {
                if(response != null) {
                    ArrayList<Tracker> trackerCardios = new ArrayList<>();
                    trackerCardios.addAll(response);
                    Collections.reverse(trackerCardios);

                    TrackerEvent event = new TrackerEvent(TrackerEvent.EventType.GET_EVENT,
                            TrackerEvent.TrackerType.CARDIO,
                            trackerCardios);
                    bus.post(event);
                }
            }
        });
	}
	
	/**
	 * Posts the glucose history reversed, as a GLUCOSE GET_EVENT; nothing is posted when the store
	 * returns null.
	 */
	public static void getGlucoses(final Activity activity, UserProfile userProfile, final Bus bus) {
        GlucoseStore glucoseStore = new GlucoseStore(activity, userProfile);

        glucoseStore.getHistory(new UserDataStore.ArrayResponse<Glucose>() {
            @Override
            public void onSuccess(ArrayList<Glucose> response) {
                if(response != null) {
                    ArrayList<Tracker> trackerGlucoses = new ArrayList<>();
                    trackerGlucoses.addAll(response);
                    Collections.reverse(trackerGlucoses);

                    TrackerEvent event = new TrackerEvent(TrackerEvent.EventType.GET_EVENT,
                            TrackerEvent.TrackerType.GLUCOSE,
                            trackerGlucoses);
                    bus.post(event);
                }
            }
        });
	}

	/**
	 * Combines two histories into one ACTIVITY event. The fitness request starts only after a
	 * non-null activity history arrives, so both requests must succeed before anything is posted.
	 * A null from either store posts nothing.
	 */
	public static void getActivities(final Activity activity, UserProfile userProfile, final Bus bus) {
        final ActivityStore activityStore = new ActivityStore(activity, userProfile);
        final FitnessStore fitnessStore = new FitnessStore(activity, userProfile);

        activityStore.getHistory(new UserDataStore.ArrayResponse<com.belvarel.medical.models.Activity>() {
            @Override
            public void onSuccess(final ArrayList<com.belvarel.medical.models.Activity> activityResponse) {
                if(activityResponse != null) {
                    fitnessStore.getHistory(new UserDataStore.ArrayResponse<Fitness>() {
                        @Override
                        public void onSuccess(ArrayList<Fitness> response) {
                            if (response != null) {
                                ArrayList<Tracker> trackerActivities = new ArrayList<>();
                                trackerActivities.addAll(activityResponse);
                                trackerActivities.addAll(response);

                                // Unlike the other tracker lists, which are only reversed, this
                                // merged list is sorted by Tracker's natural order and then
                                // reversed, so activity and fitness entries end up interleaved in
                                // descending order of that comparison.
                                Collections.sort(trackerActivities);
                                Collections.reverse(trackerActivities);

                                TrackerEvent event = new TrackerEvent(TrackerEvent.EventType.GET_EVENT,
                                        TrackerEvent.TrackerType.ACTIVITY,
                                        trackerActivities);
                                bus.post(event);
                            }
                        }
                    });
                }
            }
        });
	}

	/**
	 * Posts the sleep history reversed from server order as a SLEEP GET_EVENT; a null response
	 * sends no event.
	 */
	public static void getSleeps(final Activity activity, UserProfile userProfile, final Bus bus) {
        SleepStore sleepStore = new SleepStore(activity, userProfile);

        sleepStore.getHistory(new UserDataStore.ArrayResponse<Sleep>() {
            @Override
            public void onSuccess(ArrayList<Sleep> response) {
                if(response != null) {
                    ArrayList<Tracker> trackerSleeps = new ArrayList<>();
                    trackerSleeps.addAll(response);
                    Collections.reverse(trackerSleeps);

                    TrackerEvent event = new TrackerEvent(TrackerEvent.EventType.GET_EVENT,
                            TrackerEvent.TrackerType.SLEEP,
                            trackerSleeps);
                    bus.post(event);
                }
            }
        });
	}
	
	/**
	 * Posts the headache history reversed as a HEADACHE GET_EVENT, and skips posting when the
	 * store returns null.
	 */
	public static void getHeadaches(final Activity activity, UserProfile userProfile, final Bus bus) {
        HeadacheStore headacheStore = new HeadacheStore(activity, userProfile);

        headacheStore.getHistory(new UserDataStore.ArrayResponse<Headache>() {
            @Override
            public void onSuccess(ArrayList<Headache> response) {
                if(response != null) {
                    ArrayList<Tracker> trackerHeadaches = new ArrayList<>();
                    trackerHeadaches.addAll(response);
                    Collections.reverse(trackerHeadaches);

                    TrackerEvent event = new TrackerEvent(TrackerEvent.EventType.GET_EVENT,
                            TrackerEvent.TrackerType.HEADACHE,
                            trackerHeadaches);
                    bus.post(event);
                }
            }
        });
	}

	/**
	 * Posts the mood history reversed as a MOOD GET_EVENT; a null response posts nothing.
	 */
	public static void getMoods(final Activity activity, UserProfile userProfile, final Bus bus) {
        MoodStore moodStore = new MoodStore(activity, userProfile);

        moodStore.getHistory(new UserDataStore.ArrayResponse<Mood>() {
            @Override
            public void onSuccess(ArrayList<Mood> response) {
                if(response != null) {
                    ArrayList<Tracker> trackerMoods = new ArrayList<>();
                    trackerMoods.addAll(response);
                    Collections.reverse(trackerMoods);

                    TrackerEvent event = new TrackerEvent(TrackerEvent.EventType.GET_EVENT,
                            TrackerEvent.TrackerType.MOOD,
                            trackerMoods);
                    bus.post(event);
                }
            }
        });
	}

	/**
	 * Fetches the health event categories for this app's bundle id in one of two languages. On
	 * failure the stack trace is printed and nothing is posted. On success a CATEGORY
	 * HealthJournalEvent is posted even if the parsed list is null.
	 */
	public static void getHealthEventCategories(final Activity activity, final Bus bus) {
		final String URL = String.format(activity.getString(R.string.oakz_uri),
                "app/" + activity.getResources().getString(R.string.bundle_id) + "/health_event_categories");
		// The language is "es" only when the default locale's language name, shown in that same
		// locale, is exactly "español"; every other locale, including other Spanish spellings,
		// gets "en".
		String lang = Locale.getDefault().getDisplayLanguage().equals("español") ? "es" : "en";

		Ion.with(activity)
				.load(URL)
				.addQuery("lang", lang)
				.as(new TypeToken<ArrayList<HealthEventCategory>>() {})
				.setCallback(new FutureCallback<ArrayList<HealthEventCategory>>() {
					@Override
					public void onCompleted(Exception e, ArrayList<HealthEventCategory> result) {
						if(e != null) {
							e.printStackTrace();
						} else {
							HealthJournalEvent healthJournalEvent = new HealthJournalEvent(HealthJournalEvent.Type.CATEGORY,
									result);
							bus.post(healthJournalEvent);
						}
					}
				});
	}
	
	/**
	 * The portal style URL comes from a resource format filled with the bundle id. The Future is
	 * returned so the caller can cancel the request, and the callback receives the parsed JSON
	 * object or the exception.
	 */
	public static Future<JsonObject> getPortalView(final Activity activity, FutureCallback<JsonObject> callback) {
		final String URL = String.format(activity.getResources().getString(R.string.patient_portal_css_url),
				activity.getResources().getString(R.string.bundle_id));
		
		return Ion.with(activity)
				.load(URL)
				.asJsonObject()
				.setCallback(callback);
	}
	
	/**
	 * A plain GET of the given URL, returned as a string to the caller's callback. The Future lets
	 * the caller cancel the request.
	 */
	public static Future<String> getHtmlBody(final Activity activity, final String URL, FutureCallback<String> callback) {
		return Ion.with(activity)
				.load(URL)
				.asString()
				.setCallback(callback);
	}

	/**
	 * Loads news articles for one section of the hospital feed and passes the list or the error to
	 * the caller's callback. The userID is sent as the user_token query parameter, not in the
	 * path.
	 */
	public static void getContentFeed(final Activity activity, final String section, final String userID, 
			FutureCallback<ArrayList<NewsArticle>> callback) {
		
		// A package name containing "RE_avera" selects the avera_bundle_id resource as the app id;
		// any other package uses bundle_id.
		final String appId = activity.getPackageName().contains("RE_avera") ? activity.getString(R.string.avera_bundle_id) : 
				activity.getString(R.string.bundle_id);
				
		final String URL = String.format(activity.getString(R.string.hospital_uri_format),
                appId, section);
		
		Ion.with(activity)
			.load(URL)
			.addQuery("user_token", userID)
			.as(new TypeToken<ArrayList<NewsArticle>>(){})
			.setCallback(callback);
	}
	
	/**
	 * Fills the oakz_uri format with the fixed "ed_wait_time" path and returns the Future, so the
	 * caller parses the raw JSON object itself.
	 */
	public static Future<JsonObject> GetEdWaitTime(final Activity activity, FutureCallback<JsonObject> callback) {	
		final String URL = String.format(activity.getString(R.string.oakz_uri), "ed_wait_time");
									
		return Ion.with(activity)
				.load(URL)
				.asJsonObject()
				.setCallback(callback);
	}

    /**
     * Reads the wait time from the separate ed_wait_time_url resource and has Gson map it straight
     * into a WaitTimeResult, instead of returning raw JSON as GetEdWaitTime does.
     */
    public static Future<WaitTimeResult> GetEdWaitTimeNonOakz(final Activity activity, FutureCallback<WaitTimeResult> callback) {
        return Ion.with(activity)
                .load(activity.getString(R.string.ed_wait_time_url))
                .as(new TypeToken<WaitTimeResult>(){})
                .setCallback(callback);
    }
	
	/**
	 * The endpoint fills the second slot of hospital_uri_format after the bundle id, and the
	 * response is parsed into a list of PhysicianSummary for the caller.
	 */
	public static void GetPhysicians(final Activity activity, String endpoint, FutureCallback<ArrayList<PhysicianSummary>> callback) {
		final String URL = String.format(activity.getString(R.string.hospital_uri_format),
                activity.getString(R.string.bundle_id), endpoint);

		Ion.with(activity)
				.load(URL)
				.as(new TypeToken<ArrayList<PhysicianSummary>>(){})
				.setCallback(callback);
	}

	/**
	 * Posts the full member list first and then four filtered events, indexed 0 to 3 for
	 * Physician, Service, Location and Contact. A member whose type matches none of these appears
	 * only in the full list. A null history posts nothing at all.
	 */
	public static void getCareTeamMembers(final Activity activity, final UserProfile userProfile, final Bus bus) {
        CareTeamMemberStore careTeamMemberStore = new CareTeamMemberStore(activity, userProfile);

        careTeamMemberStore.getHistory(new UserDataStore.ArrayResponse<CareTeamMember>() {
            @Override
            public void onSuccess(ArrayList<CareTeamMember> response) {
                if(response != null) {
                    bus.post(response);
                    bus.post(new FilteredCareTeamListEvent(0, filterByMemberType("Physician", response)));
                    bus.post(new FilteredCareTeamListEvent(1, filterByMemberType("Service", response)));
                    bus.post(new FilteredCareTeamListEvent(2, filterByMemberType("Location", response)));
                    bus.post(new FilteredCareTeamListEvent(3, filterByMemberType("Contact", response)));
                }
            }
        });
	}
	
	/**
	 * Serializes the member with Gson and parses the string back into a JsonObject so Ion can send
	 * it as the JSON body, which makes the request a POST. The access token goes in the URL path.
	 * On success the server's JSON is read back into a CareTeamMember and posted with an ADD
	 * action. An exception or a null result is only logged.
	 */
	public static void PostCareTeamMember(final Activity activity, final UserProfile userProfile,
                                          final CareTeamMember careTeamMember, final Bus bus) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(careTeamMember);
	 
		String URL = String.format(activity.getString(R.string.oakz_uri),
                "user/"+ userProfile.getAccessToken() + "/care_team_members");
		Log.i(TAG, "Post Care Team member sent: " + jsonStr);

		Ion.with(activity)
				.load(URL)
				.setJsonObjectBody(new JsonParser().parse(jsonStr).getAsJsonObject())
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {
					@Override
					public void onCompleted(Exception e, JsonObject result) {
						if (e != null) {
                            Log.e(TAG, "Exception from posting care team member", e);
                        } else if (result == null) {
                            Log.e(TAG, "Result is null from posting care team member");
                        } else {
                            Log.d(TAG, "Result From POST Care Team: " + result.toString());
							bus.post(new CareTeamUpdateEvent(CareTeamUpdateEvent.Action.ADD,
                                    new Gson().fromJson(result, CareTeamMember.class)));
						}
					}
				});
	}
	
	/**
	 * Sends a DELETE for the member's id under the user's care_team_members path. The REMOVE event
	 * carries no member, so subscribers must reload or remember which member was removed; the
	 * response body is ignored.
	 */
	public static void removeCareTeamMember(final Activity activity, final UserProfile userProfile,
                                            final CareTeamMember careTeamMember, final Bus bus) {
		String URL = String.format(activity.getString(R.string.oakz_uri),
                "user/"+ userProfile.getAccessToken() + "/care_team_members/" + careTeamMember.id);

		Ion.with(activity)
                .load("DELETE", URL)
                .asJsonObject()
		        .setCallback(new FutureCallback<JsonObject>() {
		        @Override
		        public void onCompleted(Exception e, JsonObject result) {
		            if(e != null) {
		                e.printStackTrace();
		            } else {
		                bus.post(new CareTeamUpdateEvent(CareTeamUpdateEvent.Action.REMOVE));
		            }
		        }
		});
	}
	
	/**
	 * Fetches the banner items for the app's bundle id. Errors only print a stack trace; on
	 * success a BannerItemEvent is posted, even when the parsed list is null.
	 */
	public static void getBannerContent(final Activity activity, final Bus bus) {
		String URL = String.format(activity.getString(R.string.oakz_uri),
                "/app/" + activity.getString(R.string.bundle_id) + "/banner_content");
		
		Ion.with(activity)
				.load(URL)
				.as(new TypeToken<ArrayList<BannerItem>>() {})
				.setCallback(new FutureCallback<ArrayList<BannerItem>>() {
					@Override
					public void onCompleted(Exception e, ArrayList<BannerItem> result) {
						if(e != null) {
							e.printStackTrace();
						} else {
							BannerItemEvent event = new BannerItemEvent(result);
							bus.post(event);
						}
					}
				});
	}

    /**
     * Shrinks the photo in place, then uploads it as a multipart file and posts the returned image
     * URL. The file at filePath is overwritten with a half-size PNG before the upload reads it, so
     * the original full-size image is lost. If the file cannot be decoded, decodeFile returns null
     * and the scaling call throws before any upload starts.
     */
    public static void uploadImage(final Activity activity, final String filePath, final Bus bus,
                                   final ProgressDialog pd) {
        // resize bitmap to half its size
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		// Integer division halves each side. For example, 4000x3000 becomes 2000x1500, and an odd
		// width of 1001 becomes 500.
		bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);

		FileOutputStream fileOutputStream = null;
		// saving resized image to the file path.
		try {
			File photoFile = new File(filePath);  
			fileOutputStream = new FileOutputStream(photoFile);
			// PNG is lossless, so the quality value of 100 has no effect on the output; any
			// failure while writing is printed and the upload still goes ahead with whatever the
			// file then holds.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in the finally block whether or not compress succeeded.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The dialog is set up and shown before the request starts; the progress callback is what
		// dismisses it on a successful upload.
		pd.setTitle("Uploading Image ...");
		pd.setMessage("Upload in progress ...");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.show();
		
		String URL = String.format(activity.getString(R.string.service_uri_format), "image");
		Ion.with(activity)
				.load(URL)
				.uploadProgressDialog(pd)
				.progress(new ProgressCallback(){
					@Override
					public void onProgress(int downloaded, int total) {
						// When the sent byte count reaches the total, the dialog is dismissed.
						// Before that, the count is fed to the dialog as its progress value. Each
						// call checks isFinishing so the dialog is not touched while the activity
						// is closing.
						if (total == downloaded) {
							if (!activity.isFinishing()) {
								pd.dismiss();
							}
						} else {
							if (!activity.isFinishing()) {
								pd.setProgress((int) downloaded);
							}
						}
					}
				})
				.setMultipartFile("file", new File(filePath))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The error path dismisses the dialog itself, because the progress
                        // callback may never have reached the total.
                        if(e != null) {
                            Log.e(TAG, "Error sending up file", e);
                            if (!activity.isFinishing()) {
                                pd.dismiss();
                            }
                            Toast.makeText(activity, "Unable to upload image", Toast.LENGTH_LONG).show();
                        } else {
                            Log.d(TAG, result.toString());

                            // An ImageEvent is posted only when the response contains image_url; a
                            // success without that key posts nothing.
                            if(result != null && result.has("image_url")) {
                                Log.d("IMAGE_URL", result.get("image_url").getAsString());
                                ImageEvent event = new ImageEvent(result.get("image_url").getAsString());
                                bus.post(event);
                            }
                        }
                    }
                });
	}
	
	/**
	 * Stretches the bitmap to the requested size by scaling each axis on its own, so the aspect
	 * ratio is not kept. For example, 200x100 to 100x100 gives factors 0.5 and 1.0. Because the
	 * targets are floats the division is floating point. A null input returns null, and the final
	 * argument turns on filtering.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, float newHeight) {
		if(bitmapToScale == null)
			return null;

		//get the original width and height
		int width = bitmapToScale.getWidth();
		int height = bitmapToScale.getHeight();
		
		Matrix matrix = new Matrix();
		matrix.postScale(newWidth / width, newHeight / height);

		// recreate the new Bitmap
		return Bitmap.createBitmap(bitmapToScale, 0, 0, bitmapToScale.getWidth(), bitmapToScale.getHeight(), matrix, true);
	}

	/**
	 * A package name ending in ".debug" shows the app name as a toast and turns on Ion request
	 * logging at DEBUG under the tag "axial-ion". Any other package starts Crashlytics instead.
	 */
	public void track() {
        if(activity.getPackageName().endsWith(".debug")) {
            Toast.makeText(activity, R.string.app_name, Toast.LENGTH_LONG).show();
            Ion.getDefault(activity).configure().setLogging("axial-ion", Log.DEBUG);
        } else {
            Crashlytics.start(activity);
        }
	}
	
	/**
	 * Runs only when the launching intent has "from" equal to "signup". It then parses the
	 * "interests" and "goals" extras as JSON objects and sends them, followed by the weight goal,
	 * which defaults to 0 when the extra is missing. The three requests are independent and none
	 * waits for another. A JSON extra that is not an object fails the cast with
	 * ClassCastException.
	 */
	public void getInterestsOrGoals() {
        Intent intent = activity.getIntent();
        if (intent.hasExtra("from")) {
            if (intent.getStringExtra("from").equals("signup")) {
                JsonParser parser = new JsonParser();
                JsonObject userInterests = (JsonObject) parser.parse(intent.getStringExtra("interests"));
                JsonObject userGoals = (JsonObject) parser.parse(intent.getStringExtra("goals"));
                int weightGoal = intent.getIntExtra("weight_goal", 0);

                updateInterestsOrGoals(userInterests, "condition");
                updateInterestsOrGoals(userGoals, "goal");
                updateWeightGoal(weightGoal);
            }
        }
	}
	
	/**
	 * Sends the JSON object to user/<id>/interests/<type> with the query version=2; the body makes
	 * Ion send it as a POST. Passing "condition" or "goal" as the type selects the path. Only
	 * errors are acted on, by printing the stack trace; the response string is ignored.
	 */
	public void updateInterestsOrGoals(JsonObject iog, String type) {
        String userID = sharedPersistence.getUserID();
	    String interestsUrl = String.format(activity.getString(R.string.oakz_uri),
                "user/" + userID + "/" + "interests" + "/" + type);

	    Ion.with(activity)
	    .load(interestsUrl)
        .addQuery("version", "2")
	    .setJsonObjectBody(iog)
	    .asString()
	    .setCallback(new FutureCallback<String>() {
	        @Override
	        public void onCompleted(Exception e, String result) {
                if(e != null) {
                    e.printStackTrace();
                }
	        }
	    });
	}
	
	/**
	 * Posts {"weight_goal": goal} to the user's profile URL. For example, a goal of 150 sends
	 * {"weight_goal":150}. The response is ignored and errors are only printed.
	 */
	public void updateWeightGoal(int goal) {
        String userID = sharedPersistence.getUserID();
        String profileUrl = String.format(activity.getString(R.string.oakz_uri),
                "user/" + userID + "/" + "profile");

	    JsonObject json = new JsonObject();
	    json.addProperty("weight_goal", goal);
	    Ion.with(activity)
	    .load(profileUrl)
	    .setJsonObjectBody(json)
	    .asString()
		.setCallback(new FutureCallback<String>() {

			@Override
			public void onCompleted(Exception e, String result) {
				if(e != null) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//Method to check for the database file, if there is one it will attempt to send it up.
	//if the file doesnt exist then it will mark the migration as done
	public static void SendMRemedyDB(final Activity activity, final UserProfile userProfile,
                                     final SharedPersistence sharedPersistence) {
		//Check if the user is signed in
		if(StringUtils.isBlank(userProfile.getAccessToken())) {
			// The sign-in check only logs; the method goes on either way, so a blank access token
			// still ends up in the migrations URL further down.
			Log.d("MigrationTest", "User profile is empty or null");
		} else {
			Log.d("MigrationTest", "User signed in: " + userProfile.getFirstName());
		}
		
		//check the file system and see if the db exists
		File myPillsDatabase = activity.getDatabasePath("mremedy_db.sql");
		// When the database file is absent, all three migration flags are set at once. When it
		// exists, the flags change only after both requests below succeed.
		if(myPillsDatabase.exists()) {
			Log.d("MigrationTest", "File size: " + myPillsDatabase.length());
			Log.i("MigrationTest", "Medication migration file exists. Attempting to send up");

            try {
				// Reads the whole file to compute a SHA-512 hash; an IOException here is logged
				// and does not stop the migration.
				Files.hash(myPillsDatabase, Hashing.sha512());
            } catch (IOException e) {
				Log.e("MigrationTest", "File Hashing send medication issue", e);
			}

			//before sending it up we are going to check the file to makes sure it has information in it
			Cursor c = Constants.getDBConnection(activity).select("SELECT * FROM MYPILLS_MEDICATION");
	        // A null cursor ends the method with nothing uploaded and the flags unchanged.
	        if(c == null) {
	        	Log.d("MigrationTest", "Db is null");
	        } else {
		        // A database that exists but has no medication rows is neither uploaded nor marked
		        // migrated, so this check runs again on every call. The cursor is closed once the
		        // row count has been checked.
		        if(c.getCount() > 0) {
		        	Log.d("MigrationTest", "There is info in this db");
		        	Log.d("MigrationTest", "DB exists. Lets try and send it up");
		    		// The spinner stays up across both chained requests and is dismissed on either
		    		// request's error or after a successful registration.
		    		final ProgressDialog dialog = new ProgressDialog(activity);
		    		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    		dialog.setMessage("Migrating your data");
		    		dialog.show();

                    //Attempt to send it up
					String URL = String.format(activity.getString(R.string.service_uri_format), "file");
					// Step one uploads the raw file as a multipart part named "file"; its response
					// must contain file_url, which step two sends to the migrations endpoint.
					Ion.with(activity)
					.load(URL)
					.setMultipartFile("file", myPillsDatabase)
					.asJsonObject()
					.setCallback(new FutureCallback<JsonObject>() {
						@Override
						public void onCompleted(Exception e, JsonObject result) {
							if(e != null) {
								dialog.setMessage("An error occurred.");
								dialog.dismiss();
								Log.e("MigrationTest", "There was an error sending up the med migration sqlite file. What happened? ", e);
							} else {
								//The file was sent up successfully, read its url
								String mremedyFile = result.get("file_url").getAsString();
								Log.i("MigrationTest", "Here is a link to the med migration file: " + mremedyFile);
								
								// A trimmed unit setting of exactly "US" maps to "lb"; every other
								// value, including an empty one, maps to "kg".
								String weightUnits = new WeightPreferences(activity).getUnits().trim();
				            	if(weightUnits.equals("US")) {
				            		weightUnits = "lb";
				            	} else {
				            		weightUnits = "kg";
				            	}

				    	    	TimeZone tz = TimeZone.getDefault();
				    	    	Date date = new Date();
				    	    	// The offset for the current moment, including daylight time,
				    	    	// becomes a sign followed by hours and minutes. For example,
				    	    	// -18000000 ms gives "-" with 18000000/3600000 = 5 hours and
				    	    	// 18000000/60000 % 60 = 0 minutes, so "-0500". Likewise 19800000
				    	    	// ms gives "+0530".
				    	    	int inMs = tz.getOffset(date.getTime());
				    	    	String timeZoneOffset = String.format("%s%02d%02d", inMs >= 0?"+":"-",  
				                        Math.abs(inMs) / (60 * 60 * 1000),  
				                        Math.abs(inMs) / (60 * 1000) % 60);
				    	    	
								// Tells the server that the uploaded file is a sqlite3 database
								// from android, and gives the user's offset and weight unit along
								// with the file's URL.
								JsonObject fileResultObject = new JsonObject();
								fileResultObject.addProperty("file_type", "sqlite3");
								fileResultObject.addProperty("file_uri", mremedyFile);
								fileResultObject.addProperty("utc_offset", timeZoneOffset);
								fileResultObject.addProperty("weight_unit", weightUnits);
								fileResultObject.addProperty("platform", "android");
								
					    		Log.d("MigrationTest", "Sending request to see if migration is connected to user");
								
					    		String URL = String.format(activity.getString(R.string.oakz_uri),
                                        "user/"+ userProfile.getAccessToken() + "/migrations");
								Ion.with(activity)
									.load(URL)
									.setJsonObjectBody(fileResultObject)
									.asJsonObject()
									.setCallback(new FutureCallback<JsonObject>() {

										@Override
										public void onCompleted(Exception e, JsonObject result) {
											if(e != null) {
									    	    dialog.setMessage("An error occurred.");
												dialog.dismiss();
												Log.e("MigrationTest", "Error sending file to migrations", e);
											} else {
												Log.i("MigrationTest", "File has been succesfully found and migrated. Here is the result: " + result.toString());
												
												//Set that we have a db that is up to date.
		                                    	sharedPersistence.setMigrated(true);
		                                    	// Only this success path and the missing-file path
		                                    	// set the flags. This method does not read them
		                                    	// itself, so after an error, calling it again
		                                    	// uploads the file again.
		                                    	sharedPersistence.setPastMigrated(true);
		                                    	sharedPersistence.setOldMigrated(true);
		                                    	
		                                    	dialog.dismiss();
		                                    	// The alert's OK button has an empty handler; it
		                                    	// only closes the dialog.
		                                    	final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		                        				alert.setTitle("Your Health Data");
		                        				alert.setMessage("Your data has been backed up.  We are migrating it to work with this new version of the app, this may take some time.");
		                        				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    										public void onClick(DialogInterface dialog, int whichButton) {
		                        					}
		                        				});
		                        				alert.show();
											}
										}
										
									});
								
							}
								
						}
					});
		        } else {
		        	//There was no information in the db 
		        	Log.d("MigrationTest", "Cursor found zero items in the med sqlite file");
		        }
		        // The cursor is closed right after its row count is checked. The upload started
		        // above reads the database file directly, not the cursor.
		        c.close();
	        }
		} else {
        	//If there isn't a file then there is nothing to migrate.  
        	sharedPersistence.setMigrated(true);
        	sharedPersistence.setPastMigrated(true);
        	sharedPersistence.setOldMigrated(true);
        }
	}

	/**
	 * Keeps members whose type equals memberType exactly, so case differences drop a member.
	 * Contact members take their second wrapper value from the "id" field of the JSON in
	 * member.data. If that JSON is malformed or lacks "id", the stack trace is printed and the
	 * member is skipped. Every other type uses typeId. For example, a Contact whose data is
	 * {"id":"42"} wraps member.id with "42". A member with a null type throws
	 * NullPointerException.
	 */
	private static ArrayList<FilteredCareTeamListEvent.MemberWrapper> filterByMemberType(String memberType,
                                                                  ArrayList<CareTeamMember> careTeamMemberList) {
		ArrayList<FilteredCareTeamListEvent.MemberWrapper> list = new ArrayList<>();

	    for(CareTeamMember member : careTeamMemberList) {
	        if(member.type.equals(memberType)) {
	        	if(memberType.equals("Contact")) {
	        		try {
						JSONObject o = new JSONObject(member.data);
						String id = o.getString("id");
						list.add(new FilteredCareTeamListEvent.MemberWrapper(member.id, id));
					} catch (JSONException e) {
						e.printStackTrace();
					}
	        	} else {
                    list.add(new FilteredCareTeamListEvent.MemberWrapper(member.id, member.typeId));
	        	}
	        }
	    }
	    
		return list;
	}

	/**
	 * Builds user/<token>/<type>/<id> under oakz_uri and sends a DELETE, handing the response
	 * straight to the caller's callback. The id is logged under the WEIGHTGOAL_ID tag whatever the
	 * goal type.
	 */
	private static void deleteGoal(final String type, Activity activity, UserProfile userProfile,
                                   Deletable goal, FutureCallback<JsonObject> futureCallback) {
		Log.d("WEIGHTGOAL_ID", goal.getId());
		final String URL = String.format(activity.getString(R.string.oakz_uri),
                "user/" + userProfile.getAccessToken() + "/" + type
                        + "/" + goal.getId());

		Ion.with(activity)
				.load("DELETE", URL)
				.asJsonObject()
				.setCallback(futureCallback);
	}

    /**
     * Receives the medication lists produced by MedSuggestion, GetUserMeds and GetToday, once per
     * successful request.
     */
    public interface OnMedEntryRequestListener {
        public abstract void addMedication(ArrayList<Med> tracker);
    }

    /**
     * getAllSnapshotEntries calls this once for each store that returns a non-null history, so it
     * may be called up to eight times with different tracker subclasses.
     */
    public interface OnTrackerEntryRequestListener {
        public abstract void addTrackers(ArrayList<? extends Tracker> tracker);
    }

	/*
	 * Med Services
	 */
    // ------------------------------------------------------------------------
    // GET med suggestion
    // ------------------------------------------------------------------------
    public static void MedSuggestion(Activity activity, String med, final OnMedEntryRequestListener medRequester) {
        // The medication name is percent-encoded before it is appended to the suggestion path, so
        // spaces and slashes stay inside one path segment. For example, "vitamin d" becomes
        // "vitamin%20d". The combined path then fills oakz_uri.
        String URL = String.format(activity.getString(R.string.oakz_uri),
                activity.getString(R.string.med_suggestion_url) + Uri.encode(med));
        Log.i(TAG, URL);

        Ion.with(activity)
                .load(URL)
                .as(new TypeToken<ArrayList<Med>>() {})
                .setCallback(new FutureCallback<ArrayList<Med>>() {
                    @Override
                    public void onCompleted(Exception e, ArrayList<Med> result) {
                        if (e != null) {
                            Log.e(TAG, "Error on med suggestion", e);
                        } else {
                            // The listener receives whatever Gson parsed, which can be null when
                            // the body is empty; only an exception is filtered out.
                            medRequester.addMedication(result);
                        }
                    }
                });
    }


    // ------------------------------------------------------------------------
    // Post new med
    // ------------------------------------------------------------------------
    public interface OnPostMedListener {
        /**
         * Called only after the server accepts a new medication; it receives the object that was
         * sent, not the server's reply.
         */
        public void medicationPosted(Med med);
    }

    /**
     * Serializes the Med with Gson and posts it to the user's medication_schedules path. On
     * success it shows a "Saved" toast and hands the original med back to the listener. On error
     * it only logs, and the listener is never called.
     */
    public static void PostNewMed(final Activity activity, final UserProfile userProfile, final Med med,
            final OnPostMedListener onPostMedListener) {
        Gson gson = new Gson();
        String jsonMed = gson.toJson(med);
        String URL = String.format(activity.getString(R.string.oakz_uri),
                "user/"+ userProfile.getAccessToken() + "/" + activity.getString(R.string.medication_schedules));

        JsonObject jo = new JsonParser().parse(jsonMed).getAsJsonObject();
        Log.i(TAG, "Post New Med Sent: " + jsonMed);

        Ion.with(activity)
                .load(URL)
                .setJsonObjectBody(jo)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null) {
                            Log.e(TAG, "Post New Med", e);
                        } else {
                            Log.i(TAG, "Post New Med: " + result.toString());

                            Toast.makeText(activity, "Saved", Toast.LENGTH_LONG).show();
                            onPostMedListener.medicationPosted(med);
                        }
                    }
                });

    }

    /**
     * Takes a Context rather than an Activity, so it can run without an activity. A null result
     * shows the server-error toast and does not call the listener. Otherwise each medication with
     * a null score is given 0 before the list is delivered.
     */
    public static void GetUserMeds(final Context activity, UserProfile userProfile,
                                   final OnMedEntryRequestListener onMedEntryRequestListener) {
        String URL = String.format(activity.getString(R.string.oakz_uri),
                "user/" + userProfile.getAccessToken() + "/" + activity.getString(R.string.medications));

        Ion.with(activity)
                .load(URL)
                .as(new TypeToken<ArrayList<Med>>() {})
                .setCallback(new FutureCallback<ArrayList<Med>>() {
                    @Override
                    public void onCompleted(Exception e, ArrayList<Med> result) {
                        if (e != null) {
                            Log.e(TAG, "Problem on getting schedule", e);
                        } else if (result == null) {
                            Log.e(TAG, "result is null for get user medications", e);

                            Toast.makeText(activity, activity.getString(R.string.error_with_server), Toast.LENGTH_LONG).show();
                        } else {
                            for (Med med : result) {
                                if (med.getScore() == null) {
                                    med.setScore(0);
                                }
                            }

                            onMedEntryRequestListener.addMedication(result);
                        }
                    }
                });
    }

    /**
     * Receives true when the server accepted the update and false when the request failed.
     */
    public interface OnMedUpdatedListener {
        public void medUpdated(boolean success);
    }

    /**
     * Sends the schedule as JSON in a PUT to medication_schedules/<oakzId>. An exception gives an
     * error toast and false; any other completion gives a "Saved" toast and true. The listener is
     * therefore called exactly once.
     */
    public static void UpdateMedSchedule(final Activity activity, UserProfile userProfile,
                                         final MedicationSchedule medicationSchedule,
                                         final OnMedUpdatedListener medUpdatedListener) {
        String URL = String.format(activity.getString(R.string.oakz_uri),
                "user/" + userProfile.getAccessToken() + "/" + activity.getString(R.string.medication_schedules)
                        + "/" + medicationSchedule.getOakzId());

        Gson gson = new Gson();
        String jsonStr = gson.toJson(medicationSchedule);
        Log.i(TAG, "Update Med Schedule Json Sent: " + jsonStr);
        JsonObject jo = new JsonParser().parse(jsonStr).getAsJsonObject();

        Ion.with(activity)
                .load("PUT", URL)
                .setJsonObjectBody(jo)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null) {
                            Log.e(TAG, "Problem on update med schedule", e);
                            Toast.makeText(activity, "There was an error. Please try again", Toast.LENGTH_LONG).show();
                            medUpdatedListener.medUpdated(false);
                        } else {
                            Log.i(TAG, "Update Med Schedule result: " + result.toString());
                            Toast.makeText(activity, "Saved", Toast.LENGTH_LONG).show();
                            medUpdatedListener.medUpdated(true);
                        }
                    }
                });
    }

    /**
     * Sends a DELETE for the medication's oakz id. There is no listener, so the caller learns
     * nothing of the outcome; success shows a "Deleted" toast and failure is only logged.
     */
    public static void DeleteMedication(final Activity activity, UserProfile userProfile,
                                        final Med med) {
        String URL = String.format(activity.getString(R.string.oakz_uri),
                "user/"+ userProfile.getAccessToken() + "/" + activity.getString(R.string.medications)
                        + "/" + Long.toString(med.getOakz_id()));

        Ion.with(activity)
                .load("DELETE", URL)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            Log.e(TAG, "Delete Medication Problem", e);
                        } else {
                            Log.d(TAG, "Deleted");
                            Toast.makeText(activity, "Deleted", Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Sends the medication in a PUT and, only if that succeeds, sends its main schedule through
     * UpdateMedSchedule. The listener is called once: false if the medication update fails,
     * otherwise with the schedule update's result. A failed schedule update therefore reports
     * false even though the medication itself was saved.
     */
    public static void UpdateMedication(final Activity mActivity, final UserProfile mUserProfile,
                                        final Med mMed,
                                         final OnMedUpdatedListener onMedUpdatedListener) {
        String URL = String.format(mActivity.getString(R.string.oakz_uri),
                "user/" + mUserProfile.getAccessToken() + "/" + mActivity.getString(R.string.medications)
                        + "/" + Long.toString(mMed.getOakz_id()));

        Gson gson = new Gson();
        String jsonStr = gson.toJson(mMed);
        JsonObject jo = new JsonParser().parse(jsonStr).getAsJsonObject();
        Log.i(TAG, "Update Med Json Sent: " + jsonStr);
        Ion.with(mActivity)
                .load("PUT", URL)
                .setJsonObjectBody(jo)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null) {
                            Log.e(TAG, "Update Med Problem", e);
                            Toast.makeText(mActivity, R.string.could_not_save_server_issue, Toast.LENGTH_LONG).show();
                            onMedUpdatedListener.medUpdated(false);
                        } else {
                            Log.i(TAG, "Result From update med: " + result.toString());

                            //Also update the schedule as well
                            HTTPService.UpdateMedSchedule(mActivity, mUserProfile, mMed.getMainMedSchedule(),
                                    new OnMedUpdatedListener() {
                                        @Override
                                        public void medUpdated(boolean success) {
                                            onMedUpdatedListener.medUpdated(success);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Ion loads the image into the view, showing the pill drawable both while loading and if the
     * load fails, with a rotation animation during the load and a fade-in once the image is ready.
     */
    public static void InsertImage(String imageSource, ImageView imageView) {
        //Load the image in using the Ion library
        Ion.with(imageView)
                .placeholder(R.drawable.pill).error(R.drawable.pill)
                .animateLoad(R.anim.rotation)
                .animateIn(R.anim.fade_in)
                .load(imageSource);
    }

    /**
     * Fetches the hospital config and, only after that succeeds, the contact list. Each result is
     * posted to the bus as it arrives: first the raw JsonObject, then the ArrayList of ContactUs.
     * Subscribers tell them apart by type. A null config shows the contact error toast and skips
     * the second request; a config exception is only logged.
     */
    public static void GetContactInfoForHospital(final Activity activity, final Bus bus) {
        String URL = String.format(activity.getString(R.string.hospital_uri_format),
                activity.getString(R.string.bundle_id), "config");

        Ion.with(activity)
                .load(URL)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null) {
                            Log.e(TAG, "Problem on getting hospital config", e);
                        } else if (result == null) {
                            Toast.makeText(activity, activity.getString(R.string.error_with_contact_us), Toast.LENGTH_LONG).show();
                        } else {
                            bus.post(result);

                            String URL = String.format(activity.getString(R.string.hospital_uri_format),
                                    activity.getString(R.string.bundle_id), "contact");

                            Ion.with(activity)
                                    .load(URL)
                                    .as(new TypeToken<ArrayList<ContactUs>>() {})
                                    .setCallback(new FutureCallback<ArrayList<ContactUs>>() {
                                        @Override
                                        public void onCompleted(Exception e, ArrayList<ContactUs> result) {
                                            if (e != null) {
                                                Log.e(TAG, "Problem on getting hospital contact info", e);
                                                Toast.makeText(activity, activity.getString(R.string.error_with_contact_us), Toast.LENGTH_LONG).show();
                                            } else if (result == null) {
                                                Log.e(TAG, "Result is null getting contact info");
                                                Toast.makeText(activity, activity.getString(R.string.error_with_contact_us), Toast.LENGTH_LONG).show();
                                            } else {
                                                bus.post(result);
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    //This fetches today's medications, then it gets the medication info, and the daily schedule info
    public static void GetToday(Activity mActivity, UserProfile mUserProfile,
                                final OnMedEntryRequestListener onTrackerEntryRequestListener) {

        // Reads the user's medications due today from the "today" path under the access token.
        String URL = String.format(mActivity.getString(R.string.oakz_uri),
                "user/" + mUserProfile.getAccessToken() + "/" + "today");

        // One Gson instance is shared by the callback to build both the Med and each
        // DailySchedule.
        final Gson gson = new Gson();

        // Parsed through Gson so that an error object instead of an array comes back as the
        // callback's exception, as later Ion 1.x does; the served Ion 1.2.4 would pass it on.
        Ion.with(mActivity)
                .load(URL)
                .as(new TypeToken<JsonArray>() {})
                .setCallback(new FutureCallback<JsonArray>() {

                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        if (e != null) {
                            Log.e(TAG, "Problem on Get Today", e);
                        } else {
                            //It is returning multiple medications
                            ArrayList<Med> trackerList = new ArrayList<Med>();

                            // Each array element must be an object with a "type" field. Only
                            // entries whose type contains "medications" become Med objects; the
                            // rest are skipped.
                            for (int i = 0; i < result.size(); i++) {
                                JsonObject res = result.get(i).getAsJsonObject();

                                if (res.get("type").getAsString().contains("medications")) {
                                    // The Med is first built from the whole entry, then its name
                                    // and the fields below are overwritten from the nested
                                    // "medication" object. Each of those keys must be present,
                                    // even if null, because a missing key returns null and the
                                    // isJsonNull call then throws.
                                    Med m = gson.fromJson(res, Med.class);

                                    //Now we can get the medication information
                                    final JsonObject inner = res.get("medication").getAsJsonObject();
                                    String name = inner.get("name").getAsString();
                                    m.setName(name);

                                    //Now, check if there is a score in there
                                    if (!inner.get("score").isJsonNull()) {
                                        // A null score becomes 1 here, whereas GetUserMeds uses 0
                                        // for the same case.
                                        int score = inner.get("score").getAsInt();
                                        m.setScore(score);
                                    } else {
                                        m.setScore(1);
                                    }

                                    //Check the color
                                    if (!inner.get("color").isJsonNull()) {
                                        // A null color falls back to PillColor.GRAY's database
                                        // name, so every delivered Med has a color.
                                        String color = inner.get("color").getAsString();
                                        m.setColor(color);
                                    } else {
                                        m.setColor(PillColor.GRAY.getDatabaseName());
                                    }

                                    //check for image
                                    if (!inner.get("image_url").isJsonNull()) {
                                        // Image URL and dosage form are optional and are left as
                                        // Gson set them when null.
                                        String image_url = inner.get("image_url").getAsString();
                                        m.setImage_url(image_url);
                                    }

                                    //check for dosage
                                    if (!inner.get("dosage_form").isJsonNull()) {
                                        String dosage_form = inner.get("dosage_form").getAsString();
                                        m.setDosage_form(dosage_form);
                                    }

                                    //check for shape
                                    if (!inner.get("shape").isJsonNull()) {
                                        // A null shape falls back to PillShape.CAPSULE's database
                                        // name.
                                        String shape = inner.get("shape").getAsString();
                                        m.setShape(shape);
                                    } else {
                                        m.setShape(PillShape.CAPSULE.getDatabaseName());
                                    }

                                    // Each delivered Med gets exactly one MedicationSchedule
                                    // holding exactly one DailySchedule.
                                    List<MedicationSchedule> medicationSchedules = new ArrayList<>();
                                    List<DailySchedule> dailySchedules = new ArrayList<>();

                                    if (res.get("daily_schedule").isJsonNull()) {
                                        // A medications entry with a null "daily_schedule" is
                                        // skipped; the other entries are still delivered.
                                        continue;
                                    }

                                    final JsonObject inner2 = res.getAsJsonObject("daily_schedule");
                                    // The dose text is normalized before Gson reads it. A comma
                                    // becomes a dot, then every run of characters other than
                                    // digits and dots is removed. For example, "2,5 mg" becomes
                                    // "2.5 mg", then "2.5", then 2.5. "one tablet" is left empty
                                    // and becomes 1, as does a blank dose.
                                    String doseAsAString = inner2.get("dose").getAsString();

                                    if (StringUtils.isNotBlank(doseAsAString)) {
                                        if (doseAsAString.contains(",")) {
                                            doseAsAString = doseAsAString.replace(",", ".");
                                        }

                                        doseAsAString = doseAsAString.replaceAll("[^\\d.]+", "").trim();
                                        if (StringUtils.isNotEmpty(doseAsAString)) {
                                            // The cleaned text can still hold more than one dot,
                                            // for example from a range, and such text falls back
                                            // to a dose of 1.
                                            Double newDouse;
                                            try {
                                                newDouse = Double.parseDouble(doseAsAString);
                                            } catch (NumberFormatException nfe) {
                                                newDouse = 1d;
                                            }

                                            inner2.addProperty("dose", newDouse);
                                        } else {
                                            inner2.addProperty("dose", 1);
                                        }
                                    } else {
                                        inner2.addProperty("dose", 1);
                                    }

                                    // The DailySchedule is parsed only after "dose" has been
                                    // rewritten as a number, so Gson never sees the original text.
                                    DailySchedule ds = gson.fromJson(inner2, DailySchedule.class);
                                    dailySchedules.add(ds);

                                    MedicationSchedule ms = new MedicationSchedule();
                                    ms.setDailySchedule(dailySchedules);

                                    if (!res.get("weekly_schedule").isJsonNull()) {
                                        int weeklySchedule = res.get("weekly_schedule").getAsInt();
                                        ms.setWeeklySchedule(weeklySchedule);
                                    } else {
                                        // A null weekly_schedule defaults to 127.
                                        ms.setWeeklySchedule(127);
                                    }

                                    if (!res.get("weeks_pattern").isJsonNull()) {
                                        int weeksPattern = res.get("weeks_pattern").getAsInt();
                                        ms.setWeeksPattern(weeksPattern);
                                    } else {
                                        // A null weeks_pattern defaults to 0.
                                        ms.setWeeksPattern(0);
                                    }

                                    medicationSchedules.add(ms);
                                    m.setMedicationSchedules(medicationSchedules);

                                    trackerList.add(m);

                                }
                            }

                            // The list is sorted by Med.DosageTimeComparable and then reversed, so
                            // it is delivered in the reverse of that comparator's order.
                            Collections.sort(trackerList, Med.DosageTimeComparable);
                            Collections.reverse(trackerList);

                            // The listener is called even when no entry qualified, in which case
                            // it gets an empty list.
                            onTrackerEntryRequestListener.addMedication(trackerList);
                        }
                    }
                });
    }
}
