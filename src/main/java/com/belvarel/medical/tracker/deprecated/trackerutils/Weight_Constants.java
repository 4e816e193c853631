/*
 * Holds the preference file name, the preference keys, request codes and default values for the
 * weight tracker. The class is abstract, so it only serves as a holder of static members.
 * WeightPreferences reads and writes its data through these key strings, so changing a key's value
 * leaves data already stored under the old key unreachable.
 */
package com.belvarel.medical.tracker.deprecated.trackerutils;

public abstract class Weight_Constants {

	/**
	 * IS_US is the default that WeightPreferences.getUnits returns.
	 */
	public static final String IS_US = "US";

	public static final String IS_SI = "SI";

	/**
	 * This names the SharedPreferences file that WeightPreferences opens in private mode.
	 */
	public static final String SHARED_PREFERENCE = "WEIGHT_SHARED_PREFERENCE";

	public static final String SHARED_PREFERENCE_APPLICATION_START_DATE = "WEIGHT_APPLICATION_START_DATE";

	public static final String SHARED_PREFERENCE_START_DATE = "WEIGHT_START_DATE";

	public static final String SHARED_PREFERENCE_START_WEIGHT = "WEIGHT_START_WEIGHT";

	public static final String SHARED_PREFERENCE_GOAL_WEIGHT = "WEIGHT_GOAL_WEIGHT";

	public static final String SHARED_PREFERENCE_IS_SET_SETTINGS = "WEIGHT_IS_SET_SETTINGS";

	public static final String SHARED_PREFERENCE_HEIGHT = "WEIGHT_HEIGHT";

	public static final String SHARED_PREFERENCE_MY_PLAN = "WEIGHT_MY_PLAN";

	public static final String SHARED_PREFERENCE_DATE_OF_BIRTH = "WEIGHT_DATE_OF_BIRTH";

	public static final String SHARED_PREFERENCE_SEX = "WEIGHT_SEX";

	public static final String SHARED_PREFERENCE_MY_ACTIVITY = "WEIGHT_MY_ACTIVITY";

	/**
	 * This key has no WEIGHT_ prefix, so sound data is stored under the bare name SOUND_FX.
	 */
	public static final String SHARED_PREFERENCE_SOUND_FX = "SOUND_FX";

	public static final String SHARED_PREFERENCE_MY_PLAN_TYPE = "WEIGHT_MY_PLAN_TYPE";

	public static final String SHARED_PREFERENCE_IS_CALORIE_SET = "WEIGHT_IS_CALORIE_SET";

	public static final String SHARED_PREFERENCE_TA_IS_ACCEPTED = "WEIGHT_TA_IS_ACCEPTED";

	public static final String SHARED_PREFERENCE_UNITS = "WEIGHT_UNITS";

	public static final String UNITS_KG = "kg";

	public static final String UNITS_LBS = "lbs";

	public static String UNITS_CM = "cm";

	public static final String APP_ID = "YOUR_APP_ID";

	/**
	 * These request codes identify which launched screen is returning a result.
	 */
	public static final int REQ_MY_PLAN_ACTIVITY = 4;

	public static final int REQ_SETTINGS_ACTIVITY = 6;

	public static final int REQ_COMMENT_ACTIVITY = 14;

	public static final int REQ_SYNC_ACTIVITY = 10;

	public static final String BUNDLE_IDENTIFIER_COMMENT = "COMMENT";

	/**
	 * These are default and end values for the weight meter, with separate ends for pounds and
	 * kilograms.
	 */
	public static final float DEFAULT_HORIZONTAL_METER_VALUE = 165.0f;

	public static final int DEFAULT_METER_END_VALUE_IN_LBS = 750;

	public static final int DEFAULT_METER_END_VALUE_IN_KG = 340;

	/**
	 * GAIN and LOSE are the plan-type values, and getMyPlanType falls back to LOSE.
	 */
	public static final int GAIN = 2;

	public static final int LOSE = 1;

	/**
	 * Default goal weights are kept per unit system and per sex.
	 */
	public static final float DEFAULT_GOALWEIGHT_KG = 74.8f;

	public static final float DEFAULT_GOALWEIGHT_KG_FEMALE = 59f;

	public final static float DEFAULT_GOALWEIGHT_LBS= 165.0f;

	public final static float DEFAULT_GOALWEIGHT_LBS_FEMALE= 130.0f;

	/**
	 * The default heights are strings, matching the string type that getHeight and setHeight use.
	 */
	public static final String DEFAULT_HEIGHT_FEET = "5.7";

	public static final String DEFAULT_HEIGHT_CM = "170";

	public static final int REFRESH_ACTIVITY = 500;

	/**
	 * These static fields are not final, so their values are shared across the process and reset
	 * only when the process restarts.
	 */
	public static boolean IS_SETTINGS_REDIRECT_FAILED = false;

	public static boolean IS_USER_ID_NOT_EQUALS = false;

	public static final int CLOSE_ACTIVTY = 100;

	public static int SETTINGS_RESULT_CODE = 0;
}
