/*
 * Fetches the message list through the inherited get only when a profile with an access token
 * exists. Otherwise it returns a Future that is already complete with an empty list; the callback
 * is not passed on in that case, so callers must read the Future.
 */
package com.belvarel.medical.http;

import android.app.Activity;
import android.util.Log;

import com.belvarel.medical.models.Message;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.SimpleFuture;

import java.util.ArrayList;

public class MessageStore extends UserDataStore {
    public MessageStore(Activity context, UserProfile profile) {
        super(context, profile);
    }
    public Future<ArrayList<Message>> getHistory(final ArrayResponse<Message> historyResponse) {

      if (getUserProfile() != null && getUserProfile().getAccessToken() != null ) {
        return get(historyResponse, new TypeToken<ArrayList<Message>>() {
        });
      }
      // Without a signed-in user, hand back an already completed empty result
      Log.e("MessageStore", "User is null");
      SimpleFuture<ArrayList<Message>> empty = new SimpleFuture<ArrayList<Message>>();
      empty.setComplete(new ArrayList<Message>());
      return empty;
    }
}
