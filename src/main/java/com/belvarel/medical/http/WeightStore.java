/*
 * Reads and writes a user's weight data. Goal and history lists get their path from the
 * ArrayResponse element type, so WeightGoal maps to weight_goal and Weight to weight. Single
 * entries are posted as JSON, with the path taken from the type token.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.Weight;
import com.belvarel.medical.models.WeightGoal;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class WeightStore extends UserDataStore {

    public WeightStore(Activity activity, UserProfile userProfile) {
        super(activity, userProfile);
    }

    public Future<ArrayList<WeightGoal>> getGoal(ArrayResponse<WeightGoal> response) {
        return get(response, new TypeToken<ArrayList<WeightGoal>>() { });
    }

    public Future<ArrayList<Weight>> getHistory(ArrayResponse<Weight> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<Weight>>() { });
    }

    /**
     * The reply is parsed as a Weight and handed to response.onSuccess.
     */
    public Future<Weight> addWeight(Weight weight, ObjectResponse<Weight> response) {
        return post(response, new TypeToken<Weight>() { }, weight);
    }

    public Future<WeightGoal> addWeightGoal(WeightGoal weightGoal,
            ObjectResponse<WeightGoal> response) {
        return post(response, new TypeToken<WeightGoal>() { }, weightGoal);
    }

}
