/*
 * A started service that posts one notification per start intent, using the id, message and title
 * from its extras. Each notification wakes the screen for up to ten seconds and opens
 * WeekByWeekActivity when tapped. Binding is not supported.
 */
package com.belvarel.medical.tracker.myBaby;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.myBaby.weekbyweek.WeekByWeekActivity;

public class NotificationService extends Service {

	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent = null;

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);

		if (intent != null) {

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE); 

			// Defaults to 0 when the extra is missing; the same id is the PendingIntent request
			// code and the notification id, so a later intent with that id replaces the earlier
			// notification.
			int notification_id = intent.getIntExtra("notification_id", 0);
			String message = intent.getStringExtra("notification_msg");
			String eventInfo = intent.getStringExtra("notification_event_info");
			PowerManager powermanager = (PowerManager) getSystemService(POWER_SERVICE);
			PowerManager.WakeLock wakeLock = powermanager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "NotificationService");

			// The timeout releases the wake lock after 10000 milliseconds.
			wakeLock.acquire(10000);

			pendingIntent = PendingIntent.getActivity(this, notification_id,
					new Intent(this,WeekByWeekActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			
			

			Notification.Builder notificationBuilder = new Notification.Builder(this)
			.setSmallIcon(R.drawable.mybaby_icon)
			.setContentText(message)
			.setContentTitle(eventInfo)
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_ALL)
			.setContentIntent(pendingIntent);

			notificationManager.notify(notification_id, notificationBuilder.build());
			Log.e("NotificationService", "Notification called:"+message);

		}
	}

	@Override
	public IBinder onBind(Intent arg0) {

		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return super.onUnbind(intent);
	}


	@Override
	public void onDestroy() {
		Log.e("NotificationService", "Service destroyed");
		super.onDestroy();

	}


}
