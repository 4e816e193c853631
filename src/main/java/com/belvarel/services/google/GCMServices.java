/*
 * Registers the device with Google Cloud Messaging for a logged-in user and reports the resulting
 * registration ID to the backend. checkItOut checks the stored login state and hands the user ID
 * to registerInBackground, which runs the blocking register call on an AsyncTask, saves the ID in
 * SharedPersistence, then calls sendRegistrationIdToBackend from that worker thread. The backend
 * call is an asynchronous Ion JSON request. Failures in either step are only logged and never
 * retried.
 */
package com.belvarel.services.google;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belvarel.medical.R;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.IOException;

public class GCMServices
{
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    static final String TAG = "GCMServices";

    private Context context;

    public GCMServices(Context context)
    {
        this.context = context;
    }

    /**
     * Does nothing when no user is logged in, so a registration is only attempted when there is a
     * user ID to send with it.
     */
    public void checkItOut(SharedPersistence persistence)
    {
        if (persistence.isUserLoggedIn())
        {
            String userID = persistence.getUserID();
            registerInBackground(userID);
        }
    }

    public void registerInBackground(String userID)
    {
        // Copied into a final local so the anonymous AsyncTask below can capture it.
        final String uid = userID;

        new AsyncTask<Void, Void, String>()
        {
            @Override
            protected String doInBackground(Void... params)
            {
                String msg;
                try
                {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                    // gcm.register is a blocking network call, which is why it runs in
                    // doInBackground and not on the calling thread.
                    String regId = gcm.register(context.getString(R.string.gcm_push_sender_id));
                    // The ID is saved locally before the backend send, so it is kept even if the
                    // upload later fails.
                    new SharedPersistence(context).setRegistrationId(regId);
                    msg = "Device registered, registration ID=" + regId;

                    // Send the registration ID to the backend so it can push messages to this device.
                    sendRegistrationIdToBackend(regId, uid);
                }
                catch (IOException ex)
                {
                    // An IOException from register skips both the save and the backend send; the
                    // error text is still returned for onPostExecute to log.
                    msg = "Error :" + ex.getMessage();
                    Log.e(TAG, "Error on Register", ex);
                }

                return msg;
            }

            @Override
            protected void onPostExecute(String msg)
            {
                Log.i(TAG, msg + "\n");
            }
        }.execute(null, null, null);
    }

    public void sendRegistrationIdToBackend(String regId, String userID)
    {
        JsonObject jRegistration = new JsonObject();

        jRegistration.addProperty("app", context.getString(R.string.bundle_id));
        jRegistration.addProperty("platform", "android");
        jRegistration.addProperty("registration_id", regId);
        // The user ID is sent under the access_token key.
        jRegistration.addProperty("access_token", userID);

        Ion
                .with(context)
                .load(String.format(context.getString(R.string.oakz_uri), "push/device"))
                .setJsonObjectBody(jRegistration)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>()
                {
                    @Override
                    public void onCompleted(Exception e, JsonObject result)
                    {
                        // A non-null exception means the request failed; otherwise result holds
                        // the parsed JSON reply, which is only logged.
                        if (e != null)
                        {
                            Log.e(TAG, "Error on Send Registration Id", e);
                        }
                        else
                        {
                            Log.i(TAG, result.toString());
                        }
                    }
                });
    }


}
