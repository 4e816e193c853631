/*
 * Wraps one named SharedPreferences file that holds myBaby settings, exposing each setting as a
 * typed getter and setter over a fixed string key. The constructor opens the file and creates one
 * Editor that every setter shares. Each setter puts its value and then commits it synchronously,
 * so the change is written before the call returns. Getters read straight from the preferences
 * object and return a default (empty string, false or 6) when the key was never stored or after
 * clearData.
 */
package com.belvarel.medical.tracker.myBaby.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * myBaby class to access application SharedPreferences for persisting
 * myBaby setting preferences
 */
public class MyBaby_SharedPersistence {

	/**
	 * Read side of the file; getters query it directly, so they see each value as soon as a setter
	 * has committed it.
	 */
	private SharedPreferences mPreferences;
	/**
	 * Created once in the constructor and reused by every setter; each setter calls commit
	 * immediately after its put.
	 */
	private SharedPreferences.Editor mEditor;

	/**
	 * Name of the preferences file; the strings below are keys inside it, and changing any value
	 * leaves data stored under the old key unreachable.
	 */
	private String SHARED_PREFERENCE = "BABY_SHARED_PREFERENCE";
	private String SHARED_PERSISTENCE_SETTINGS_ACCEPTED = "MYBABY_SETTINGS_ACCEPTED";
	private String SHARED_PREFERENCE_APPLICATION_START_DATE = "MYBABY_APPLICATION_START_DATE";
	private String SHARED_PREFERENCE_START_DATE = "MYPILLS_START_DATE";
	private String SHARED_PREFERENCE_USER_SELECT_DATE = "USER_SELECT_DATE";
	private String SHARED_PREFERENCE_DUE_DATE = "DUE_DATE";
	private String SHARED_PREFERENCE_BABY_NAME = "BABY_NAME";
	private String SHARED_PREFERENCE_SOUND_FX = "SOUND_FX";
	private String SHARED_PREFERENCE_UNITS = "UNITS";
	private String SHARED_PREFERENCE_NOTIFICATION = "NOTIFICATION";
	private String SHARED_PREFERENCE_NOTIFICATION_NEW_PREGNANCY_WEEK = "NEW_PREGNANCY_WEEK";
	private String SHARED_PREFERENCE_NOTIFICATION_DAILY_VITAMIN = "DAILY_VITAMIN";
	private String SHARED_PREFERENCE_NOTIFICATION_TIME = "NOTIFICATION_TIME";

	private String SHARED_PREFERENCE_USER_ID = "USER_ID";
	private String SHARED_PREFERENCE_PASSWORD = "PASSWORD";

	/**
	 * Instantiates a new MyBaby_SharedPersistence class for persisting
	 * myBaby setting preferences
	 * 
	 * @param context
	 */
	public MyBaby_SharedPersistence(Context context) {
		// Mode 0 is the private mode, so the file belongs to this app alone.
		mPreferences = context.getSharedPreferences(SHARED_PREFERENCE, 0);
		mEditor = mPreferences.edit();
	}

	/**
	 * Called to clear SharedPreferences
	 */
	public void clearData() {
		// clear only marks every key for removal on the shared editor; nothing changes until the
		// commit that follows.
		mEditor.clear();
		// After this synchronous write every getter falls back to its default, for example
		// isSettingsAccepted returns false again.
		mEditor.commit();
	}

	public String getApplicationStartDate() {
		// Returns an empty string when no date was ever stored, so callers must treat "" as no
		// date rather than try to parse it.
		return mPreferences.getString(
				SHARED_PREFERENCE_APPLICATION_START_DATE, "");
	}

	public void setApplicationStartDate(String item) {
		mEditor.putString(SHARED_PREFERENCE_APPLICATION_START_DATE, item);
		mEditor.commit();
	}
	public String getStartDate() {
		return mPreferences.getString(
				SHARED_PREFERENCE_START_DATE, "");
	}

	public void setStartDate(String item) {
		mEditor.putString(SHARED_PREFERENCE_START_DATE, item);
		mEditor.commit();
	}

	/**
	 * Reads false on a fresh install or after clearData, until setSettingsAccepted(true) has been
	 * committed.
	 */
	public boolean isSettingsAccepted() {
		return mPreferences.getBoolean(SHARED_PERSISTENCE_SETTINGS_ACCEPTED,
				false);
	}

	public void setSettingsAccepted(boolean item) {
		mEditor.putBoolean(SHARED_PERSISTENCE_SETTINGS_ACCEPTED, item);
		mEditor.commit();
	}

	public String getUserID() {
		return mPreferences.getString(SHARED_PREFERENCE_USER_ID, "");
	}

	public String getPassword() {
		return mPreferences.getString(SHARED_PREFERENCE_PASSWORD, "");
	}
	public void setPassword(String item) {
		mEditor.putString(SHARED_PREFERENCE_PASSWORD, item);
		mEditor.commit();
	}
	public String getUserSelectDate() {
		return mPreferences.getString(SHARED_PREFERENCE_USER_SELECT_DATE, "");
	}
	public void setUserSelectDate(String item) {
		mEditor.putString(SHARED_PREFERENCE_USER_SELECT_DATE, item);
		mEditor.commit();
	}
	public String getDueDate() {
		return mPreferences.getString(SHARED_PREFERENCE_DUE_DATE, "");
	}
	public void setDueDate(String item) {
		mEditor.putString(SHARED_PREFERENCE_DUE_DATE, item);
		mEditor.commit();
	}
	public String getBabyName() {
		return mPreferences.getString(SHARED_PREFERENCE_BABY_NAME, "");
	}
	public void setBabyName(String item) {
		mEditor.putString(SHARED_PREFERENCE_BABY_NAME, item);
		mEditor.commit();
	}
	public boolean isSoundFXON() {
		return mPreferences.getBoolean(SHARED_PREFERENCE_SOUND_FX, false);
	}
	public void setSoundFX(boolean item) {
		mEditor.putBoolean(SHARED_PREFERENCE_SOUND_FX, item);
		mEditor.commit();
	}
	/**
	 * The units choice is a single boolean defaulting to false; the meaning of true is left to
	 * callers.
	 */
	public boolean isUnitsON() {
		return mPreferences.getBoolean(SHARED_PREFERENCE_UNITS, false);
	}
	public void setUnits(boolean item) {
		mEditor.putBoolean(SHARED_PREFERENCE_UNITS, item);
		mEditor.commit();
	}
	public void setNotification(boolean item) {
		mEditor.putBoolean(SHARED_PREFERENCE_NOTIFICATION, item);
		mEditor.commit();
	}
	public boolean isNewPregnancyWeek() {
		return mPreferences.getBoolean(
				SHARED_PREFERENCE_NOTIFICATION_NEW_PREGNANCY_WEEK, false);
	}
	public void setNewPregnancyWeek(boolean item) {
		mEditor.putBoolean(SHARED_PREFERENCE_NOTIFICATION_NEW_PREGNANCY_WEEK,
				item);
		mEditor.commit();
	}
	public boolean isDailyVitamin() {
		return mPreferences.getBoolean(
				SHARED_PREFERENCE_NOTIFICATION_DAILY_VITAMIN, false);
	}
	public void setDailyVitamin(boolean item) {
		mEditor.putBoolean(SHARED_PREFERENCE_NOTIFICATION_DAILY_VITAMIN, item);
		mEditor.commit();
	}
	public void setNotificationTime(int item) {
		mEditor.putInt(SHARED_PREFERENCE_NOTIFICATION_TIME, item);
		mEditor.commit();
	}
	public int getNotificationTime() {
		// Returns 6 when no time has been stored; otherwise it returns whatever int
		// setNotificationTime last committed under this key.
		return mPreferences.getInt(SHARED_PREFERENCE_NOTIFICATION_TIME, 6);
	}
}
