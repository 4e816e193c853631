/*
 * Reads and writes weight-tracker settings in a private SharedPreferences file whose name and keys
 * come from Weight_Constants. Each setting has a getter and a setter. Every setter puts one value
 * through a single shared editor and commits at once, so each write reaches storage before the
 * setter returns. Unset values fall back to fixed defaults: US units, empty strings, zero numbers,
 * sound on, plan type LOSE and the first entry of the sex array.
 */
package com.belvarel.medical.tracker.deprecated.trackerutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvarel.medical.R;

public class WeightPreferences {

	/**
	 * The context is kept because getSex reads its default from resources on each call.
	 */
	private Context context;
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;

	public WeightPreferences(final Context context) {
		this.context = context;
		mPreferences = this.context
				.getSharedPreferences(
						Weight_Constants.SHARED_PREFERENCE, Context.MODE_PRIVATE);
		// One editor is created per instance and reused by every setter, and each put is followed
		// by its own commit.
		mEditor = mPreferences.edit();
	}

	/**
	 * Falls back to Weight_Constants.IS_US when no units have been saved.
	 */
	public String getUnits() {
		return mPreferences.getString(
				Weight_Constants.SHARED_PREFERENCE_UNITS,
				Weight_Constants.IS_US);
	}

	public void setUnits(final String units) {
		mEditor.putString(
				Weight_Constants.SHARED_PREFERENCE_UNITS,
				units);
		// commit writes synchronously, so setters should not be called where blocking on storage
		// matters.
		mEditor.commit();
	}

	public void saveApplicationStartDate(final String date) {
		mEditor.putString(
				Weight_Constants.SHARED_PREFERENCE_APPLICATION_START_DATE,
				date);
		mEditor.commit();
	}

	public String getApplicationStartDate() {
		return mPreferences.getString(
				Weight_Constants.SHARED_PREFERENCE_APPLICATION_START_DATE,
				"");
	}

	public void saveStartDate(final String date) {
		mEditor.putString(
				Weight_Constants.SHARED_PREFERENCE_START_DATE,
				date);
		mEditor.commit();
	}

	public String getStartDate() {
		return mPreferences.getString(
				Weight_Constants.SHARED_PREFERENCE_START_DATE,
				"");
	}

	/**
	 * The value is stored under the start-weight key, which getCurrentWeight reads back.
	 */
	public void setCurrentWeight(final float currentWeight) {
		mEditor.putFloat(
				Weight_Constants.SHARED_PREFERENCE_START_WEIGHT,
				currentWeight);
		mEditor.commit();
	}

	public float getCurrentWeight() {
		return mPreferences.getFloat(
				Weight_Constants.SHARED_PREFERENCE_START_WEIGHT, 0);
	}

	/**
	 * The argument is stored under the goal-weight key, which getGoalWeight reads back. The
	 * default is 0.
	 */
	public void setGoalWeight(final float currentWeight) {
		mEditor.putFloat(
				Weight_Constants.SHARED_PREFERENCE_GOAL_WEIGHT,
				currentWeight);
		mEditor.commit();
	}

	public float getGoalWeight() {
		return mPreferences.getFloat(
				Weight_Constants.SHARED_PREFERENCE_GOAL_WEIGHT, 0);
	}

	public boolean isSettingsSet() {
		return mPreferences.getBoolean(
				Weight_Constants.SHARED_PREFERENCE_IS_SET_SETTINGS,
				false);
	}

	public void saveSettings(final boolean status) {
		mEditor.putBoolean(
				Weight_Constants.SHARED_PREFERENCE_IS_SET_SETTINGS,
				status);
		mEditor.commit();
	}

	public String getHeight() {
		return mPreferences.getString(
				Weight_Constants.SHARED_PREFERENCE_HEIGHT,
				"");
	}

	public void setHeight(final String height) {
		mEditor.putString(
				Weight_Constants.SHARED_PREFERENCE_HEIGHT,
				height);
		mEditor.commit();
	}

	/**
	 * Returns 0 when no plan has been stored.
	 */
	public int getMyPlan() {
		return mPreferences.getInt(
				Weight_Constants.SHARED_PREFERENCE_MY_PLAN, 0);
	}

	public void setMyPlan(final int myPlan) {
		mEditor.putInt(
				Weight_Constants.SHARED_PREFERENCE_MY_PLAN,
				myPlan);
		mEditor.commit();
	}

	public void setDateOfBirth(final String dateOfBirth) {
		mEditor.putString(
				Weight_Constants.SHARED_PREFERENCE_DATE_OF_BIRTH,
				dateOfBirth);
		mEditor.commit();
	}

	public String getDateOfBirth() {
		return mPreferences.getString(
				Weight_Constants.SHARED_PREFERENCE_DATE_OF_BIRTH,
				"");
	}

	public void setSex(final String sex) {
		mEditor.putString(
				Weight_Constants.SHARED_PREFERENCE_SEX,
				sex);
		mEditor.commit();
	}

	/**
	 * When no sex has been stored, the first entry of R.array.sex is returned.
	 */
	public String getSex() {
		return mPreferences.getString(
				Weight_Constants.SHARED_PREFERENCE_SEX,
				context.getResources().getStringArray(R.array.sex)[0]);
	}

	public int getMyActivity() {
		return mPreferences.getInt(
				Weight_Constants.SHARED_PREFERENCE_MY_ACTIVITY,
				0);
	}

	public void setMyActivity(final int myActivity) {
		mEditor.putInt(
				Weight_Constants.SHARED_PREFERENCE_MY_ACTIVITY,
				myActivity);
		mEditor.commit();
	}

	/**
	 * Unlike the other flags here, sound defaults to true when unset.
	 */
	public boolean getMySound() {
		return mPreferences.getBoolean(
				Weight_Constants.SHARED_PREFERENCE_SOUND_FX,
				true);
	}

	public void setMySound(final boolean state) {
		mEditor.putBoolean(
				Weight_Constants.SHARED_PREFERENCE_SOUND_FX,
				state);
		mEditor.commit();
	}

	/**
	 * Defaults to Weight_Constants.LOSE, which is 1, when no plan type has been stored.
	 */
	public int getMyPlanType() {
		return mPreferences.getInt(
				Weight_Constants.SHARED_PREFERENCE_MY_PLAN_TYPE,
				Weight_Constants.LOSE);
	}

	public void setMyPlanType(final int type) {
		mEditor.putInt(
				Weight_Constants.SHARED_PREFERENCE_MY_PLAN_TYPE,
				type);
		mEditor.commit();
	}

	public boolean isCalorieSet() {
		return mPreferences.getBoolean(
				Weight_Constants.SHARED_PREFERENCE_IS_CALORIE_SET,
				false);
	}

	public void saveCalorie(final boolean status) {
		mEditor.putBoolean(
				Weight_Constants.SHARED_PREFERENCE_IS_CALORIE_SET,
				status);
		mEditor.commit();
	}


}
