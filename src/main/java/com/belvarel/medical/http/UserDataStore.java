/*
 * Builds and sends per-user JSON requests to a web service through Ion, for subclasses that offer
 * typed fetch and save calls. Each public get or post works out a URL path from the generic type
 * argument of the caller's response or type token object, mostly of the form user/{token}/segment,
 * where token is the profile's access token. The private http method then formats that path into
 * the configured service URI and adds the profile's lat and lng plus any extra query pairs. It
 * attaches a JSON body when one is given. A flag shared by the header and completion callbacks
 * stops a failed status seen in the headers from being reported a second time on completion.
 */
package com.belvarel.medical.http;

import android.app.Activity;
import android.util.Log;

import com.belvarel.medical.R;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.libcore.RawHeaders;
import com.koushikdutta.ion.HeadersCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.apache.commons.lang.NullArgumentException;
import org.apache.http.HttpException;
import org.apache.http.HttpStatus;

public abstract class UserDataStore {

    private static final String TAG = "UserDataStore";

    // Constants.
    private static final String LAT = "lat";
    /**
     * LAT and LNG are the query parameter names that carry the profile's coordinates in
     * getUserServiceUri.
     */
    private static final String LNG = "lng";
    private static final String ACCESS_TOKEN = "access_token";

    // Instance variables.
    private final Activity mActivity;
    private final UserProfile mUserProfile;
    /**
     * Read once from a string resource at construction and used as a String.format pattern into
     * which each request path is substituted.
     */
    private final String mServiceUri;

    /**
     * Paths built with this prefix put the profile's access token right after it, e.g.
     * user/{token}/messages.
     */
    private static final String USER_PREFIX = "user/";



    /**
     * The activity is used at once to read the service URI, so it must not be null; both fields
     * stay fixed for the life of the store.
     */
    public UserDataStore(Activity activity, UserProfile userProfile) {
        mActivity = activity;
        mUserProfile = userProfile;
        mServiceUri = mActivity.getString(R.string.oakz_uri);
    }

    // Splits a CamelCase name at word boundaries into lowercase, slash-separated segments.
    private static String camelCaseToPath(String camelCase) {
        // There are three zero-width split points: before the last capital of a capital run that
        // is followed by lowercase, before a capital that follows a non-capital, and between a
        // letter and a non-letter. For example, HTTPServer becomes http/server, BloodPressure
        // becomes blood/pressure and Item2 becomes item/2.
        final String regex = String.format("%s|%s|%s",
                "(?<=[A-Z])(?=[A-Z][a-z])", "(?<=[^A-Z])(?=[A-Z])", "(?<=[A-Za-z])(?=[^A-Za-z])");
        return Pattern.compile(regex).matcher(camelCase).replaceAll("/").toLowerCase();
    }

    /**
     * @throws NullArgumentException if response is null
     */
    private <T> String createPathFromResponseType(ArrayResponse<T> response) {
        if (response == null) {
            throw new NullArgumentException("response cannot be null");
        }

        // The endpoint is derived from the generic type argument of the response subclass.
        Type superclassType = response.getClass().getGenericSuperclass();
        // The response's class must directly extend ArrayResponse with a concrete element type, as
        // in new ArrayResponse<Weight>() { }. Otherwise the cast to ParameterizedType throws
        // ClassCastException.
        Class<T> persistentClass = (Class<T>) ((ParameterizedType) superclassType).getActualTypeArguments()[0];
        String classSimpleName = persistentClass.getSimpleName();
        // Known model names map to fixed underscore or plural segments; without this table
        // HealthEvent would fall through to health/event instead of health_events.
        if (classSimpleName.equals("WeightGoal")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/weight_goal";
        } else if(classSimpleName.equals("ActivityGoal")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/activity_goal";
        } else if(classSimpleName.equals("ValidicApps")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/validic_sync";
        } else if(classSimpleName.equals("Message")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/messages";
        } else if(classSimpleName.equals("Sample")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/sequenom_samples";
        } else if(classSimpleName.equals("CareTeamMember")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/care_team_members";
        } else if(classSimpleName.equals("HealthEvent")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/health_events";
        } else if(classSimpleName.equals("ActivityWalkGoal")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/activity_walk_goal";
        } else if(classSimpleName.equals("ActivityRunGoal")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/activity_run_goal";
        } else if(classSimpleName.equals("ActivityBikeGoal")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/activity_bike_goal";
        }  else {
            // Any other name becomes a slash path; for example, Weight gives user/{token}/weight.
            return USER_PREFIX + mUserProfile.getAccessToken()
                    + "/" + camelCaseToPath(persistentClass.getSimpleName());
        }
    }

    /**
     * Uses the same mapping, read from an anonymous TypeToken subclass such as new
     * TypeToken<Weight>() { }, for single-object requests. A token over ArrayList has a
     * parameterized argument, not a Class, so the cast would fail; this is why the list overloads
     * take the path from the response instead.
     */
    private <T> String createPathFromTypeToken(TypeToken<T> token) {
        if (token == null) {
            throw new NullArgumentException("token cannot be null");
        }

        // The endpoint is derived from the generic type argument of the token subclass.
        Type superclassType = token.getClass().getGenericSuperclass();
        Class<T> persistentClass = (Class<T>) ((ParameterizedType) superclassType).getActualTypeArguments()[0];
        String classSimpleName = persistentClass.getSimpleName();
        if (classSimpleName.equals("WeightGoal")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/weight_goal";
        } else if(classSimpleName.equals("ActivityGoal")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/activity_goal";
        } else if(classSimpleName.equals("ValidicApps")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/validic_sync";
        } else if(classSimpleName.equals("Weather")) {
            // Weather is not per user: its path has neither the user prefix nor the access token.
            return "/weather";
        } else if(classSimpleName.equals("Message")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/messages";
        } else if(classSimpleName.equals("Sample")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/sequenom_samples";
        } else if(classSimpleName.equals("CareTeamMember")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/care_team_members";
        } else if(classSimpleName.equals("HealthEvent")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/health_events";
        } else if(classSimpleName.equals("ActivityWalkGoal")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/activity_walk_goal";
        } else if(classSimpleName.equals("ActivityRunGoal")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/activity_run_goal";
        } else if(classSimpleName.equals("ActivityBikeGoal")) {
            return USER_PREFIX + mUserProfile.getAccessToken() + "/activity_bike_goal";
        } else {
            return USER_PREFIX + mUserProfile.getAccessToken()
                    + "/" + camelCaseToPath(persistentClass.getSimpleName());
        }
    }

    /**
     * The coordinates are added only when the profile has a location; with none, the request
     * carries no lat or lng. Callers may chain further options on the returned builder.
     */
    public Builders.Any.B getUserServiceUri(String uri) {
        Builders.Any.B ionBuilder = Ion.with(getActivity(), String.format(getServiceUri(), uri));
        // Augment the URI with lat/lng.
        UserLocation location = mUserProfile.getLocation();
        if (location != null) {
            ionBuilder.addQuery(LAT, String.valueOf(location.getLat()));
            ionBuilder.addQuery(LNG, String.valueOf(location.getLng()));
        }
        return ionBuilder;
    }

    public String getServiceUri() {
        return mServiceUri;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    /**
     * List overloads take the path from the response's element type, and object overloads take it
     * from the token.
     */
    public <T> Future<ArrayList<T>> post(ArrayResponse<T> response, TypeToken<ArrayList<T>> token,
            ArrayList<T> body) {
        return http(response, token, createPathFromResponseType(response), body);
    }

    public <T> Future<T> post(ObjectResponse<T> response, TypeToken<T> token, T body) {
        return http(response, token, createPathFromTypeToken(token), body);
    }


    /**
     * Same as post except that the body is null, so http attaches no JSON body.
     */
    public <T> Future<ArrayList<T>> get(ArrayResponse<T> response, TypeToken<ArrayList<T>> token) {
        return http(response, token, createPathFromResponseType(response), null);
    }

    public <T> Future<T> get(ObjectResponse<T> response, TypeToken<T> token) {

        return http(response, token, createPathFromTypeToken(token), null);
    }

    /**
     * Each entry of hashMapper becomes one more query parameter; a null map adds none.
     */
    public <T> Future<T> getWithQuery(ObjectResponse<T> response, TypeToken<T> token,HashMap<String , String >hashMapper) {

        return http(response, token, createPathFromTypeToken(token), null, hashMapper);
    }

    private <T> Future<T> http(final ObjectResponse<T> response, TypeToken<T> token,
            final String path, T body) {
        return http(response, token, path, body, null);
    }

    private <T> Future<T> http(final ObjectResponse<T> response, TypeToken<T> type,
            final String path, T body, HashMap<String, String> query) {
        // Set when the headers show a failing status, so the completion callback does not report a
        // second outcome for the same request.
        final AtomicBoolean failureReported = new AtomicBoolean(false);
        Builders.Any.B ionBuilder = getUserServiceUri(path).onHeaders(new HeadersCallback() {
            @Override
            public void onHeaders(RawHeaders headers) {
                // With a null response the caller relies only on the returned future, and both
                // callbacks do nothing.
                if (response == null) return;
                // Integer division compares status classes: 404 / 100 = 4 differs from 200 / 100 =
                // 2, so that is a failure, while 201 / 100 = 2 passes.
                if (headers.getResponseCode() / 100 != HttpStatus.SC_OK / 100) {
                    failureReported.set(true);
                    response.onFailure(
                            getActivity(),
                            path, new HttpException(headers.getResponseMessage()));
                }
            }
        });

        FutureCallback<T> futureCallback = new FutureCallback<T>() {
            @Override
            public void onCompleted(Exception e, T result) {
                // Reports a transport or parse error as a failure and otherwise passes on the
                // parsed result, unless the headers already reported a failure.
                if (response != null && !failureReported.get()) {
                    if (e != null) {
                        response.onFailure(getActivity(), path, e);
                    } else {
                        response.onSuccess(result);
                    }
                }}

        };

        // Extra pairs follow lat and lng, in the HashMap's iteration order.
        if(query != null) {
            for(Map.Entry<String, String> queryEntry:query.entrySet()) {
                ionBuilder = ionBuilder.addQuery(queryEntry.getKey(), queryEntry.getValue());
            }
        }

        // The body is serialised as JSON with the same type that parses the reply, so request and
        // response share one model type.
        if (body != null) return ionBuilder
                .setJsonObjectBody(body, type)
                .as(type)
                .setCallback(futureCallback);

        return ionBuilder
                .as(type)
                .setCallback(futureCallback);
    }

    /**
     * Its element type argument is what createPathFromResponseType reads, so instances must be
     * anonymous subclasses naming a concrete type.
     */
    public static abstract class ArrayResponse<T> extends ObjectResponse<ArrayList<T>> { }

    public static abstract class ObjectResponse<T> {

        public abstract void onSuccess(T object);

        /**
         * The default only logs the exception; subclasses override it to react, and they receive
         * the activity and the request path.
         */
        public void onFailure(Activity context, String path, Exception e) {
            // The path carries the user's access token, so it is not logged.
            Log.e(TAG, "Failue on object response :" , e);
        }
    }


}
