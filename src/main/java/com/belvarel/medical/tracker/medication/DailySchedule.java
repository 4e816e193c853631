/*
 * Holds one timed dose of a schedule: a float amount, a time string and a syncing-state integer,
 * with Gson mapping each field to the JSON key named in its annotation.
 */
package com.belvarel.medical.tracker.medication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailySchedule implements Serializable {
	@SerializedName("dose") private float dose;
	@SerializedName("time") private String time;
	@SerializedName("cloudSyncingState") private int cloudSyncingState;

	public float getDose() {
		return dose;
	}

	public void setDose(float dose) {
		this.dose = dose;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCloudSyncingState() {
		return cloudSyncingState;
	}

	public void setCloudSyncingState(int cloudSyncingState) {
		this.cloudSyncingState = cloudSyncingState;
	}

}
