/*
 * Shows the sleep card. onCreateView inflates the layout, reads the default user profile from
 * SharedPersistence, builds a SleepStore for it, binds the views and then calls refresh. refresh
 * asks the store for sleep history through a callback. When the answer arrives, it shows either a
 * graph with the latest entry's hours and awoken text, or, for an empty history, an intro image
 * with a connect button. The connect button opens ValidicMarketActivity and the history button
 * opens the sleep report. The store and views must be set before refresh runs, because it uses
 * both.
 */
package com.belvarel.medical.tracker.sleep;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.R;
import com.belvarel.medical.http.SleepStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Sleep;
import com.belvarel.medical.models.SleepGoal;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.tracker.TrackerReportActivity;
import com.belvarel.medical.utils.GraphUtils;
import com.belvarel.medical.validic.ValidicMarketActivity;

import java.util.ArrayList;

public class SleepCardFragment extends CardFragment implements View.OnClickListener {

	// Variables
    private FrameLayout mGraphFrame;
    
	private TextView mSleepText;
	private TextView mSubSleepText;
	private TextView mSetGoalText;
	private TextView mProgressText;
	
	private Button mConnectButton;
	private Button mMoreButton;

    private ImageView mIntro;
	private TextView mEmptyText;
	
	private Sleep mLastSleep;
	private SleepGoal mLastSleepGoal;
    /**
     * Holds a copy of the last history list received. It is cleared and refilled on each non-null
     * answer, and its last element feeds the headline text.
     */
    private ArrayList<Sleep> mSleeps = new ArrayList<Sleep>();;
	
	//Constants
    private static final int ADD_ACTIVITY_GOAL = 4097;

    private UserProfile mUserProfile;
    private SleepStore mSleepStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.sleep_mainscreen, container, false);
		Activity act = getActivity();
        // Returning null here skips the store setup and view binding, so refresh is never called
        // in that case.
        if (v == null || act == null) {
			return null;
		}

        // The store is rebuilt on every view creation and bound to whichever profile is stored as
        // default at that moment.
        mUserProfile = new SharedPersistence(act).readDefaultUserProfile();
        mSleepStore = new SleepStore(act, mUserProfile);

        mGraphFrame = (FrameLayout) v.findViewById(R.id.graph_frame);

        mSleepText = (TextView) v.findViewById(R.id.sleep);
        mSubSleepText = (TextView) v.findViewById(R.id.sub_sleep);
        mProgressText = (TextView) v.findViewById(R.id.sleep_progress);

        mConnectButton = (Button) v.findViewById(R.id.connect_button);
        mConnectButton.setOnClickListener(this);
        
        mIntro = (ImageView) v.findViewById(android.R.id.empty);
        mEmptyText = (TextView) v.findViewById(R.id.empty_text);

        mMoreButton = (Button) v.findViewById(R.id.history);
		mMoreButton.setOnClickListener(this);

        refresh();

	    mProgressText.setOnClickListener(this);

        return v;
    }

	/**
	 * The sleep card offers no tags, and a new empty list is returned on each call.
	 */
	@Override
	public ArrayList<String> getTags() {
		return new ArrayList<String>();
	}

	protected void refresh() {

        // The callback touches views and getActivity(), so an answer that fires after the
        // fragment has been detached is dropped.
        mSleepStore.getHistory(new UserDataStore.ArrayResponse<Sleep>() {
            @Override
            public void onSuccess(ArrayList<Sleep> sleeps) {
                if (!isAdded()) return;
                // A null list is reported as a connection problem in a toast. mSleeps and the
                // current views stay as they were.
                if(sleeps == null){
                    Toast.makeText(getActivity(), getString(R.string.null_return_connection), Toast.LENGTH_LONG).show();

                } else {
                    mSleeps.clear();
                    mSleeps.addAll(sleeps);

                    // The old graph is removed first so repeated refreshes do not stack graphs. A
                    // graph is built even for an empty list, but the empty branch below hides the
                    // frame.
                    mGraphFrame.removeAllViews();
                    mGraphFrame.addView(GraphUtils.createEntrySeriesSleepGraph(getActivity(), sleeps), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    if(mSleeps.size() > 0){
                        mGraphFrame.setVisibility(View.VISIBLE);
                        mMoreButton.setVisibility(View.VISIBLE);
                        mSleepText.setVisibility(View.VISIBLE);
                        mSubSleepText.setVisibility(View.VISIBLE);
                        mIntro.setVisibility(View.GONE);
                        mEmptyText.setVisibility(View.GONE);
                        mConnectButton.setVisibility(View.GONE);
                        // With three entries, the one at index 2 drives the headline. Its total
                        // sleep is passed as a whole number of hours into the sleep_hours format
                        // string.
                        mLastSleep = mSleeps.get(mSleeps.size() - 1);
                        mSleepText.setText(getStringRepresentationOfSleep(mLastSleep.getTotalSleepInHours()));
                        mSubSleepText.setText(mLastSleep.getAwokenAsString());
                    } else {
                        // In the empty case the history button becomes INVISIBLE rather than GONE,
                        // so it keeps its space in the layout. The intro image is decoded again on
                        // each empty answer.
                        mGraphFrame.setVisibility(View.GONE);
                        mMoreButton.setVisibility(View.INVISIBLE);
                        mSleepText.setVisibility(View.GONE);
                        mProgressText.setVisibility(View.GONE);
                        mConnectButton.setVisibility(View.VISIBLE);
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // inPurgeable lets the platform reclaim the decoded pixels under memory
                        // pressure, on versions that honour the flag.
                        options.inPurgeable = true;
                        final Bitmap introImage = BitmapFactory.decodeResource(getResources(), R.drawable.tracker_intro_sleep, options);
                        mIntro.setImageBitmap(introImage);
                        mIntro.setVisibility(View.VISIBLE);
                        mEmptyText.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results carrying an Intent reach the parent handler. Results with no data stop
		// here.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.connect_button:
			// Both launches build their intents from getActivity(), so they rely on the fragment
			// being attached when the click happens.
			startActivity(new Intent(getActivity(), ValidicMarketActivity.class).putExtra("from","Sleep Tracker"));
			break;
		case R.id.history:
			startActivity(new Intent(getActivity(),TrackerReportActivity.class).putExtra("TRACKER_TYPE", TrackerReportActivity.SLEEP));
			break;

		default:
			break;
		}
	}
	
	/**
	 * Cross-fades two texts over 300 ms. With shouldSetGoal true, mSetGoalText fades to 0 and
	 * mProgressText to 1; with false, the reverse. A single target value makes each animator start
	 * from the view's current alpha.
	 */
	private AnimatorSet createProgressGoalAnimation(final boolean shouldSetGoal){
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(
				ObjectAnimator.ofFloat(mSetGoalText, "alpha", shouldSetGoal ? 0 : 1),
		        ObjectAnimator.ofFloat(mProgressText, "alpha", shouldSetGoal ? 1 : 0)
		);
		animSet.setDuration(300);
		return animSet;
	}
    
    /**
     * The hours are substituted into the sleep_hours resource, and the result is parsed as HTML.
     * Any markup in that resource is therefore rendered as styled text, for example bold hours
     * around the substituted 7.
     */
    private CharSequence getStringRepresentationOfSleep(int hours){
    	String html = String.format(getString(R.string.sleep_hours), hours);
        return Html.fromHtml(html);
    }

}
