/*
 * Holds the user's settings as plain mutable values: four on/off switches for sound effects,
 * new-week notifications, daily vitamin notifications and units, plus a notification time index.
 * It does no validation or persistence itself.
 */
package com.belvarel.medical.tracker.myBaby.bean;

public class SettingsBean {

	private boolean isSoundFXOn;
	private boolean isNewWeekNotificationOn;
	private boolean isDailyVitaminNotificationOn;
	/**
	 * Stored as given with no range check; any int, including a negative one, is kept and returned
	 * unchanged.
	 */
	private int notificationTimeIndex;
	private boolean isUnitsOn;
	
	public boolean isSoundFXOn() {
		return isSoundFXOn;
	}
	public void setSoundFXOn(boolean isSoundFXOn) {
		this.isSoundFXOn = isSoundFXOn;
	}
	public boolean isNewWeekNotificationOn() {
		return isNewWeekNotificationOn;
	}
	public void setNewWeekNotificationOn(boolean isNewWeekNotificationOn) {
		this.isNewWeekNotificationOn = isNewWeekNotificationOn;
	}
	public boolean isDailyVitaminNotificationOn() {
		return isDailyVitaminNotificationOn;
	}
	public void setDailyVitaminNotificationOn(boolean isDailyVitaminNotificationOn) {
		this.isDailyVitaminNotificationOn = isDailyVitaminNotificationOn;
	}
	public boolean isUnitsOn() {
		return isUnitsOn;
	}
	public void setUnitsOn(boolean isUnitsOn) {
		this.isUnitsOn = isUnitsOn;
	}
	public int getNotificationTimeIndex() {
		return notificationTimeIndex;
	}
	public void setNotificationTimeIndex(int notificationTimeIndex) {
		this.notificationTimeIndex = notificationTimeIndex;
	}
}
