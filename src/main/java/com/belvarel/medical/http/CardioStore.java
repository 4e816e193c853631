/*
 * Reads Cardio history as a list and posts single Cardio entries by passing the callback and a
 * Gson TypeToken for the expected shape to the inherited get and post, returning their Futures.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.Cardio;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class CardioStore extends UserDataStore {
    public CardioStore(Activity context, UserProfile profile) {
        super(context, profile);
    }

    public Future<ArrayList<Cardio>> getHistory(ArrayResponse<Cardio> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<Cardio>>() {
        });
    }

    public Future<Cardio> addCardio(Cardio cardio, ObjectResponse<Cardio> response) {
        return post(response, new TypeToken<Cardio>() {
        }, cardio);
    }
}
