/*
 * Fetches a single Weather object; the token's type maps it to the /weather path, with the user's
 * lat and lng added when known.
 */
package com.belvarel.medical.http;

import android.app.Activity;

import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.Weather;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;

public class WeatherStore extends UserDataStore {

    public WeatherStore(Activity activity, UserProfile userProfile) {
        super(activity, userProfile);
    }

    public Future<Weather> getWeather(ObjectResponse<Weather> requestResponse) {
        return get(requestResponse, new TypeToken<Weather>() { });
    }


}
