/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging (play-services-gcm is not served
 * here), written from the app's caller GCMServices: register(senderId) gives this install a
 * registration id for that sender. The id is made once and kept in the app's preferences, so the
 * same sender gets the same id again. No messages arrive through the stand-in.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static final String PREFS = "gcm_stand_in";
    private static final Object LOCK = new Object();

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        for (String sender : senderIds) {
            if (sender == null || sender.trim().isEmpty()) {
                throw new IOException("INVALID_SENDER");
            }
        }
        String key = "registration_id:" + Arrays.toString(senderIds);
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (LOCK) {
            String id = prefs.getString(key, null);
            if (id == null) {
                id = "stand-in-" + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key, id).commit();
            }
            return id;
        }
    }
}
