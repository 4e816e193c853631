/*
 * Reads Glucose history as a list and posts single Glucose readings, passing the callback and a
 * Gson TypeToken for the expected shape to the inherited get or post and returning its Future.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.Glucose;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class GlucoseStore extends UserDataStore {
    public GlucoseStore(Activity context, UserProfile profile) {
        super(context, profile);
    }

    public Future<ArrayList<Glucose>> getHistory(ArrayResponse<Glucose> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<Glucose>>() {
        });
    }

    public Future<Glucose> addGlucose(Glucose glucose, ObjectResponse<Glucose> response) {
        return post(response, new TypeToken<Glucose>() {
        }, glucose);
    }
}
