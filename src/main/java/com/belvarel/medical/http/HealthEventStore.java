/*
 * Lists health events and posts one event at a time, each method passing the callback plus a Gson
 * TypeToken for the expected type to the inherited get or post and returning that Future.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.HealthEvent;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class HealthEventStore extends UserDataStore {

    public HealthEventStore(Activity context, UserProfile profile) {
        super(context, profile);
    }

    public Future<ArrayList<HealthEvent>> getHistory(ArrayResponse<HealthEvent> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<HealthEvent>>() {
        });
    }

    public Future<HealthEvent> addHealthEvent(HealthEvent event, ObjectResponse<HealthEvent> response) {
        return post(response, new TypeToken<HealthEvent>() {
        }, event);
    }
}
