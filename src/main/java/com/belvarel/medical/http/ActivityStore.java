/*
 * Typed access to activity data: each method passes its callback and a Gson TypeToken to the
 * inherited get or post, and returns that call's Future unchanged. The getters ask for lists of
 * plain, walk, run and bike goals or of logged activities, and the adders post one such object.
 * The empty anonymous TypeToken subclasses keep the full generic type, such as
 * ArrayList<ActivityRunGoal>, which erasure would otherwise drop, so the base class can be told
 * the element type. Nothing is stored here beyond what the constructor hands to UserDataStore.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.ActivityBikeGoal;
import com.belvarel.medical.models.ActivityGoal;
import com.belvarel.medical.models.ActivityRunGoal;
import com.belvarel.medical.models.ActivityWalkGoal;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class ActivityStore extends UserDataStore {

    public ActivityStore(Activity context, UserProfile profile) {
        super(context, profile);
    }

    public Future<ArrayList<ActivityGoal>> getGoal(ArrayResponse<ActivityGoal> response) {
        return get(response, new TypeToken<ArrayList<ActivityGoal>>() {
        });
    }

    public Future<ArrayList<ActivityWalkGoal>> getWalkGoal(ArrayResponse<ActivityWalkGoal> response) {
        return get(response, new TypeToken<ArrayList<ActivityWalkGoal>>() {
        });
    }

    public Future<ArrayList<ActivityRunGoal>> getRunGoal(ArrayResponse<ActivityRunGoal> response) {
        return get(response, new TypeToken<ArrayList<ActivityRunGoal>>() {
        });
    }

    public Future<ArrayList<ActivityBikeGoal>> getBikeGoal(ArrayResponse<ActivityBikeGoal> response) {
        return get(response, new TypeToken<ArrayList<ActivityBikeGoal>>() {
        });
    }

    /**
     * The model class is written fully qualified because the simple name Activity already means
     * the imported android.app.Activity used as the constructor's context.
     */
    public Future<ArrayList<com.belvarel.medical.models.Activity>> getHistory(ArrayResponse<com.belvarel.medical.models.Activity> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<com.belvarel.medical.models.Activity>>() {
        });
    }

    /**
     * The token names a single Activity rather than a list, so the Future resolves to one object;
     * the activity itself goes last, as the post body.
     */
    public Future<com.belvarel.medical.models.Activity> addActivity(com.belvarel.medical.models.Activity activity, ObjectResponse<com.belvarel.medical.models.Activity> response) {
        return post(response, new TypeToken<com.belvarel.medical.models.Activity>() {
        }, activity);
    }

    public Future<ActivityGoal> addActivityGoal(ActivityGoal activityGoal, ObjectResponse<ActivityGoal> response) {
        return post(response, new TypeToken<ActivityGoal>() {
        }, activityGoal);
    }

    public Future<ActivityWalkGoal> addActivityWalkGoal(ActivityWalkGoal activityWalkGoal, ObjectResponse<ActivityWalkGoal> response) {
        return post(response, new TypeToken<ActivityWalkGoal>() {
        }, activityWalkGoal);
    }

    public Future<ActivityRunGoal> addActivityRunGoal(ActivityRunGoal activityRunGoal, ObjectResponse<ActivityRunGoal> response) {
        return post(response, new TypeToken<ActivityRunGoal>() {
        }, activityRunGoal);
    }

    public Future<ActivityBikeGoal> addActivityBikeGoal(ActivityBikeGoal activityBikeGoal, ObjectResponse<ActivityBikeGoal> response) {
        return post(response, new TypeToken<ActivityBikeGoal>() {
        }, activityBikeGoal);
    }
}
