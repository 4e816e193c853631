/*
 * Holds the fixed strings used as Mixpanel screen names, event names and property keys, so every
 * caller sends the same spelling. Screen names are passed as values of KEY_SCREEN_NAME and
 * KEY_FROM_SCREEN_NAME by MixpanelService.trackScreenView.
 * MixpanelService.trackOnboardingScreenView also appends " Viewed" to a screen name to form a
 * second event name, so "Onboarding Gender" also produces the event "Onboarding Gender Viewed".
 */
package com.belvarel.services.mixpanel;

public class MixpanelConstants
{
	/**
	 * Activity and Fragment names (see: KEY_SCREEN_NAME and KEY_FROM_SCREEN_NAME)
	 */
	public static final String SCREEN_ONBOARDING_INTRO       = "Onboarding Intro";
	/**
	 * Changing any value here changes the name sent to Mixpanel, so data recorded under the old
	 * string is not grouped with data under the new one.
	 */
	public static final String SCREEN_ONBOARDING_SIGNIN      = "Onboarding Sign In";
	public static final String SCREEN_ONBOARDING_EMAIL       = "Onboarding Email";
	public static final String SCREEN_ONBOARDING_SIGNUP      = "Onboarding Sign Up";
	public static final String SCREEN_ONBOARDING_GENDER      = "Onboarding Gender";
	public static final String SCREEN_ONBOARDING_CONDITIONS  = "Onboarding Conditions";
	/**
	 * The value is "Onboarding App Connect Code", so its derived onboarding event is "Onboarding
	 * App Connect Code Viewed".
	 */
	public static final String SCREEN_ONBOARDING_CONNECT     = "Onboarding App Connect Code";
    public static final String SCREEN_ONBOARDING_GOALS       = "Onboarding Goals";
    public static final String SCREEN_ONBOARDING_HEIGHT      = "Onboarding Height";

	
	/**
	 * The names of Mixpanel Events
	 */
	public static final String EVENT_APP_INSTALLED             = "App Installed";
	public static final String EVENT_APP_OPENED                = "App Opened";
	/**
	 * MixpanelService.trackScreenView sends this event with KEY_SCREEN_NAME and, in its
	 * two-argument form, KEY_FROM_SCREEN_NAME.
	 */
	public static final String EVENT_SCREEN_VIEWED             = "Screen Viewed";
	public static final String EVENT_ONBOARDING_COMPLETED      = "Onboarding Completed";
	public static final String EVENT_DRAWER_ITEM_TAPPED        = "Drawer Item Tapped";
	public static final String EVENT_DATA_ENTERED              = "Data Entered";
	/**
	 * "Detail - Connected Apps Viewed" and EVENT_CONNECTED_APPS_VIEWED are different strings, so
	 * Mixpanel records them as two separate events.
	 */
	public static final String EVENT_DETAIL_CONN_APP_VIEWED    = "Detail - Connected Apps Viewed";
    public static final String EVENT_CONNECTED_APPS_VIEWED     = "Connected Apps Viewed";
	public static final String EVENT_CALL_MADE                 = "Call Made";
	public static final String EVENT_NEWS_ARTICLE_TAPPED       = "News Article Tapped";
	public static final String EVENT_FILTER_APPLIED            = "Filter Applied";
	public static final String EVENT_WEBSITE_TAPPED            = "Website Tapped";
	public static final String EVENT_ERROR_PRESENTED           = "Error Presented";
	public static final String EVENT_PUSH_NOTIF_TAPPED         = "Push Notification Tapped";
	public static final String EVENT_ADDRS_TAPPED              = "Address Tapped";
	public static final String EVENT_TERM_SEARCHED             = "Term Searched";
	public static final String EVENT_USER_CANCELED             = "User Canceled";
	public static final String EVENT_EMAIL_TAPPED              = "Email Tapped";
	
	/**
	 * The names of Mixpanel property keys. Corresponding property values should make sense, and be 
	 * consistent with the names of their keys, for example:
	 * 
	 * KEY_FIRST_NAME = "First Name"     -> string
	 * KEY_AGE = "Age"                   -> integer
	 * KEY_HEIGHT = "Height in inches"   -> number
	 */
	public static final String KEY_FIRST_NAME         = "First Name";
	public static final String KEY_LAST_NAME          = "Last Name";
	/**
	 * MixpanelService registers the profile's full name under this key as a super property.
	 */
	public static final String KEY_NAME               = "Name";
	/**
	 * The People profile in MixpanelService stores the email under Mixpanel's reserved "$email"
	 * key, while super properties use this one.
	 */
	public static final String KEY_EMAIL              = "Email Address";
	public static final String KEY_GENDER             = "Gender";
	public static final String KEY_DOB                = "DOB";
	public static final String KEY_AGE                = "Age";
	/**
	 * MixpanelService sends the profile height as a super property under this key, but the People
	 * profile stores it under the literal "Height" key.
	 */
	public static final String KEY_HEIGHT             = "Height in inches";
    public static final String KEY_WEIGHT             = "Weight in pounds";
    /**
     * KEY_WEIGHT and KEY_WEIGHT_IN_KG differ only by unit, so a weight must go under the key that
     * matches its unit.
     */
    public static final String KEY_WEIGHT_IN_KG       = "Weight in kg";
	public static final String KEY_ADDRESS            = "Address";
	public static final String KEY_PID                = "Patient Id";
	public static final String KEY_APP_CONNECT        = "App Connect Code";
	/**
	 * Set to the screen being shown; KEY_FROM_SCREEN_NAME on the next line holds the screen it was
	 * reached from.
	 */
	public static final String KEY_SCREEN_NAME        = "Screen Name";
	public static final String KEY_FROM_SCREEN_NAME   = "From Screen Name";
	/**
	 * MixpanelService fills this with the package's versionName from PackageManager, in both the
	 * user and non-user super-property sets.
	 */
	public static final String KEY_VERSION            = "Version";
	public static final String KEY_PHYSICIAN_NAME     = "Physician Name";
	/**
	 * Receives Locale.getDefault().getLanguage(), a language code such as "en".
	 */
	public static final String KEY_LANG               = "Language";
	public static final String KEY_TYPE               = "Type";
	public static final String KEY_CHANNEL            = "Channel";
	public static final String KEY_SYSTOLIC           = "Systolic Pressure";
	public static final String KEY_DIASTOLIC          = "Diastolic Pressure";
	public static final String KEY_APP                = "App";
	public static final String KEY_FILTER_SELECTED    = "Filter Selected";
	public static final String KEY_TERM               = "Term";
	public static final String KEY_TRN                = "TRN";
	public static final String KEY_DETAILS            = "Details";
	public static final String KEY_ARTICLE_TITLE      = "Article Title";
	public static final String KEY_ITEM_NAME          = "Item Name";
	public static final String KEY_URL                = "URL";
	public static final String KEY_SOURCE             = "Source";
	public static final String KEY_WHAT               = "What";
	public static final String KEY_TITLE              = "Title";
	/**
	 * Unlike the other keys this one is lowercase; MixpanelService sends the bundle_id resource
	 * string under it as a super property.
	 */
	public static final String KEY_BUNDLE             = "bundle";
	public static final String KEY_TRACKER_NAME       = "Tracker Name";
	public static final String KEY_CAUSE              = "Cause";
}
