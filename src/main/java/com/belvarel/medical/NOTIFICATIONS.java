package com.belvarel.medical;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.belvarel.db.DaoMaster;
import com.belvarel.db.DaoSession;
import com.belvarel.db.LocalReminder;
import com.belvarel.db.LocalReminderDao;
import com.belvarel.db.Med;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.home.LaunchActivity;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.medication.DailySchedule;
import com.belvarel.medical.tracker.medication.MedicationSchedule;
import com.belvarel.medical.tracker.medication.enums.Frequency;
import com.belvarel.medical.tracker.mypills.service.NotificationService;
import com.belvarel.medical.utils.DateConversion;
import com.belvarel.services.network.HTTPService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Static helpers that keep the local reminder table and the scheduled alarms in step; an alarm is
 * found again only by rebuilding the same PendingIntent.
 */
public class NOTIFICATIONS {

    private static final String TAG = "NOTIFICATIONS";

    private static DaoMaster sDaoMaster;

    /**
     * Cancels legacy reminders and reschedules the medication reminders
     * of the default user profile.
     *
     * @param context
     * @param sharedPersistence
     */
    public static void UpdateNotifications(Context context, SharedPersistence sharedPersistence) {
        // Legacy alarms are cancelled before new ones are fetched, so both sets never fire
        // together.
        CancelLegacyReminders(context, sharedPersistence);

        final UserProfile profile = sharedPersistence.readDefaultUserProfile();
        GetAndScheduleUserMeds(context, profile);
    }

    public static void DeleteSingleMedReminder(Context context, String mTitle){
        List<LocalReminder> reminders =  getLocalReminders(context);
        for(LocalReminder lr:reminders){
            // Matches by title ignoring case, so every reminder of that medication is removed.
            // Its alarm is cancelled first, as cancelling rebuilds the PendingIntent from the row.
            if(lr.getTitle().equalsIgnoreCase(mTitle)){
                CancelAllMedNotifs(context, Collections.singletonList(lr));
                getLocalReminderDao(context).delete(lr);
            }
        }
    }

    /**
     * Deletes this reminder from DB
     *
     * @param context
     * @param localReminder
     */
    public static void DeleteSingleLocalReminder(Context context, LocalReminder localReminder) {
        getLocalReminderDao(context).delete(localReminder);
    }

     /* QUERIES ------------------------------------------- */

    /**
     * @param context
     * @return A list of the stored reminders
     */
    private static List<LocalReminder> getLocalReminders(Context context) {
        return getLocalReminderDao(context).queryBuilder().list();
    }

     /* METHODS ------------------------------------------- */

    /**
     * @param context
     * @return will return a session for the local database
     */
    private static LocalReminderDao getLocalReminderDao(Context context) {
        // Opens the helper and database once and a new session on every call.
        synchronized (NOTIFICATIONS.class) {
            if (sDaoMaster == null) {
                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "meds-db", null);
                SQLiteDatabase db = helper.getWritableDatabase();
                sDaoMaster = new DaoMaster(db);
            }
            DaoSession daoSession = sDaoMaster.newSession();
            return daoSession.getLocalReminderDao();
        }
    }

    /**
     * ScheduleMedNotifDeletion
     * <p/>
     * This method will cancel all reminders on the phone and delete them from the local DB
     *
     * @param context
     */
    public static void ScheduleMedNotifDeletion(Context context) {
        // Alarms must be cancelled before the rows are deleted, since cancelling needs each row's
        // id to rebuild its PendingIntent.
        if (getLocalReminders(context).size() > 0) {

            //Cancel all scheduled alarms
            CancelAllMedNotifs(context,getLocalReminders(context));
            //DELETE ALL LOCAL DB MED REMINDERS
            getLocalReminderDao(context).deleteAll();

        }
    }

    /**
     * CancelLegacyReminders
     * <p/>
     * Cancel all outstanding reminders from old version of app
     *
     * @param context
     * @param sharedPersistence
     */
    private static void CancelLegacyReminders(final Context context, final SharedPersistence sharedPersistence) {
        // Legacy alarms used request codes 0 to count-1 with the same service intent, so looping
        // over that range finds them all.
        int intID = sharedPersistence.getLegacyNotificationCount();
        if (intID < 1)
            return;

        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent myIntent = new Intent(context, NotificationService.class);
        for (int i = 0; i < intID; i++) {
            final int uniqueId = i;
            // FLAG_NO_CREATE returns null when no such alarm exists, so nothing is created just to
            // be cancelled.
            final PendingIntent pendingIntent = PendingIntent.getService(context, uniqueId, myIntent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                //If the alarm has been set, cancel it.
                am.cancel(pendingIntent);
                Log.d(TAG, "Cancelled legacy reminder: " + uniqueId);
            }
        }
    }

    /**
     * GetAndScheduleUserMeds
     * <p/>
     *
     * @param context
     * @param profile
     */
    private static void GetAndScheduleUserMeds(final Context context, UserProfile profile) {
        //GET MED LIST FROM SERVER
        HTTPService.GetUserMeds(context, profile, new HTTPService.OnMedEntryRequestListener() {
            // Old reminders are cleared first even when the server list is empty, so an empty list
            // turns all reminders off.
            @Override
            public void addMedication(ArrayList<Med> medication) {
                //DELETE OLD REMINDERS
                ScheduleMedNotifDeletion(context);

                if (medication.isEmpty() == false) {
                    Log.i(TAG, "Med reminders are being set");

                    for(Med med: medication){
                        MedicationSchedule ms = med.getMainMedSchedule();

                        // Medications without a main schedule or daily times get no reminder.
                        if(ms != null && ms.getDailySchedule() != null) {
                            Frequency frequency = Frequency.parseFromPattern(ms.getWeeklySchedule(), ms.getWeeksPattern());
                            //CREATE AND SCHEDULE EACH REMINDER
                            for (DailySchedule ds : ms.getDailySchedule()) {
                                //CREATE A NEW LOCAL REMINDER
                                LocalReminder localReminder = new LocalReminder();
                                localReminder.setMessage(med.getMedDataAsString(ds)); //EXAMPLE:  1-TABLET
                                localReminder.setTitle(med.getName());      //EXAMPLE:  ACETAMINOPHEN
                                localReminder.setTime24(ds.getTime()); //EXAMPLE:  17:55
                                localReminder.setStartDate(ms.getStartsOn());
                                localReminder.setEndDate(ms.getStopsOn());
                                localReminder.setFrequency(frequency.getFrequencyName()); //EXAMPLE: ONCE
                                Date endDate = localReminder.getEndDateAsDate();
                                Date current = new Date();
                                // Medications whose end date is past today are neither stored nor
                                // scheduled.
                                if(endDate != null && com.belvarel.medical.utils.DateConversion.isEndDatePastToday(endDate)){
                                    Log.d(TAG, "Medication: " + localReminder.getTitle() + "  not going to be scheduled. Its ended.");
                                }else{
                                    // Insert comes before scheduling because createMedNotification
                                    // reads the id the insert assigns.
                                    getLocalReminderDao(context).insertOrReplace(localReminder);
                                    ScheduleMedNotif(context, localReminder);
                                }



                            }
                        }
                    }
                } else {
                    Log.d(TAG, "No med reminders to schedule");
                }
            }
        });
    }

    /**
     * @param localReminder set Med reminder and its matching date from the LocalReminder object
     */
    private static void ScheduleMedNotif(final Context context, LocalReminder localReminder) {
        final Frequency frequency = localReminder.getReminderFrequencyAsFrequency();
        int daysLong = frequency.getDays();
        // Repeat interval in ms; a 1-day frequency gives 86,400,000, a 7-day one 604,800,000.
        long interval = 1000L * 60 * 60 * 24 * daysLong;

        Calendar calendar = getReminderCalendarDateTime(context, localReminder);

        // A null calendar means the reminder will not fire again and has already been deleted.
        if (calendar != null) {
            Log.d(TAG, "Med set for: " + frequency.getFrequencyName() + " " + calendar.getTime().toString());
            if (frequency == Frequency.ONCE) {
                final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), createMedNotification(context, localReminder, calendar.getTimeInMillis()));
            } else {
                final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, createMedNotification(context, localReminder, calendar.getTimeInMillis()));
            }
        }
    }

    /**
     * @param localReminder
     * @return the next date and time of this reminder, or null if it will not fire again
     */
    @Nullable
    private static Calendar getReminderCalendarDateTime(Context context, LocalReminder localReminder) {

        Date reminderTime = com.belvarel.medical.utils.DateConversion.stringToDate(localReminder.getTime24(), Constants.DATE_FORMAT_24_HOUR_MINUTES); //GETS HOURS AND MINUTES
        Frequency frequency = localReminder.getReminderFrequencyAsFrequency();
        Date startDate = localReminder.getStartDateAsDate(); //GETS YEAR MONTH DAY
        Date endDate = localReminder.getEndDateAsDate();

        // Ended reminders are deleted as a side effect.
        if (endDate != null && DateConversion.isEndDatePastToday(endDate)) {
            DeleteSingleLocalReminder(context, localReminder);

            return null;


        }

        //CALENDAR FROM PARSE WITH HOURS AND MINS
        Calendar hoursDateCal = Calendar.getInstance();
        // Only hour and minute of the parsed time are used; the date comes from the start date.
        hoursDateCal.setTime(reminderTime);

        // PARSE START DATE
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate); //START DATE

        //CALENDAR FOR TIME
        startCal.set(Calendar.HOUR_OF_DAY, hoursDateCal.get(Calendar.HOUR_OF_DAY));
        startCal.set(Calendar.MINUTE, hoursDateCal.get(Calendar.MINUTE));


        Calendar curCalender = Calendar.getInstance();
        // Past reminders are dropped, or moved forward by their frequency if they repeat

        if(startCal.before(curCalender)){
            // A past one-off reminder is deleted rather than fired late.
            if( frequency.equals(Frequency.ONCE) ){
                DeleteSingleLocalReminder(context, localReminder);
                return null;
            }else{
                // Steps forward by whole frequency periods until the time is not before now.
                // Example: start on the 1st at 08:00, every 7 days, now the 10th at 09:00: the 8th
                // is still past, so the 15th at 08:00 is chosen.
                while(startCal.before(curCalender)){
                    startCal.add(Calendar.DAY_OF_MONTH, frequency.getDays());
                }
                // A reminder moved past its end date is deleted rather than scheduled.
                if (isAfterDay(startCal, endDate)) {
                    DeleteSingleLocalReminder(context, localReminder);
                    return null;
                }
            }
        }

        return startCal;
    }

    private static boolean isAfterDay(Calendar cal, Date day) {
        if (day == null) {
            return false;
        }
        Calendar dayCal = Calendar.getInstance();
        dayCal.setTime(day);
        return cal.get(Calendar.YEAR) > dayCal.get(Calendar.YEAR)
                || (cal.get(Calendar.YEAR) == dayCal.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) > dayCal.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * CancelAllMedNotifs
     * this method takes in the local list of reminders and cancels their alarms
     * @param context
     * @param reminderList
     */
    private static void CancelAllMedNotifs(Context context, List<LocalReminder> reminderList) {

        for (LocalReminder reminder : reminderList) {

            //Last step to cancel reminder
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The alarm is matched by the reminder id alone, so it is cancelled whatever its
            // trigger time, also for a reminder that has ended.
            am.cancel(createMedNotification(context, reminder, System.currentTimeMillis()));


        }

    }

    /* END OF LIFE -------------------------------- */

    private NOTIFICATIONS() {
    }

    /**
     * shows the notification for the end of support lifecycle if the product
     * has_end_of_life is true.
     *
     * @param context
     */
    public static void ShowEndOfLifeNotification(Context context) {
        // Only builds with has_end_of_life set show this notice; the title is left empty.
        if (context.getResources().getBoolean(R.bool.has_end_of_life)) {
            String title = "";
            String message = context.getString(R.string.end_of_life_message);
            SendLocalNotification(context, title, message, true);
        }
    }

    private static void SendLocalNotification(Context context, String title, String message, boolean isAutoCancel) {

        Intent resultIntent = new Intent(context, HomeActivity.class);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setAutoCancel(isAutoCancel)
                .setContentText(message);

        // A fixed id, so a second call replaces the earlier notice instead of adding one.
        int mNotificationId = 1;
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(mNotificationId, mBuilder.build());
    }


    private static PendingIntent createMedNotification(Context context, LocalReminder localReminder, long when) {
        Notification.Builder mBuilder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_tracker_medication)
                .setContentTitle(localReminder.getTitle()) // TOP NOTIFICATION  (MEDICATION NAME)
                .setContentText(localReminder.getMessage())
                .setAutoCancel(true) //WILL AUTOMATICALLY CLEAR THE MESSAGE ONCE TAPPED
                .setDefaults(Notification.DEFAULT_SOUND);

        // On newer SDKs the timestamp is hidden; older ones show the scheduled time instead.
        if(PlatformConstants.CURRENT_SDK >= PlatformConstants.MINIMUM_REMOVE_TIMESTAMP_NOTIFICATIONS){
            mBuilder.setShowWhen(false);
        }else{
            mBuilder.setWhen(when);
        }

        if (PlatformConstants.CURRENT_SDK >= PlatformConstants.MINIMUM_COLOR_IN_NOTIFICATIONS) {
            mBuilder.setColor(context.getResources().getColor(R.color.bg_medication));
        }

        //ADD INTENT
        PendingIntent contentIntent;
        // Tapping opens the home screen or the launch screen, depending on the is_new_home
        // resource.
        if (context.getResources().getBoolean(R.bool.is_new_home)) {
            contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, LaunchActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mBuilder.setContentIntent(contentIntent);

        long localId = localReminder.getId();
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        // The row id cast to int identifies the notification; ids above the int range would wrap.
        notificationIntent.putExtra("notification-id", (int) localId);

        // build() is used from the set SDK level on; getNotification() is kept for older ones.
        if (PlatformConstants.CURRENT_SDK >= PlatformConstants.MINIMUM_BUILD_NOTIFICATION) {
            notificationIntent.putExtra("notification", mBuilder.build());
        } else {
            notificationIntent.putExtra("notification", mBuilder.getNotification());
        }

        // The request code is the reminder id, so each reminder keeps its own alarm and can be
        // rebuilt to cancel it. FLAG_UPDATE_CURRENT keeps the PendingIntent valid for every repeat.
        return PendingIntent.getBroadcast(context, (int) localId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
