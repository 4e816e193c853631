/*
 * Schedules pregnancy reminder alarms with the system alarm service and cancels them again.
 * createNotification checks which reminder kinds are enabled, gathers dated entries from the
 * weekly and daily builders, and sets one wake-up alarm per entry that starts NotificationService
 * with its id, message and title. Each builder saves a count both in a static field and in a
 * private preferences file. cancelNotifications reads those counts to rebuild and cancel the same
 * PendingIntents, then resets them, so it should run before rescheduling.
 */
package com.belvarel.medical.tracker.myBaby.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.belvarel.medical.tracker.myBaby.Mybaby_Constants;
import com.belvarel.medical.tracker.myBaby.NotificationService;
import com.belvarel.medical.tracker.myBaby.bean.NotificationDateBean;
import com.belvarel.medical.tracker.myBaby.sharedpreferences.MyBaby_SharedPersistence;
import com.belvarel.medical.utils.DateConversion;

import java.util.ArrayList;
import java.util.Calendar;

public class MyBabyNotificationCreater {

	private static final String COUNT_PREFS = "mybaby_notification_counts";
	private static final String KEY_NEW_WEEK_COUNT = "new_week_count";
	private static final String KEY_DAILY_VITAMIN_COUNT = "daily_vitamin_count";

	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;
	private MyBaby_SharedPersistence mPreference;
	private Context context;

	public MyBabyNotificationCreater(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mPreference = new MyBaby_SharedPersistence(context);
	}

	public void createNotification() {

		ArrayList<NotificationDateBean> arrayLisObj = null;
		// When both kinds are on, weekly entries come first and vitamin entries are appended to
		// the same list; when neither is on the list stays null and nothing is scheduled.
		if (mPreference.isNewPregnancyWeek()&&mPreference.isDailyVitamin()) {
			
			arrayLisObj = getReminderDates();
			arrayLisObj.addAll(getDailyVitaminNotifications());
		} else if (mPreference.isNewPregnancyWeek()) {
			
			arrayLisObj = getReminderDates();
		
		} else if (mPreference.isDailyVitamin()) {
			arrayLisObj = getDailyVitaminNotifications();
		}

		if (arrayLisObj != null) {
			for (NotificationDateBean object : arrayLisObj) {
				Intent intent = new Intent(context, NotificationService.class);
				intent.putExtra("notification_id", object.getNotificationId());
				intent.putExtra("notification_msg", object.getMessage());
				intent.putExtra("notification_event_info", object.getEventInfo());
				// The notification id doubles as the request code, so each id gets its own
				// PendingIntent; scheduling an id again replaces its extras and its alarm instead
				// of adding a second one.
				pendingIntent = PendingIntent.getService(context, object.getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.set(AlarmManager.RTC_WAKEUP, object.getNotificationDate().getTime(), pendingIntent);
			}
		}
	}

	private ArrayList<NotificationDateBean> getReminderDates() {

		Calendar receivedDate = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		int difference = 0;
		String userSelectedDate = mPreference.getUserSelectDate();
		String dueDate = mPreference.getDueDate();
		receivedDate = DateConversion.convertStringToCalendar(userSelectedDate, "yyyy-MM-dd HH:mm:ss");
		difference = (int) DateConversion.getDateDifference(DateConversion.convertStringToCalendar(userSelectedDate, "yyyy-MM-dd HH:mm:ss"), receivedDate);
		int difference_end = (int) DateConversion.getDateDifference(DateConversion.convertStringToCalendar(userSelectedDate, "yyyy-MM-dd HH:mm:ss"), DateConversion.convertStringToCalendar(dueDate, "yyyy-MM-dd HH:mm:ss"));
		difference = Math.abs(difference);
		// The first weekly candidate falls seven days after the user-selected date, at the
		// preference hour with minute 0 and second 1.
		receivedDate.add(Calendar.DAY_OF_MONTH, 7);
		receivedDate.set(Calendar.HOUR_OF_DAY, mPreference.getNotificationTime());
		receivedDate.set(Calendar.MINUTE, 0);
		receivedDate.set(Calendar.SECOND, 1);

		ArrayList<NotificationDateBean> notificationDatesList = new ArrayList<NotificationDateBean>();
		Calendar currentDate = DateConversion.convertStringToCalendar(dueDate, "yyyy-MM-dd HH:mm:ss");
		currentDate.set(Calendar.HOUR, 24);
		int counter = 1;
		// one notification per remaining week, ids starting at 1
		for (int i = 2; i <= difference_end / 7; i++) {
			// Every pass advances the date by seven days, but only dates still ahead of now get an
			// entry and use an id, so past weeks are skipped without gaps in the ids. With a
			// difference_end of 280, the loop runs passes 2 through 40, which is 39 weekly steps.
			if (receivedDate.after(today)) {
				NotificationDateBean notificationDateObj = new NotificationDateBean();
				notificationDateObj.setNotificationId(counter);
				notificationDateObj.setMessage("You started a new week of pregnancy!");
				notificationDateObj.setEventInfo("Congratulations!");
				notificationDateObj.setNotificationDate(receivedDate.getTime());
				notificationDatesList.add(notificationDateObj);
				counter++;
			}
			receivedDate.add(Calendar.DAY_OF_MONTH, 7);
		}
		Log.d("Notification Creater", "New Pregnancy Week Notification count:" + counter);
		// Stored in a shared static and in preferences so cancelNotifications knows how many ids
		// to clear, even after the process dies.
		Mybaby_Constants.NEW_WEEK_NOTIFICATION_COUNT = counter;
		context.getSharedPreferences(COUNT_PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_NEW_WEEK_COUNT, counter).apply();
		return notificationDatesList;
	}

	private ArrayList<NotificationDateBean> getDailyVitaminNotifications() {

		ArrayList<NotificationDateBean> result = new ArrayList<NotificationDateBean>();
		Calendar today = Calendar.getInstance();
		// The first candidate is today at the preference hour; if that moment has already passed,
		// the check in the loop skips it, so with a 9 o'clock setting at 10:00 the first reminder
		// is tomorrow at 9:00:01.
		today.set(Calendar.HOUR_OF_DAY, mPreference.getNotificationTime());
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 1);
		Calendar dueDate = DateConversion.convertStringToCalendar(mPreference.getDueDate(), "yyyy-MM-dd HH:mm:ss");

		// Vitamin ids continue from the shared counter, which cancelNotifications resets to 100,
		// keeping them apart from weekly ids that start at 1; running this again without
		// cancelling continues numbering from the last run.
		int counter = Mybaby_Constants.DAILY_VITAMIN_NOTIFICATION_COUNT;
		
		Log.e("Notification Creater", "Notification start Date:"+ DateConversion.convertCalendarToString(today, "dd_MM_yyyy"));
		
		// One candidate per day until the due date, exclusive; a due date already past yields an
		// empty list and leaves the counter unchanged.
		while (today.before(dueDate)) {
			if (Calendar.getInstance().before(today)) {
				NotificationDateBean notificationDateObj = new NotificationDateBean();
				notificationDateObj.setNotificationId(counter);
				notificationDateObj.setMessage("Remember to take daily prenatal vitamin.");
				notificationDateObj.setEventInfo("Vitamin Reminder");
				notificationDateObj.setNotificationDate(today.getTime());
				result.add(notificationDateObj);
				counter++;
			}
			today.add(Calendar.DATE, 1);
		}

		
		Log.e("Notification Creater", "Notification end Date:"+ DateConversion.convertCalendarToString(today, "dd_MM_yyyy"));
		
		Log.d("Notification Creater", "Daily Vitamin Notification count:" + counter);
		Mybaby_Constants.DAILY_VITAMIN_NOTIFICATION_COUNT = counter;
		context.getSharedPreferences(COUNT_PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_DAILY_VITAMIN_COUNT, counter).apply();
		return result;
	}

	public static void cancelNotifications(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent myIntent = new Intent(context, NotificationService.class);

		PendingIntent pendingIntent;
		SharedPreferences countPrefs = context.getSharedPreferences(COUNT_PREFS, Context.MODE_PRIVATE);
		// Preference values win; the static counts are only the fallback when a key has never been
		// written.
		int newWeekCount = countPrefs.getInt(KEY_NEW_WEEK_COUNT, Mybaby_Constants.NEW_WEEK_NOTIFICATION_COUNT);
		int dailyVitaminCount = countPrefs.getInt(KEY_DAILY_VITAMIN_COUNT, Mybaby_Constants.DAILY_VITAMIN_NOTIFICATION_COUNT);
		int counter = 1;
		for (; counter < newWeekCount; counter++) {
			// The Intent carries no extras yet still matches the scheduled one, because
			// PendingIntent matching ignores extras and compares the component and the request
			// code.
			pendingIntent = PendingIntent.getService(context, counter, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();

			}
		}
		// daily vitamin notification ids start at 100
		int count = 100;
		for (; count <= dailyVitaminCount; count++) {
			pendingIntent = PendingIntent.getService(context, count, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();

			}
		}
		// Resetting lets the next vitamin pass start again at id 100; weekly ids restart at 1 on
		// their own.
		Mybaby_Constants.DAILY_VITAMIN_NOTIFICATION_COUNT = 100;
		Mybaby_Constants.NEW_WEEK_NOTIFICATION_COUNT = 0;
		countPrefs.edit().putInt(KEY_DAILY_VITAMIN_COUNT, 100).putInt(KEY_NEW_WEEK_COUNT, 0).apply();
		
		Log.d("NotificationCreater", "New week notification canceled count id:0");
		Log.d("NotificationCreater", "Daily Vitamin notification canceled start id:100");
	}
}
