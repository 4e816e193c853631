/*
 * Shows the signed-in user's lab samples and their testing status, and marks those samples as read
 * on the server. onCreate binds views, checks for a stored user ID, loads the default profile and
 * sends a screen-view analytics event. It then starts the sample load and the mark-as-read
 * request. processSamples fills the list shared with SamplesAdapter. When there are no samples and
 * no PID, it shows PIDFragment; saving there calls onSave, which posts the PID and then reloads
 * the samples.
 */
package com.belvarel.medical.tracker.lab;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.home.FirstLaunchActivity;
import com.belvarel.medical.http.SampleStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Sample;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.onboarding.PIDFragment;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.modules.SampleTrackerActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.inject.Inject;

/**
 * Also serves as the PIDFragment listener, so a saved PID comes back through onSave.
 */
public class SampleTrackerActivity extends DeprecatedAxialBaseActivity implements PIDFragment.OnFragmentInteractionListener {

  @Inject SharedPersistence mSharedPersistence;
  @Inject SampleStore mSampleStore;
  @Inject Bus mBus;
  @Inject MixpanelService mMixpanelService;
  @Inject JobManager mJobManager;

  /**
   * Filled by ButterKnife.inject; they stay null until that call in onCreate.
   */
  @InjectView(android.R.id.list) ListView mSampleListView;
  @InjectView(R.id.samples_for) TextView mSamplesForTextView;
  @InjectView(R.id.pid_fragment_container) FrameLayout mPIDFragmentContainer;
  @InjectView(R.id.sample_layout) LinearLayout mSampleLayout;
  @InjectView(R.id.progress_bar) ProgressBar mProgressBar;

  private UserProfile mUserProfile;
  private SamplesAdapter mSamplesAdapter;
  /**
   * The same list instance is handed to the adapter, so appending here followed by
   * notifyDataSetChanged is how rows reach the screen.
   */
  private ArrayList<Sample> mSamples = new ArrayList<>();

  /**
   * Tag under which the PID fragment is added to the fragment manager.
   */
  private static final String PID_TAG = "PID";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sample_tracker);

    overridePendingTransition(R.anim.right_trans_in, R.anim.left_trans_out);

    // Must come before any use of the view fields below, including those in asynchronous
    // callbacks.
    ButterKnife.inject(this);

    // register on the event bus
    mBus.register(this);

    Log.d("USERID", String.valueOf(mSharedPersistence.getUserID()));

    // A null or empty stored ID clears the per-user preferences and starts the first-launch
    // screen; onCreate keeps running after that call.
    if (mSharedPersistence.getUserID() == null || mSharedPersistence.getUserID().length() == 0) {
      mSharedPersistence.removeUserProfile(mSharedPersistence.getUserID());
      mSharedPersistence.setPreviousUserID(mSharedPersistence.getUserID());
      mSharedPersistence.setNewsPersonalized(false);
      mSharedPersistence.setAutoSync(false);
      mSharedPersistence.setNewUserSignIn(false);
      mSharedPersistence.clearUserID();
      showFirstLaunchScreen();
    }

    // Every later request reads this profile's access token, so it must be set before
    // processSamples and the network calls.
    mUserProfile = mSharedPersistence.readDefaultUserProfile();

    mSamplesAdapter = new SamplesAdapter(mUserProfile, mSamples, this);
    mSampleListView.setAdapter(mSamplesAdapter);

    String trn;

    if (mUserProfile.hasPID()) {
      trn = mUserProfile.getPID();
    } else {
      trn = "No TRN";
    }

    String source;

    // The "from" extra names the screen that opened this one; when it is absent, the source is
    // reported as "push".
    if (getIntent().getStringExtra("from") != null) {
      source = getIntent().getStringExtra("from");
    } else {
      source = "push";
    }
    mMixpanelService.addEvent("Screen Viewed")
      .withProperty("Screen Name", "Lab Results Status")
      .withProperty("TRN", trn)
      .withProperty("Source", source)
      .track();

    // getActionBar can return null, for example under a theme without an action bar; the catch
    // keeps onCreate going.
    try {
      getActionBar().setDisplayHomeAsUpEnabled(true);
      getActionBar().setDisplayShowHomeEnabled(true);
      getActionBar().setHomeButtonEnabled(true);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }

    processSamples();

    // Request body holding one empty "holder" property.
    JsonObject json = new JsonObject();
    json.addProperty("holder", "");

    // The URL comes from the oakz_uri format with the access token in the path. The callback
    // reveals the content even when e is set, so the progress bar hides once this request
    // finishes, whether or not the sample load has returned.
    Ion.with(this)
      .load(String.format(getString(R.string.oakz_uri), "user/" + mUserProfile.getAccessToken() + "/sequenom_samples/mark_as_read"))
      .setJsonObjectBody(json)
      .as(new com.google.gson.reflect.TypeToken<JsonArray>() {})
      .setCallback(new FutureCallback<JsonArray>() {
        @Override
        public void onCompleted(Exception e, JsonArray jsonElements) {
          if (e != null) {
            e.printStackTrace();
          }

          Log.d("Sample Tracker", "Samples marked as read.");

          mProgressBar.setVisibility(View.GONE);
          mSamplesForTextView.setVisibility(View.VISIBLE);
          mSampleLayout.setVisibility(View.VISIBLE);
          mSampleListView.setVisibility(View.VISIBLE);
        }
      });
  }

  @Override
  public List<Object> getModules() {
    // Adds this screen's module to the object graph used for injection.
    return Arrays.<Object>asList(new SampleTrackerActivityModule(this));
  }

  @Override
  protected void onDestroy() {
    // Pairs with the register call in onCreate, so the bus does not keep the destroyed activity.
    mBus.unregister(this);
    super.onDestroy();
  }

  @Override
  public void onSave(String pid) {
    // Example: token "abc" gives the oakz_uri format applied to "user/abc/profile".
    String profileUrl = String.format(getString(R.string.oakz_uri), "user/" + mUserProfile.getAccessToken() + "/profile");
    updatePid(pid, profileUrl);
  }

  /**
   * tempPID is the final copy read inside the callback once the request completes.
   */
  private void updatePid(final String pid, String uri) {
    final String tempPID = pid;

    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("pid", pid);

    Ion.with(SampleTrackerActivity.this)
      .load(uri)
      .setJsonObjectBody(jsonObject)
      .asJsonObject()
      .setCallback(new FutureCallback<JsonObject>() {
        @Override
        public void onCompleted(Exception e, JsonObject result) {
          if (e != null) {
            e.printStackTrace();
          }
          // A cancelled request had its answer, but this screen had closed by then. After a failed
          // save nothing is stored, so the reload below asks for the PID again.
          if (e == null || e instanceof CancellationException) {
            mUserProfile.setPid(tempPID);
            mSharedPersistence.addUserProfile(mUserProfile);
          } else {
            Toast.makeText(SampleTrackerActivity.this, R.string.unable_to_save_axial, Toast.LENGTH_LONG).show();
          }

          // Runs whatever the result, so the PID form is hidden even after a failed save.
          mPIDFragmentContainer.setVisibility(View.GONE);

          // Binds the view fields again before processSamples updates them.
          ButterKnife.inject(SampleTrackerActivity.this);

          // mSamples is not cleared, so this reload appends to what is already there. Example: the
          // first load found nothing and showed the form; after a saved PID "P1", an empty reply
          // now adds one placeholder sample with TRN "P1".
          processSamples();
        }
      });
  }

  /**
   * Three outcomes: server samples are shown with the first sample's name in the header; with no
   * samples but a PID, one placeholder sample carrying that PID as its TRN is shown under the
   * profile's name; with neither, the PID form opens.
   */
  private void processSamples() {
    mSampleStore.getSamples(new UserDataStore.ArrayResponse<Sample>() {
      @Override
      public void onSuccess(ArrayList<Sample> samples) {
        // Appends rather than replaces, so each call adds to the shared list.
        mSamples.addAll(samples);

        if (mSamples.size() > 0) {
          mSamplesForTextView.setText(String.format(getString(R.string.samples_for), mSamples.get(0).getFullName()));
          mSamplesAdapter.notifyDataSetChanged();
        } else if (mUserProfile.hasPID()) {
          mSamplesForTextView.setText(String.format(getString(R.string.samples_for), mUserProfile.getFullName()));
          Sample holderSample = new Sample();
          holderSample.setTRN(mUserProfile.getPID());
          mSamples.add(holderSample);
          mSamplesAdapter.notifyDataSetChanged();
        } else {
          addPIDFragment();
        }
      }
    });
  }

  /**
   * The white background covers the sample layout behind the container while the fragment is
   * shown.
   */
  private void addPIDFragment() {
    mPIDFragmentContainer.setVisibility(View.VISIBLE);
    mPIDFragmentContainer.setBackgroundColor(getResources().getColor(R.color.white));

    // Adding to the back stack lets the back button remove the fragment instead of closing the
    // activity.
    getFragmentManager()
      .beginTransaction()
      .setCustomAnimations(R.anim.left_in, R.anim.right_out)
      .add(R.id.pid_fragment_container, PIDFragment.newInstance(), PID_TAG)
      .addToBackStack(null)
      .commit();
  }

  /**
   * The clear-task flags replace the current task, so back from the first-launch screen does not
   * return here.
   */
  private void showFirstLaunchScreen() {
    startActivity(new Intent(this, FirstLaunchActivity.class).putExtra("from", "samples").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
  }
}
