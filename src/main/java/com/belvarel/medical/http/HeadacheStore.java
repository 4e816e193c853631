/*
 * Reads Headache history as a list and posts one Headache at a time through the inherited get and
 * post.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.Headache;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class HeadacheStore extends UserDataStore {

    public HeadacheStore(Activity context, UserProfile profile) {
        super(context, profile);
    }

    public Future<ArrayList<Headache>> getHistory(ArrayResponse<Headache> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<Headache>>() {
        });
    }

    /**
     * The parameter is named Headache, like its type; inside the type argument the name resolves
     * to the class, while as the last post argument it means the parameter.
     */
    public Future<Headache> addHeadache(Headache Headache, ObjectResponse<Headache> response) {
        return post(response, new TypeToken<Headache>() {
        }, Headache);
    }
}
