/*
 * Reacts to any broadcast it receives without checking the intent's action. It logs, builds a
 * SharedPersistence over the given context and passes both to NOTIFICATIONS.UpdateNotifications.
 */
package com.belvarel.medical.tracker.mypills.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvarel.medical.NOTIFICATIONS;
import com.belvarel.medical.sharedpreferences.SharedPersistence;

public class StartOnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i("Boot", "Booted. Creating med alarms");
        SharedPersistence sp = new SharedPersistence(context);
		NOTIFICATIONS.UpdateNotifications(context, sp);
    }
}
