/*
 * Fetches the user's list of ValidicApps records; the ArrayResponse element type routes the
 * request to user/{token}/validic_sync.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.ValidicApps;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class ValidicAppsStore extends UserDataStore {

    public ValidicAppsStore(Activity activity, UserProfile userProfile) {
        super(activity, userProfile);
    }

    public Future<ArrayList<ValidicApps>> getApps(ArrayResponse<ValidicApps> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<ValidicApps>>() { });

    }

}
