/*
 * Lists care team members and adds one at a time, passing each callback and a Gson TypeToken to
 * the inherited get or post and returning that call's Future.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.CareTeamMember;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

public class CareTeamMemberStore extends UserDataStore {

    public CareTeamMemberStore(Activity context, UserProfile profile) {
        super(context, profile);
    }

    public Future<ArrayList<CareTeamMember>> getHistory(ArrayResponse<CareTeamMember> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<CareTeamMember>>() {
        });
    }

    /**
     * The token is for one CareTeamMember, not a list, so the Future resolves to a single object.
     */
    public Future<CareTeamMember> addCareTeamMember(CareTeamMember careTeamMember, ObjectResponse<CareTeamMember> response) {
        return post(response, new TypeToken<CareTeamMember>() {
        }, careTeamMember);
    }
}
