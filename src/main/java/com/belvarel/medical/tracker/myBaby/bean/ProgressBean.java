/*
 * Plain mutable holder with one getter and setter per field and no checks or conversions. Every
 * value, date and weight included, is kept as text, so parsing falls to whoever reads it.
 */
package com.belvarel.medical.tracker.myBaby.bean;

/**
 * One row of the progress list: either a Pregnancy_Progress log entry (date yyyy-MM-dd, weight in
 * pounds, comments, Base64 images) or, when timeLineBean is set, a week timeline row.
 */
public class ProgressBean {
	private String progressId;
	private String date;
	private String weight;
	private String shortComment;
	private String comment;
	/**
	 * The full image and the thumbnail are separate strings, and setting one does not fill the
	 * other.
	 */
	private String originalImage;
	private String thumbnailImage;
	/**
	 * Null on a log entry, so checking it is how a reader tells the two kinds of row apart.
	 */
	private TimeLineBean timeLineBean;

	public String getProgressId() {
		return progressId;
	}
	public void setProgressId(String progressId) {
		this.progressId = progressId;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getShortComment() {
		return shortComment;
	}
	public void setShortComment(String shortComment) {
		this.shortComment = shortComment;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getOriginalImage() {
		return originalImage;
	}
	public void setOriginalImage(String originalImage) {
		this.originalImage = originalImage;
	}
	public String getThumbnailImage() {
		return thumbnailImage;
	}
	public void setThumbnailImage(String thumbnailImage) {
		this.thumbnailImage = thumbnailImage;
	}
	public TimeLineBean getTimeLineBean() {
		return timeLineBean;
	}
	public void setTimeLineBean(TimeLineBean timeLineBean) {
		this.timeLineBean = timeLineBean;
	}
}
