/*
 * Reads Fitness history as an ArrayList and posts one Fitness entry at a time, passing the
 * callback and a TypeToken for that type to the inherited get or post and returning its Future.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.Fitness;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class FitnessStore extends UserDataStore {

    public FitnessStore(Activity context, UserProfile profile) {
        super(context, profile);
    }

    public Future<ArrayList<Fitness>> getHistory(ArrayResponse<Fitness> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<Fitness>>() {
        });
    }

    public Future<Fitness> addFitness(Fitness fitness, ObjectResponse<Fitness> response) {
        return post(response, new TypeToken<Fitness>() {
        }, fitness);
    }
}
