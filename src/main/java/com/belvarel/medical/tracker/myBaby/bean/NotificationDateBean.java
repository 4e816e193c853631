/*
 * Plain mutable holder with one getter and setter per field and no checks. The Date is stored and
 * returned as the same object, so changing it afterwards moves the reminder's moment.
 */
package com.belvarel.medical.tracker.myBaby.bean;

import java.util.Date;

/**
 * One pregnancy reminder to schedule: its alarm id, texts and the moment it fires.
 */
public class NotificationDateBean {
	/**
	 * Zero until set; the other fields start null.
	 */
	private int notificationId;
	private String message;
	private String eventInfo;
	private Date notificationDate;

	public int getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getEventInfo() {
		return eventInfo;
	}
	public void setEventInfo(String eventInfo) {
		this.eventInfo = eventInfo;
	}
	public Date getNotificationDate() {
		return notificationDate;
	}
	public void setNotificationDate(Date notificationDate) {
		this.notificationDate = notificationDate;
	}
}
