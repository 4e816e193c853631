/*
 * Takes a broadcast whose extras hold a Notification and an int id, and posts that notification
 * through NotificationManager.
 */
package com.belvarel.medical;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Fired by the medication reminder alarms that NOTIFICATIONS sets: posts the prebuilt
 * notification under the reminder's id.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationReceiver";

    /**
     * The sender must use these exact extra keys for the receiver to find its data.
     */
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id defaults to 0; posting with an id already shown replaces that notification.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        Log.d(TAG, "Posting med reminder " + id);
        notificationManager.notify(id, notification);
    }
}
