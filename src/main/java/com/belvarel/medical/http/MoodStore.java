package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.Mood;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;

/**
 * Per-user store that reads mood history and adds single mood entries.
 */
public class MoodStore extends UserDataStore {

    public MoodStore(Activity context, UserProfile profile) {
        super(context, profile);
    }

    /**
     * The TypeToken subclass keeps the list element type so the reply parses into Mood items.
     */
    public Future<ArrayList<Mood>> getHistory(ArrayResponse<Mood> historyResponse) {
        return get(historyResponse, new TypeToken<ArrayList<Mood>>() {
        });
    }

    public Future<Mood> addMood(Mood mood, ObjectResponse<Mood> response) {
        return post(response, new TypeToken<Mood>() {
        }, mood);
    }
}
