/*
 * Carries the texts and an image value for one timeline entry. The constructor sets them all at
 * once, and setters can change them later. No field is checked for null or formatted here, so
 * callers supply finished display strings.
 */
package com.belvarel.medical.tracker.myBaby.bean;

public class TimeLineBean {
	
	private String dateText;
	private String weekText;
	private String weeksRemainText;
	private String babySizeText;
	private String babyWeightText;
	private int imageResource;
	
	
	/**
	 * The image int comes first here, unlike the field order, so positional callers must pass it
	 * before the five strings: date, week, weeks remaining, size, weight.
	 */
	public TimeLineBean(int imageResource, String dateText, String weekText,
			String weeksRemainText, String babySizeText, String babyWeightText) {
		this.imageResource=imageResource;
		this.dateText = dateText;
		this.weekText = weekText;
		this.weeksRemainText = weeksRemainText;
		this.babySizeText = babySizeText;
		this.babyWeightText = babyWeightText;
	}
	public String getDateText() {
		return dateText;
	}
	public void setDateText(String dateText) {
		this.dateText = dateText;
	}
	public String getWeekText() {
		return weekText;
	}
	public void setWeekText(String weekText) {
		this.weekText = weekText;
	}
	public String getWeeksRemainText() {
		return weeksRemainText;
	}
	public void setWeeksRemainText(String weeksRemainText) {
		this.weeksRemainText = weeksRemainText;
	}
	public String getBabySizeText() {
		return babySizeText;
	}
	public void setBabySizeText(String babySizeText) {
		this.babySizeText = babySizeText;
	}
	public String getBabyWeightText() {
		return babyWeightText;
	}
	public void setBabyWeightText(String babyWeightText) {
		this.babyWeightText = babyWeightText;
	}
	public int getImageResource() {
		return imageResource;
	}
	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}
}
