/*
 * Reads lists of sleep goals and sleep records and posts single entries of either kind, each time
 * passing the callback and a Gson TypeToken for the expected shape to the inherited get or post
 * and returning its Future.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.Sleep;
import com.belvarel.medical.models.SleepGoal;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class SleepStore extends UserDataStore {

    public SleepStore(Activity context, UserProfile profile) {
        super(context, profile);
    }

    /**
     * Goals come back as an ArrayList<SleepGoal>, so the result may hold zero, one or more goals.
     */
    public Future<ArrayList<SleepGoal>> getGoal(ArrayResponse<SleepGoal> response) {
        return get(response, new TypeToken<ArrayList<SleepGoal>>() {
        });
    }

    public Future<ArrayList<Sleep>> getHistory(ArrayResponse<Sleep> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<Sleep>>() {
        });
    }

    public Future<Sleep> addSleep(Sleep sleep, ObjectResponse<Sleep> response) {
        return post(response, new TypeToken<Sleep>() {
        }, sleep);
    }

    public Future<SleepGoal> addSleepGoal(SleepGoal sleepGoal, ObjectResponse<SleepGoal> response) {
        return post(response, new TypeToken<SleepGoal>() {
        }, sleepGoal);
    }

}
