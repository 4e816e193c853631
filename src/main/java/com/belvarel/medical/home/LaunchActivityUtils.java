/*
 * Groups launch-time helpers around an Activity and SharedPersistence. Two methods send user data
 * to a server URL built by formatting the oakz_uri string with a path that contains the stored
 * user ID. track switches between debug logging and crash reporting, based on the package name.
 * The requests run asynchronously through Ion, and their callbacks only print errors; the response
 * string is ignored.
 */
package com.belvarel.medical.home;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.belvarel.medical.R;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public class LaunchActivityUtils {
  private Activity activity;
  private SharedPersistence sharedPersistence;

  public LaunchActivityUtils(Activity activity,
      SharedPersistence persistence) {
    this.activity = activity;
    this.sharedPersistence = persistence;
  }

  public void updateInterestsOrGoals(JsonObject iog, String topic) {
    // Example: user ID 42 and topic "goals" give the path "user/42/interests/goals", which is then
    // formatted into the oakz_uri string.
    String uri = "user/" + sharedPersistence.getUserID() + "/interests/" + topic;
    String url = String.format(activity.getString(R.string.oakz_uri), uri);
    ((Builders.Any.F) ((Builders.Any.B) Ion.with(activity)
        .load(url))
        .addQuery("version", "2")
        .setJsonObjectBody(iog))
        .asString()
        .setCallback(new FutureCallback<String>() {
          @Override
          public void onCompleted(Exception e, String result) {
            if (e != null) {
              e.printStackTrace();
            }
          }
        });
  }

  public void updateWeightGoal(int weight) {
    String uri = "user/" + sharedPersistence.getUserID() + "/profile";
    String url = String.format(activity.getString(R.string.oakz_uri), uri);
    JsonObject json = new JsonObject();
    // Example: weight 150 sends the body {"weight_goal":150} to the user's profile path.
    json.addProperty("weight_goal", weight);
    ((Builders.Any.F) ((Builders.Any.B) Ion.with(activity)
        .load(url))
        .setJsonObjectBody(json))
        .asString()
        .setCallback(new FutureCallback<String>() {
          @Override
          public void onCompleted(Exception e, String result) {
            if (e != null) {
              e.printStackTrace();
            }
          }
        });
  }

  public void track() {
    // In a package whose name ends in ".debug", it shows the app name in a toast and enables Ion
    // logging under the tag "axial-ion"; otherwise it starts Crashlytics, so crash reporting runs
    // only in other packages.
    if (activity.getPackageName().endsWith(".debug")) {
      Toast.makeText(activity, R.string.app_name, Toast.LENGTH_LONG).show();
      Ion.getDefault(activity).configure().setLogging("axial-ion", Log.DEBUG);
    } else {
      Crashlytics.start(activity);
    }
  }

}
