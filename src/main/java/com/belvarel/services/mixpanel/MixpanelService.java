package com.belvarel.services.mixpanel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**Custom Mixpanel Wrapper. It uses the development Mixpanel project token when the app's package name
* contains "debug", and the production token otherwise.
* Uses Method Chaining. Example to register super properties:
* 		mixpanelService.addSuperProperty("someKey1", "someValue1").addSuperProperty("someKey2", "someValue2").registerSuperProperties();
* Also, it logs interesting stuff.
*/
public class MixpanelService
{
	private static final String LOG_TAG = "MixpanelService"; 

	private Context context;
	private MixpanelAPI mixpanelAPI;
	
	private MixpanelAPI.People peopleAPI;
	private String        eventName         = null;
	private JSONObject    propertiesMap     = new JSONObject();
	/**
	 * Accumulates across calls and is never cleared, so every registerSuperProperties call
	 * re-sends all super properties added so far.
	 */
	private JSONObject    superPropertiesMap = new JSONObject();
	

	/**
	 * Chooses the token by package name: any package containing "debug" reports to the development
	 * project.
	 */
	public MixpanelService(Context context)
	{
		String mixpanelToken;
		
		if (context.getPackageName().contains("debug"))
		     mixpanelToken = context.getString(R.string.mixpanel_dev_token);
		else mixpanelToken = context.getString(R.string.mixpanel_token);

		// Logs the project token at debug level.
		Log.d(LOG_TAG, mixpanelToken);
		this.context = context;
		//Mixpanel instantiation
		mixpanelAPI = MixpanelAPI.getInstance(context, mixpanelToken);
		peopleAPI = mixpanelAPI.getPeople();

		Log.d(LOG_TAG, "Initialized");
	}
	
	

	/**Add a "Super Property" to the internal superPropertiesMap.
	 * NOTE: Super properties are registered at the end of chained commands via {@link #registerSuperProperties()}.
	 */
	public MixpanelService addSuperProperty(String name, Object value)
	{
		try
		{
			superPropertiesMap.put(name, value);
			Log.d(LOG_TAG, "Super property added.");
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return this;
	}

	/**
	 * Super properties that need no signed-in user: app version, device language and bundle id.
	 */
	public void registerNonUserSuperProperties(){
		try {
			addSuperProperty(MixpanelConstants.KEY_VERSION, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
			.addSuperProperty(MixpanelConstants.KEY_LANG, Locale.getDefault().getLanguage())
			.addSuperProperty(MixpanelConstants.KEY_BUNDLE, context.getString(R.string.bundle_id))
			.registerSuperProperties();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Identifies the user by email before registering, so later events attach to that identity.
	 */
	public void registerAllUserSuperProperties(UserProfile profile){
		try {
			mixpanelAPI.identify(profile.getEmail());

			addSuperProperty(MixpanelConstants.KEY_NAME, profile.getFullName())
			.addSuperProperty(MixpanelConstants.KEY_EMAIL, profile.getEmail())
			.addSuperProperty(MixpanelConstants.KEY_HEIGHT, profile.getHeight())
			.addSuperProperty(MixpanelConstants.KEY_GENDER, profile.getGender())
			.addSuperProperty(MixpanelConstants.KEY_AGE, profile.getAge())
			.addSuperProperty(MixpanelConstants.KEY_VERSION, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
			.registerSuperProperties();

			registerPeopleProperties(profile);
		} 
		catch (PackageManager.NameNotFoundException nameNotFoundException)
		{ nameNotFoundException.printStackTrace();}
	}


	public void registerPeopleProperties(UserProfile profile)
	{
		JSONObject people_propertiesMap = new JSONObject();

		try
		{
			// Keys starting with "$" are Mixpanel's reserved people properties; the rest are
			// custom.
			people_propertiesMap.put("$email", profile.getEmail());
			people_propertiesMap.put("$first_name", profile.getFirstName());
			people_propertiesMap.put("$last_name", profile.getLastName());
			people_propertiesMap.put("$name", profile.getFullName());
			// Stored as "Height" here, while the super property uses KEY_HEIGHT ("Height in
			// inches").
			people_propertiesMap.put("Height", profile.getHeight());
			people_propertiesMap.put(MixpanelConstants.KEY_AGE, profile.getAge());
			people_propertiesMap.put(MixpanelConstants.KEY_GENDER, profile.getGender());

			// People properties are sent only after identify, so set applies to that email's
			// profile.
			peopleAPI.identify(profile.getEmail());
			peopleAPI.set(people_propertiesMap);

			Log.d(LOG_TAG, "People properties registered.");
		} 
		catch (JSONException jsonException)
		{ jsonException.printStackTrace();} 
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}


	/**Register the collected super properties to the current Mixpanel-Instance (they will be used in next tracking events)
	 * No argument accepted
	 */
	public void registerSuperProperties()
	{
		Log.d(LOG_TAG, "Super properties registered.");
		// Registers the whole accumulated map, not only what the current chain added.
		mixpanelAPI.registerSuperProperties(superPropertiesMap);

	}


	/**Set the event to be tracked.
	 * You can chain this, or call {@link #track()} command
	 */
	public MixpanelService addEvent(String name)
	{
		this.eventName = name;

		return this;
	}

	/**Add a property to the properties map in preparation to track it along with an event.
	 * You can chain this, or call {@link #track()} command
	 */
	public MixpanelService withProperty(String name, Object value)
	{

		try
		{
			// The event state is shared by the instance; properties added without a following
			// track stay pending until track or destroyEvent runs.
			propertiesMap.put(name, value);
			Log.d(LOG_TAG, "Property added.");
		}
		catch (JSONException e)
		{
			Log.d(LOG_TAG, "Something went wrong.");
			e.printStackTrace();
		}

		return this;
	}


	/**Track the event with the properties set before
	 * This will wrap the trackEvent into a try/catch, so there's no need to call it directly 
	 */
	public void track()
	{
		// Tracking failures are only logged, so callers never see an exception from analytics.
		try {trackEvent();}
		catch (NoEventException e)
		{
			Log.d(LOG_TAG, "Something went wrong.");
			e.printStackTrace();
		}
		catch (NullPointerException ex)
		{  ex.printStackTrace(); }
	}

	/**Immediately send any and all properties that have not yet been flushed to the server asynchronously.
	 * No argument accepted.
	 */
	public void flush()
	{
		Log.d(LOG_TAG, "Events flushed.");
		mixpanelAPI.flush();
	}


	/**Track the current event along with the properties set via {@link #withProperty(String, Object)}
	 * No argument accepted.
	 * After that it resets the event and propertiesMap, in case you want to set new properties for 
	 * new events. 
	 * @throws NoEventException is thrown when you didn't define any event via {@link #addEvent(String)}
	 */
	private void trackEvent() throws NoEventException
	{
		if (eventName != null)
		{
			try {
				//Track the event with its properties.
				mixpanelAPI.track(eventName, propertiesMap);
				Log.d(LOG_TAG, "Event tracked");
			} catch (NullPointerException e){
				e.printStackTrace();
			} finally {
				//Reset Event and its properties
				eventName = null;
				propertiesMap = new JSONObject();
			}
		}
		else
			throw new NoEventException("Event must be defined in order to track it.");
	}

	/**
	 * Discards a pending event and its properties without sending them.
	 */
	public void destroyEvent(){
		//Reset Event and its properties
		eventName = null;
		propertiesMap = new JSONObject();
		Log.d(LOG_TAG, "Event destroyed..");
	}


	public void trackScreenView(String screenName){
		addEvent(MixpanelConstants.EVENT_SCREEN_VIEWED)
		.withProperty(MixpanelConstants.KEY_SCREEN_NAME, screenName)
		.track();
	}
	
	public void trackOnboardingScreenView(String screenName){
		trackScreenView(screenName);
		// Sends a second, property-less event per onboarding screen, e.g. "Onboarding Email
		// Viewed", after the generic Screen Viewed event.
		addEvent(screenName + " Viewed").track();
	}
	
	public void trackScreenView(String screenName, String fromScreenName){
		addEvent(MixpanelConstants.EVENT_SCREEN_VIEWED)
		.withProperty(MixpanelConstants.KEY_SCREEN_NAME, screenName)
		.withProperty(MixpanelConstants.KEY_FROM_SCREEN_NAME, fromScreenName)
		.track();
	}

	/**Custom exception used in MixpanelService
	 *
	 */
	@SuppressWarnings("serial")
	private class NoEventException extends Exception
	{
		public NoEventException(String message)
		{
			super(message);
		}//end NoEventException Constructor
	}//end NoEventException

}
