/*
 * Fetches samples as an ArrayList by handing the callback and a Gson TypeToken to the inherited
 * get and returning its Future.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.Sample;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class SampleStore extends UserDataStore {
    public SampleStore(Activity context, UserProfile profile) {
        super(context, profile);
    }

    public Future<ArrayList<Sample>> getSamples(ArrayResponse<Sample> sampleResponse) {
        return get(sampleResponse, new TypeToken<ArrayList<Sample>>() {
        });
    }
}
