/*
 * Shows a weight tracker card: it loads the user's weight history through a WeightStore, draws it
 * as a graph, and shows the latest reading with its tags. When at least one weight exists, it then
 * loads goals and shows how far the latest weight is from the newest goal. Without weights it
 * shows an intro image and a connect button instead. Buttons open activities to add a weight or
 * goal, view history, or connect devices. Add and history results come back through
 * onActivityResult; any new entry is posted to the store and the card reloads, which rebuilds the
 * shared weight list and the last weight and goal fields.
 */
package com.belvarel.medical.tracker.weight;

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

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.http.WeightStore;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.Weight;
import com.belvarel.medical.models.WeightGoal;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.tracker.TrackerReportActivity;
import com.belvarel.medical.utils.GraphUtils;
import com.belvarel.medical.validic.ValidicMarketActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Card for the weight tracker; serves as the click listener for every button and text it wires up
 * in onCreateView.
 */
public class WeightCardFragment extends CardFragment implements View.OnClickListener {

    private Button mMoreButton;
    private Button mConnectButton;
    private Button mConnectButtonSmall;
    private FrameLayout mGraphFrame;
    private TextView mWeightText;
    private TextView mTagsText;
    private TextView mProgressText;
    private TextView mProgressTail;
    private TextView mSetGoalText;
    private WeightStore mWeightStore;
    /**
     * Filled only by loadWeightData, which clears it before copying in each fetched history, so it
     * mirrors the latest successful fetch.
     */
    private ArrayList<Weight> mWeights = new ArrayList<Weight>();
    /**
     * Distinct tags across all weights, rebuilt by serializeTags; empty until the add button has
     * been pressed once.
     */
    private ArrayList<String> mTags = new ArrayList<String>();
    private UserProfile mUserProfile;
    /**
     * Newest weight (last list element) and newest goal, kept so the progress text can be computed
     * once both are known.
     */
    private Weight mLastWeight;
    private WeightGoal mLastWeightGoal;
    private ImageView mIntro;
    private TextView mEmptyText;
    /**
     * Request codes for startActivityForResult: weight and goal entry share ADD_WEIGHT and are
     * told apart by the result's "type" extra.
     */
    private static final int ADD_WEIGHT = 1;
    private static final int WEIGHT_HISTORY = 2;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        Activity activity = getActivity();
        View rootView = inflater.inflate(R.layout.weight_mainscreen, viewGroup, false);
        // With no attached activity no view is built and null is returned, so none of the fields
        // below are set.
        if (rootView != null && this.getActivity() != null) {
            mUserProfile = Constants.getPersistence(activity).readDefaultUserProfile();
            // Grab the weight store
            mWeightStore = new WeightStore(activity, mUserProfile);
            mGraphFrame = (FrameLayout) rootView.findViewById(R.id.graph_frame);
            mWeightText = (TextView) rootView.findViewById(R.id.weight);
            mTagsText = (TextView) rootView.findViewById(R.id.tags);
            mProgressText = (TextView) rootView.findViewById(R.id.progress);
            mSetGoalText = (TextView) rootView.findViewById(R.id.set_weight_goal);
            mSetGoalText.clearFocus();
            Button addWeightButton = (Button) rootView.findViewById(R.id.add_weight);
            mMoreButton = (Button) rootView.findViewById(R.id.more);
            mConnectButton = (Button) rootView.findViewById(R.id.connect_button);
            mConnectButton.setOnClickListener(this);
            mConnectButtonSmall = (Button) rootView.findViewById(R.id.connect_small);
            mConnectButtonSmall.setOnClickListener(this);
            addWeightButton.setOnClickListener(this);
            mMoreButton.setOnClickListener(this);
            mWeightText.setOnClickListener(this);
            mSetGoalText.setOnClickListener(this);
            mProgressText.setOnClickListener(this);
            mIntro = (ImageView) rootView.findViewById(R.id.weight_empty);
            // Hidden until loadWeightData finds the history empty.
            mIntro.setVisibility(View.GONE);
            mEmptyText = (TextView) rootView.findViewById(R.id.empty_text);
            this.loadWeightData();

        } else {
            rootView = null;
        }

        return rootView;
    }

    @Override
    public ArrayList<String> getTags() {
        return mTags;
    }

    /**
     * Builds the "to go" text from the absolute gap, so it is the same above or below the goal;
     * for example, a latest weight of 80 and a goal of 75 give 5, shown as "5.0 kg to go" for a
     * metric profile. The "You did it!" case is reached only when the two values are equal.
     */
    private void updateGoalTextIfLastGoalAndLastWeightAreSet() {
        if (mLastWeight != null && mLastWeightGoal != null) {
            double minus = Math.abs(mLastWeight.getWeight() - mLastWeightGoal.getWeight());
            Weight testWeight = new Weight();
            if (minus <= 0) {
                mProgressText.setText("You did it!");
            } else {
                // The raw difference is put in a temporary Weight and read back with
                // getLocalizedWeight, the same way the latest weight itself is displayed.
                testWeight.setWeight(minus);
                mProgressText.setText(String.format("%s to go",
                        getStringRepresentationOfWeight(testWeight.getLocalizedWeight(mUserProfile))));
            }
        } else {
            // Cleared when either value is still missing, so stale progress is not shown.
            mProgressText.setText("");
        }
    }


    private void loadWeightData() {
        mWeightStore.getHistory(new UserDataStore.ArrayResponse<Weight>() {
            @Override
            public void onSuccess(ArrayList<Weight> materials) {
                // The response can arrive after the fragment is detached; returning here keeps
                // getActivity and getString from being used without a host.
                if (!isAdded()) return;
                if (null == materials) {
                    Toast.makeText(getActivity(),
                            getString(R.string.null_return_connection), Toast.LENGTH_LONG).show();
                    return;
                }

                // Replaces rather than appends, so repeated reloads after saves do not duplicate
                // entries.
                mWeights.clear();
                mWeights.addAll(materials);
                // The old graph view is removed before a new one is built from the current list;
                // in the empty case it is rebuilt and then hidden.
                mGraphFrame.removeAllViews();
                mGraphFrame.addView(GraphUtils.createEntrySeriesWeightGraph(getActivity(), mUserProfile, mWeights), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (mWeights.size() > 0) {
                    mGraphFrame.setVisibility(View.VISIBLE);
                    mMoreButton.setVisibility(View.VISIBLE);
                    mWeightText.setVisibility(View.VISIBLE);
                    mTagsText.setVisibility(View.VISIBLE);
                    mConnectButton.setVisibility(View.GONE);
                    mConnectButtonSmall.setVisibility(View.VISIBLE);
                    // The last element is treated as the latest reading.
                    mLastWeight = mWeights.get(mWeights.size() - 1);
                    mWeightText.setText(getStringRepresentationOfWeight(mLastWeight.getLocalizedWeight(mUserProfile)));
                    mTagsText.setText(mLastWeight.getTagsAsString());
                    mEmptyText.setVisibility(View.GONE);
                    mIntro.setVisibility(View.GONE);
                    // Goals are fetched only here, after mLastWeight is set, so the progress text
                    // has a weight to compare against.
                    loadGoalData();
                } else {
                    mGraphFrame.setVisibility(View.GONE);
                    mMoreButton.setVisibility(View.GONE);
                    mSetGoalText.setVisibility(View.GONE);
                    mWeightText.setVisibility(View.GONE);
                    mTagsText.setVisibility(View.GONE);
                    mProgressText.setVisibility(View.GONE);
                    mConnectButton.setVisibility(View.VISIBLE);
                    mConnectButtonSmall.setVisibility(View.GONE);
                    // An empty history switches the card to the intro layout: graph, values and
                    // goal controls are hidden and the large connect button is shown.
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inPurgeable = true;
                    Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.tracker_intro_weight, opt);
                    mIntro.setImageBitmap(image);
                    mIntro.setVisibility(View.VISIBLE);
                    mEmptyText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadGoalData() {
        mWeightStore.getGoal(new UserDataStore.ArrayResponse<WeightGoal>() {
            @Override
            public void onSuccess(ArrayList<WeightGoal> materials) {
                if (null == materials) {
                    Toast.makeText(getActivity(),
                            getString(R.string.null_return_connection), Toast.LENGTH_LONG).show();
                    // On a failed fetch or an empty list, the set-goal prompt is shown instead of
                    // progress.
                    mSetGoalText.setVisibility(View.VISIBLE);
                    return;
                }

                if(materials.size() < 1) {
                    mSetGoalText.setVisibility(View.VISIBLE);
                    return;
                }
                // The last goal in the list is taken as the current one.
                mLastWeightGoal = materials.get(materials.size() - 1);
                mSetGoalText.setVisibility(View.GONE);
                mProgressText.setVisibility(View.VISIBLE);
                updateGoalTextIfLastGoalAndLastWeightAreSet();
            }
        });
    }

    /**
     * Formats to one decimal with the number in bold, e.g. 72.46 becomes "<strong>72.5</strong>
     * kg"; the unit comes only from the profile's metric flag, so callers must pass a value
     * already in those units.
     */
    private CharSequence getStringRepresentationOfWeight(double weight) {
        if (mUserProfile.isMetric()) {
            return Html.fromHtml(String.format("<strong>%.1f</strong> kg", weight));
        } else {
            return Html.fromHtml(String.format("<strong>%.1f</strong> lbs", weight));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not read; the request code and the presence of data decide what
        // happens. For ADD_WEIGHT the branch runs only with data, while WEIGHT_HISTORY runs with
        // or without it.
        if (requestCode == ADD_WEIGHT || requestCode == WEIGHT_HISTORY) {
            if (data != null || requestCode != ADD_WEIGHT) {
                // Save weight
                if (requestCode == ADD_WEIGHT) {
                    // The "type" extra selects a new weight, a new goal, or a deleted goal.
                    if (data.getStringExtra("type").equals("weight")) {
                        String[] tags = data.getStringArrayExtra("tags");
                        double weight = data.getDoubleExtra("weight", 100);
                        ArrayList<String> sendTags = new ArrayList<String>();
                        if (null != tags) {
                            Collections.addAll(sendTags, tags);
                        }

                        UserLocation location = new UserLocation();
                        // Location fields are copied straight from the result extras; the numeric
                        // defaults apply when an extra is absent.
                        location.setLat(data.getDoubleExtra("latitude", 100));
                        location.setLng(data.getDoubleExtra("longitude", 100));
                        location.setCountry(data.getStringExtra("country"));
                        location.setName(data.getStringExtra("city"));
                        location.setState(data.getStringExtra("state"));

                        Weight addWeight = new Weight();
                        addWeight.setCreatedAt(data.getStringExtra("createdAt"));
                        // The entered value is stored through setLocalizedWeight with the profile,
                        // matching how values were sent to the add screen in the profile's units.
                        addWeight.setLocalizedWeight(mUserProfile, weight);
                        addWeight.setLocation(location);
                        addWeight.setTags(sendTags);
                        mWeightStore.addWeight(addWeight, new UserDataStore.ObjectResponse<Weight>() {
                            @Override
                            public void onSuccess(Weight weight) {
                                Toast.makeText(getActivity(), "Saved", Toast.LENGTH_LONG).show();
                                // The card reloads only after the store confirms the save, so the
                                // graph includes the new entry.
                                loadWeightData();
                            }
                        });
                    } else if(data.getStringExtra("type").equals("goal")) {
                        double goal = data.getDoubleExtra("goal", 100);
                        WeightGoal weightGoal = new WeightGoal();
                        weightGoal.setLocalizedWeight(mUserProfile, goal);
                        weightGoal.setCreatedAt();
                        mWeightStore.addWeightGoal(weightGoal, new UserDataStore.ObjectResponse<WeightGoal>() {
                            @Override
                            public void onSuccess(WeightGoal weightGoal) {
                                Toast.makeText(getActivity(), "Saved", Toast.LENGTH_LONG).show();
                                loadWeightData();
                            }
                        });
                    } else if(data.getStringExtra("type").equals("deleted_goal")) {
                        // Progress is blanked first because the reload only rewrites it when a
                        // goal is still found.
                        mProgressText.setText("");
                        loadWeightData();
                    }
                }


                if (requestCode == WEIGHT_HISTORY) {
                    // Reload, so the card shows what the history screen left (nothing is posted).
                    loadWeightData();
                }
            }
        }
    }

    /**
     * Produces the weights in list order, each in the profile's units, for the add screen.
     */
    private double[] serializeWeight() {
        double[] weights = new double[mWeights.size()];
        int i = 0;
        for (Weight weight : mWeights) {
            weights[i++] = weight.getLocalizedWeight(mUserProfile);
        }
        return weights;
    }

    /**
     * Returns every tag occurrence, duplicates included, while mTags gets only the distinct ones;
     * for weights tagged [a, b] and [a], the array is [a, b, a] and mTags holds a and b in HashSet
     * order.
     */
    private String[] serializeTags() {
        ArrayList<String> tags = new ArrayList<String>();
        HashSet<String> uniqueTags = new HashSet<String>();
        for (Weight weight : mWeights) {
            if (null != weight.getTags()) {
                tags.addAll(weight.getTags());
                uniqueTags.addAll(weight.getTags());
            }
        }
        // Refreshing mTags here is a side effect of opening the add screen, which is what getTags
        // later reports.
        mTags.clear();
        mTags.addAll(uniqueTags);
        String[] tagArray = new String[tags.size()];
        tags.toArray(tagArray);
        return tagArray;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_weight:
                startActivityForResult(new Intent(getActivity(),
                                AddWeightActivity.class)
                                .putExtra("weights", serializeWeight())
                                .putExtra("tags", serializeTags())
                                .putExtra("is_metric", mUserProfile.isMetric()),
                        ADD_WEIGHT);
                break;
            case R.id.more:
                startActivityForResult(new Intent(getActivity(), TrackerReportActivity.class).putExtra("TRACKER_TYPE", TrackerReportActivity.WEIGHT), WEIGHT_HISTORY);
                break;
            // Tapping the progress text or the set-goal prompt both open the add screen in goal
            // mode, under the same ADD_WEIGHT code as weight entry.
            case R.id.progress:
            case R.id.set_weight_goal:
                startActivityForResult(new Intent(getActivity(), AddWeightActivity.class).putExtra("weight_goal", "goal").putExtra("is_metric", mUserProfile.isMetric()), ADD_WEIGHT);
                break;
            case R.id.connect_button:
                // Both connect buttons open the same screen without expecting a result, so nothing
                // reloads on return.
                startActivity(new Intent(getActivity(), ValidicMarketActivity.class).putExtra("from", "Weight Tracker"));
                break;
            case R.id.connect_small:
                startActivity(new Intent(getActivity(), ValidicMarketActivity.class).putExtra("from", "Weight Tracker"));
                break;
            default:
                break;
        }
    }
}
