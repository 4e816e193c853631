/*
 * Handles any broadcast it is registered for by building a notification creator and scheduling
 * every enabled pregnancy reminder again from stored preferences.
 */
package com.belvarel.medical.tracker.myBaby.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

	public NotificationBroadcastReceiver() {
	}

	// reschedules the notification alarms
	@Override
	public void onReceive(Context context, Intent intent) {

		
		Log.e("NotifBroadcastReceiver", "BroadCastReceiverCalled");
		MyBabyNotificationCreater objNotification = new MyBabyNotificationCreater(context);
		objNotification.createNotification();
	}
}
