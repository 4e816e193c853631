/*
 * Drives the glucose tracker card. It fetches the user's glucose history from GlucoseStore and
 * draws it as a graph, along with the latest reading and its tags. When there is no history it
 * shows an intro image and a connect button instead. Taps launch the add, report, analysis and
 * device-market screens; the add and report screens are started for a result. onActivityResult
 * then posts a new entry or simply refetches, so both paths end in loadGlucoseData repainting the
 * card. mGlucoses holds the last fetched list and feeds both the graph and the arrays passed to
 * the add screen.
 */
package com.belvarel.medical.tracker.glucose;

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
import com.belvarel.medical.http.GlucoseStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Glucose;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.tracker.TrackerReportActivity;
import com.belvarel.medical.utils.GraphUtils;
import com.belvarel.medical.validic.ValidicMarketActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class GlucoseCardFragment extends CardFragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a returning add screen from a returning
     * report screen.
     */
    private static final int ADD_GLUCOSE = 1;
    private static final int GLUCOSE_HISTORY = 2;
    private TextView mGlucoseText;
    private Button mAnalysisButton;
    private Button mConnectButton, mConnectButtonSmall;
    private GlucoseStore mGlucoseStore;
    private FrameLayout mGraphFrame;
    /**
     * Replaced wholesale on each successful fetch. serializeGlucose and serializeTags read it, so
     * they reflect the last load rather than entries still being posted.
     */
    private ArrayList<Glucose> mGlucoses = new ArrayList<Glucose>();
    private Button mMoreButton;
    private TextView mTagsText;
    private UserProfile mUserProfile;
    private ImageView mIntro;
    private TextView mEmptyText;
    private Glucose mLastGlucose;
    /**
     * Distinct tags across the loaded entries. It is filled only as a side effect of
     * serializeTags, so getTags returns an empty list until the add screen has been opened once.
     */
    private ArrayList<String> mTags = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Activity activity = getActivity();
        View contentView = inflater.inflate(R.layout.glucose_mainscreen, container, false);
        // Without an attached activity there is no context for persistence or the store, so the
        // fragment returns no view at all.
        if ((contentView != null) && (getActivity() != null)) {
            // The profile is read once here and shared by the store and the graph builder.
            mUserProfile = Constants.getPersistence(activity).readDefaultUserProfile();
            mGlucoseStore = new GlucoseStore(activity, mUserProfile);
            mGraphFrame = (FrameLayout) contentView.findViewById(R.id.graph_frame);
            mGlucoseText = (TextView) contentView.findViewById(R.id.glucose);
            Button addButton = (Button) contentView.findViewById(R.id.add_glucose);
            mMoreButton = (Button) contentView.findViewById(R.id.more);
            mTagsText = (TextView) contentView.findViewById(R.id.tags);
            mConnectButton = (Button) contentView.findViewById(R.id.connect_button);
            mConnectButton.setOnClickListener(this);
            mAnalysisButton = (Button) contentView.findViewById(R.id.analysis);
            mAnalysisButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            mMoreButton.setOnClickListener(this);
            mGlucoseText.setOnClickListener(this);
            mIntro = (ImageView) contentView.findViewById(android.R.id.empty);
            // Hidden until a fetch proves the history is empty, so the intro never flashes over
            // real data.
            mIntro.setVisibility(View.GONE);
            mEmptyText = (TextView) contentView.findViewById(R.id.empty_text);
            // The fetch is asynchronous and its callback touches every view found above, so this
            // call must stay after all the lookups.
            loadGlucoseData();
        } else {
            contentView = null;
        }
        return contentView;
    }

    @Override
    public ArrayList<String> getTags() {
        return mTags;
    }

    private void loadGlucoseData() {
        mGlucoseStore.getHistory(new UserDataStore.ArrayResponse<Glucose>() {

            public void onSuccess(ArrayList<Glucose> array) {
                // The callback can arrive after the fragment is detached, when getActivity returns
                // null and getString or getResources would fail.
                if (!isAdded()) return;

                // A null list means the request returned nothing usable; the card keeps whatever
                // it showed before.
                if (array == null) {
                    Toast.makeText(getActivity(), getString(R.string.null_return_connection), Toast.LENGTH_LONG).show();
                } else {
                    mGlucoses.clear();
                    mGlucoses.addAll(array);
                    // Clearing first keeps repeated loads from stacking one graph on top of
                    // another in the frame.
                    mGraphFrame.removeAllViews();
                    mGraphFrame.addView(GraphUtils.createEntrySeriesGlucoseGraph(getActivity(), mUserProfile, mGlucoses), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                    if (mGlucoses.size() > 0) {
                        mGraphFrame.setVisibility(View.VISIBLE);
                        mMoreButton.setVisibility(View.VISIBLE);
                        mGlucoseText.setVisibility(View.VISIBLE);
                        mTagsText.setVisibility(View.VISIBLE);
                        mConnectButton.setVisibility(View.GONE);
                        mAnalysisButton.setVisibility(View.VISIBLE);
                        mIntro.setVisibility(View.GONE);
                        mEmptyText.setVisibility(View.GONE);
                        // The last element is taken as the newest reading, so this relies on the
                        // store returning entries oldest first.
                        mLastGlucose = mGlucoses.get((mGlucoses.size() - 1));
                        mGlucoseText.setText(getStringRepresentationOfGlucose(mLastGlucose.getGlucose()));
                        mTagsText.setText(mLastGlucose.getTagsAsString());
                    } else {
                        mGraphFrame.setVisibility(View.GONE);
                        mMoreButton.setVisibility(View.GONE);
                        mAnalysisButton.setVisibility(View.GONE);
                        mGlucoseText.setVisibility(View.GONE);
                        mTagsText.setVisibility(View.GONE);
                        mConnectButton.setVisibility(View.VISIBLE);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Asks the decoder to let the system reclaim the intro bitmap's pixel
                        // memory under pressure on platforms that honour this flag.
                        options.inPurgeable = true;
                        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.tracker_intro_glucose, options);
                        mIntro.setImageBitmap(bMap);
                        mIntro.setVisibility(View.VISIBLE);
                        mEmptyText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Formats a bold one-decimal value in the default locale. For example, 105.25 renders as 105.3
     * mg/dL with the number in bold.
     */
    private CharSequence getStringRepresentationOfGlucose(double glucose) {
        return Html.fromHtml(String.format("<strong>%.1f</strong> mg/dL", glucose));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_GLUCOSE || requestCode == GLUCOSE_HISTORY) {
            // An add result needs its extras, so a null intent is ignored there; a report result
            // proceeds even with no data.
            if (data != null || requestCode != ADD_GLUCOSE) {
                if (requestCode == ADD_GLUCOSE) {
                    final String[] tags = data.getStringArrayExtra("tags");
                    // Missing glucose or coordinate extras fall back to 100.0, and missing text
                    // extras leave the location fields null.
                    double glucoseData = data.getDoubleExtra("glucose", 100.0);
                    UserLocation location = new UserLocation();
                    location.setLat(data.getDoubleExtra("latitude", 100.0));
                    location.setLng(data.getDoubleExtra("longitude", 100.0));
                    location.setCountry(data.getStringExtra("country"));
                    location.setName(data.getStringExtra("city"));
                    location.setState(data.getStringExtra("state"));
                    ArrayList<String> array = new ArrayList<String>();
                    if (tags != null) {
                        Collections.addAll(array, tags);
                    }
                    Glucose glucose = new Glucose();
                    glucose.setCreatedAt(data.getStringExtra("createdAt"));
                    glucose.setGlucose(glucoseData);
                    glucose.setTags(array);
                    glucose.setLocation(location);
                    // The card is refetched only when the post succeeds, so the new point appears
                    // once the store has accepted it.
                    mGlucoseStore.addGlucose(glucose, new UserDataStore.ObjectResponse<Glucose>() {
                        public void onSuccess(Glucose glucose) {
                            Toast.makeText(getActivity(), "Saved", Toast.LENGTH_LONG).show();
                            loadGlucoseData();
                        }
                    });
                }
                if (requestCode == GLUCOSE_HISTORY) {
                    // Reload, so the card shows what the history screen left (nothing is posted).
                    loadGlucoseData();


                }
            }
        }
    }

    /**
     * Copies the loaded readings in list order, one double per entry, for the add screen.
     */
    private double[] serializeGlucose() {
        double[] array = new double[mGlucoses.size()];
        int c = 0;
        for (Glucose glucose : mGlucoses) {
            array[c++] = glucose.getGlucose();
        }
        return array;
    }

    /**
     * Returns every tag occurrence with duplicates kept, while mTags gets the distinct set. For
     * entries tagged [a, b] and [a], it returns a, b, a and leaves mTags holding a and b in hash
     * order.
     */
    private String[] serializeTags() {
        ArrayList<String> array = new ArrayList<String>();
        HashSet<String> set = new HashSet<String>();
        for (Glucose glucose : mGlucoses) {
            if (glucose.getTags() != null) {
                array.addAll(glucose.getTags());
                set.addAll(glucose.getTags());
            }
        }
        mTags.clear();
        mTags.addAll(set);
        String[] arr = new String[array.size()];
        array.toArray(arr);
        return arr;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect_button:
                startActivity(new Intent(getActivity(), ValidicMarketActivity.class).putExtra("from", "Glucose Tracker"));
                break;
            case R.id.connect_small:
                startActivity(new Intent(getActivity(), ValidicMarketActivity.class).putExtra("from", "Glucose Tracker"));
                break;
            case R.id.glucose:
            case R.id.add_glucose:
                // Tapping the reading or the add button opens the same entry screen, passing the
                // history values and tags gathered from mGlucoses.
                startActivityForResult(new Intent(getActivity(), AddGlucoseActivity.class).putExtra("glucoses", this.serializeGlucose()).putExtra("tags", this.serializeTags()), ADD_GLUCOSE);
                break;
            case R.id.more:
                // The report screen is started for a result so that returning from it triggers a
                // reload in onActivityResult.
                startActivityForResult(new Intent(getActivity(), TrackerReportActivity.class).putExtra("TRACKER_TYPE", TrackerReportActivity.GLUCOSE), GLUCOSE_HISTORY);
                break;
            case R.id.analysis:
                startActivity(new Intent(getActivity(), GlucoseAnalysisActivity.class));
                break;
            default:
                break;
        }
    }
}
