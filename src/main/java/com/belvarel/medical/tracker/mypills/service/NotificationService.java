/*
 * Cancels a previously scheduled reminder alarm each time the service is started. The start intent
 * carries a reminder number in its extras. That number becomes the request code of a PendingIntent
 * aimed back at this same service, and AlarmManager drops any alarm matching it. Binding is not
 * supported.
 */
package com.belvarel.medical.tracker.mypills.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class NotificationService extends Service {
	private final static String TAG = "LegacyNotification";
	private static final String NOTIFICATION_ID = "NOTIFICATION_ID";

	@Override
	public void onStart(Intent intent, int startId) {
		try {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// A missing extra falls back to 0, so request code 0 is the one cancelled in
					// that case.
					int notificationId = bundle.getInt(NOTIFICATION_ID, 0);

					AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
					Intent myIntent = new Intent(this, NotificationService.class);
					// Only the target class and the request code identify the alarm here. Extras
					// are not part of PendingIntent matching, so this intent needs none.
					PendingIntent pendingIntent = PendingIntent.getService(this,
																		   notificationId,
																		   myIntent,
																		   PendingIntent.FLAG_CANCEL_CURRENT);

					if (pendingIntent != null) {
						alarmManager.cancel(pendingIntent);
						Log.d(TAG, "Cancelled legacy reminder: " + notificationId);
					}
				}
			}
		} catch (Exception e) {
			// Any failure is only logged, so starting the service never throws.
			Log.e(TAG, "Dangerous things are happening with legacy notificatons.", e);
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
