/*
 * Holds values shared across the pregnancy tracker screens: table and column names for the course
 * and progress tables, intent extra keys, a result code, and mutable static fields.
 * dueDateSelection and genderSelection are written by HomeActivity's listeners and read back when
 * it saves.
 */
package com.belvarel.medical.tracker.myBaby;

import android.content.Context;

public class Mybaby_Constants {

	public static int dueDateSelection = 0;
	public static int genderSelection = 0;
	/**
	 * Days added to a period start to get the due date, and subtracted when a due date is picked.
	 */
	public static int menstruationDays = 280;
	public static String APP_ID = "YOUR_APP_ID";

	/**
	 * Multiplies by the display density and adds 0.5 so the int cast rounds to the nearest value:
	 * at density 1.5, an input of 15 gives 22.5 + 0.5 = 23.
	 */
	public static int convertPXToDIP(int pixelValue, Context context){
		//The equation for converting between "px" and "dip" 
		// px = (dip * scale + 0.5f)
		int result;
		float scale = context.getResources().getDisplayMetrics().density;
		result = (int)((pixelValue * scale) + 0.5F);
		return result;
	}
	
	
	public static final String Table_Pregnany_Course="Pregnancy_Course";// Table_Name
	public static final String course_id="COURSE_ID";//int
	public static final String baby_name="BABY_NAME";
	public static final String selected_date="SELECTED_DATE";
	public static final String gender="GENDER";//int
	public static final String type="TYPE";//int
	
	
	public static final String Table_Pregnancy_Progress="Pregnancy_Progress";// Table_Name
	public static final String progress_id="PROGRESS_ID";
	public static final String short_comment="SHORT_DESC";
	public static final String comment="COMMENT";
	public static final String date="DATE";
	public static final String weight="WEIGHT";
	public static final String original_image="ORIGINAL_IMAGE";
	public static final String thumbnail_image="THUMBNAIL_IMAGE";
	/**
	 * Result code HomeActivity sets when it was opened from Settings.
	 */
	public final static int REFRESH_ACTIVITY = 20;

	// Bundle Identifiers
	public static final String BUNDLE_IDENTIFIER_NOTIFICATION_ID = "notification_id";
	public static final String BUNDLE_IDENTIFIER_NOTIFICATION_MSG = "notification_msg";
	public static final String BUNDLE_IDENTIFIER_NOTIFICATION_EVENT_INFO = "notification_event_info";
	public static final String BUNDLE_IDENTIFIER_COMMENT = "COMMENT";
	public static final String BUNDLE_IDENTTIFIER_COMMENT_SETTITLE = "COMMENTTITLE";
	public static final String BUNDLE_IDENTIFIER_TITLECOMMENT = "TITLE_COMMENT";
	public static int NEW_WEEK_NOTIFICATION_COUNT = 0;
	public static int DAILY_VITAMIN_NOTIFICATION_COUNT = 100;

}
