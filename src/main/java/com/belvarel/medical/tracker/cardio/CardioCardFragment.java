/*
 * Drives the blood-pressure card on the tracker screen. It loads the user's readings from
 * CardioStore and drops any reading whose systolic or diastolic value is not positive. It then
 * either draws a graph with the last reading and its tags, or shows an intro image, empty text and
 * a large connect button. Clicks open the add screen, which gets parallel arrays built from the
 * loaded readings, or open the report screen. When either screen returns, onActivityResult posts
 * the new reading or just reloads. mCardios is the shared state: each load replaces it, and the
 * serialize methods read it.
 */
package com.belvarel.medical.tracker.cardio;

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
import com.belvarel.medical.http.CardioStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Cardio;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.tracker.TrackerReportActivity;
import com.belvarel.medical.utils.GraphUtils;
import com.belvarel.medical.validic.ValidicMarketActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class CardioCardFragment extends CardFragment implements View.OnClickListener {
    /**
     * The request codes tell onActivityResult which launched screen is returning, so it knows
     * whether to post a reading or only reload.
     */
    private static final int ADD_CARDIO = 1;
    private static final int CARDIO_HISTORY = 2;
    private TextView mCardioText;
    private CardioStore mCardioStore;
    private UserProfile mUserProfile;
    private Cardio mLastCardio;
    private FrameLayout mGraphFrame;
    /**
     * Holds the filtered history in the order the store returned it. Its last element is shown as
     * the current reading, and the serialize methods walk it so that index i of every array
     * describes the same reading.
     */
    private ArrayList<Cardio> mCardios = new ArrayList<Cardio>();
    private Button mMoreButton;
    /**
     * Holds the distinct tags from serializeTags; each call replaces the previous contents.
     */
    private ArrayList<String> mTags = new ArrayList<String>();
    private TextView mEmptyText;
    private TextView mTagsText;
    private ImageView mIntro;
    private Activity mActivity;
    private Button mConnectButton;
    private Button mConnectButtonSmall;


    public CardioCardFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity a = getActivity();
        View v = inflater.inflate(R.layout.pressure_mainscreen, container, false);
        // When inflation fails or the fragment has no activity, null is returned and no field is
        // set, so loadCardioData is never reached.
        if ((v == null) || (getActivity() == null)) {
            //either the layout coudn't be inflated or the activity is in limbo
            v = null;
        } else if (v != null) {
            // The profile is read once per view creation, and the store built from it serves both
            // loading and adding readings.
            mUserProfile = Constants.getPersistence(a).readDefaultUserProfile();
            mCardioStore = new CardioStore(a, mUserProfile);
            mGraphFrame = (FrameLayout) v.findViewById(R.id.graph_frame);

            mCardioText = (TextView) v.findViewById(R.id.cardio);
            mTagsText = (TextView) v.findViewById(R.id.tags);
            final Button addButton = (Button) v.findViewById(R.id.add_cardio);
            mMoreButton = (Button) v.findViewById(R.id.more);
            mConnectButton = (Button) v.findViewById(R.id.connect_button);
            mConnectButton.setOnClickListener(this);
            mConnectButtonSmall = (Button) v.findViewById(R.id.connect_small);
            mConnectButtonSmall.setOnClickListener(this);
            addButton.setOnClickListener(this);
            mMoreButton.setOnClickListener(this);
            mCardioText.setOnClickListener(this);
            mIntro = (ImageView) v.findViewById(android.R.id.empty);
            mIntro.setVisibility(View.GONE);
            mEmptyText = (TextView) v.findViewById(R.id.empty_text);

            // Loading starts as soon as the views are bound, and they keep their layout defaults
            // until the callback arrives.
            loadCardioData();
        }
        return v;
    }

    /**
     * Returns the live list, which stays empty until serializeTags has run, that is, until the add
     * screen has been opened once.
     */
    @Override
    public ArrayList<String> getTags() {
        return mTags;
    }

    private void loadCardioData() {

        // The callback fires later, so the fragment may be detached by then; its answer is
        // dropped in that case, as getActivity is null and getString throws.
        mCardioStore.getHistory(new UserDataStore.ArrayResponse<Cardio>() {
            @Override
            public void onSuccess(final ArrayList<Cardio> cardios) {
                if (!isAdded()) return;

                // A null list is reported with a toast and leaves every view as it was.
                if (cardios == null) {
                    Toast.makeText(getActivity(), getString(R.string.null_return_connection), Toast.LENGTH_LONG)
                            .show();
                } else {
                    // The list is cleared and refilled rather than replaced, so the object that
                    // other methods hold stays the same.
                    mCardios.clear();
                    mCardios.addAll(filterCardios(cardios));

                    // Old graphs are removed first so that repeated loads do not stack one graph
                    // on another.
                    mGraphFrame.removeAllViews();
                    mGraphFrame.addView(
                            GraphUtils.createEntrySeriesCardioGraph(getActivity(), mCardios),
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    );

                    // For example, three readings where one has systolic 0 leave two, so this
                    // branch shows the graph and the last kept reading, such as "118 / 76".
                    if (mCardios.size() > 0) {
                        mGraphFrame.setVisibility(View.VISIBLE);
                        mMoreButton.setVisibility(View.VISIBLE);
                        mCardioText.setVisibility(View.VISIBLE);
                        mTagsText.setVisibility(View.VISIBLE);
                        mIntro.setVisibility(View.GONE);
                        mEmptyText.setVisibility(View.GONE);
                        mConnectButton.setVisibility(View.GONE);
                        mConnectButtonSmall.setVisibility(View.VISIBLE);

                        mLastCardio = mCardios.get(mCardios.size() - 1);
                        mCardioText.setText(getStringRepresentationOfCardio(mLastCardio.getSystolic(), mLastCardio.getDiastolic()));
                        mTagsText.setText(mLastCardio.getTagsAsString());
                    } else {
                        // With no valid readings, the large connect button replaces the small one
                        // and the intro bitmap is decoded only now.
                        mGraphFrame.setVisibility(View.GONE);
                        mMoreButton.setVisibility(View.GONE);
                        mCardioText.setVisibility(View.GONE);
                        mTagsText.setVisibility(View.GONE);
                        mConnectButton.setVisibility(View.VISIBLE);
                        mConnectButtonSmall.setVisibility(View.GONE);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPurgeable = true;
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tracker_intro_blood_pressure, options);
                        mIntro.setImageBitmap(bitmap);
                        mIntro.setVisibility(View.VISIBLE);
                        mEmptyText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Wraps the pair in bold HTML, so 120 and 80 render as a bold "120 / 80".
     */
    private CharSequence getStringRepresentationOfCardio(int systolic, int diastolic) {
        return Html.fromHtml(String.format("<strong>%d / %d</strong>", systolic, diastolic));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ADD_CARDIO needs a non-null Intent to proceed, while CARDIO_HISTORY proceeds even with
        // null data. resultCode is not checked.
        if ((requestCode == ADD_CARDIO || requestCode == CARDIO_HISTORY) && (data != null || requestCode != ADD_CARDIO)) {
            if (requestCode == ADD_CARDIO) {
                final String[] tagsArray = data.getStringArrayExtra("tags");
                // Missing extras fall back to 120 systolic, 80 diastolic and a pulse of 80.
                final int systolic = data.getIntExtra("systolic", 120);
                final int diastolic = data.getIntExtra("diastolic", 80);
                int pulse = data.getIntExtra("resting_hr", 80);
                ArrayList<String> tags = new ArrayList<String>();
                // A missing tags extra yields an empty list rather than null.
                if (tagsArray != null) {
                    Collections.addAll(tags, tagsArray);
                }

                Cardio cardio = new Cardio();
                cardio.setCreatedAt(data.getStringExtra("createdAt"));
                cardio.setSystolic(systolic);
                cardio.setDiastolic(diastolic);
                cardio.setPulse(pulse);
                cardio.setTags(tags);

                // Check for valid location
                if (data.getStringExtra("country") != null) {
                    // Latitude and longitude fall back to 100 when their extras are absent, and
                    // city is stored as the location name.
                    UserLocation location = new UserLocation();
                    location.setLat(data.getDoubleExtra("latitude", 100));
                    location.setLng(data.getDoubleExtra("longitude", 100));
                    location.setCountry(data.getStringExtra("country"));

                    location.setName(data.getStringExtra("city"));
                    location.setState(data.getStringExtra("state"));
                    cardio.setLocation(location);
                }
                //add cardio to cloud, update view when done
                mCardioStore.addCardio(cardio, new UserDataStore.ObjectResponse<Cardio>() {
                    @Override
                    public void onSuccess(Cardio result) {
                        // The success toast is followed by a reload, so the graph is rebuilt from
                        // the server's list that now includes the new reading.
                        Toast.makeText(getActivity(), "Saved", Toast.LENGTH_LONG)
                            .show();
                        loadCardioData();
                    }
                });
            }
             if(requestCode == CARDIO_HISTORY) {
                 // Reload, so the card shows what the history screen left (nothing is posted).
                 loadCardioData();
             }
        }
    }

    /**
     * Keeps the input order and drops any reading with either value at or below zero. For example,
     * 120/80, 0/70 and 130/85 give 120/80 and 130/85.
     */
    private ArrayList<Cardio> filterCardios(ArrayList<Cardio> cardios) {
        ArrayList<Cardio> results = new ArrayList<Cardio>();
        for (Cardio c : cardios) {
            if (c.getSystolic() > 0 && c.getDiastolic() > 0) {
                results.add(c);
            }
        }
        return results;
    }

    /**
     * This method and the two that follow it return arrays the same length and order as mCardios,
     * so the add screen can pair them by index.
     */
    private int[] serializeSystolic() {
        int[] dataPoints = new int[mCardios.size()];
        int i = 0;
        for (Cardio c : mCardios) {
            dataPoints[i++] = c.getSystolic();
        }
        return dataPoints;
    }

    private int[] serializeDiastolic() {
        int[] dataPoints = new int[mCardios.size()];
        int i = 0;
        for (Cardio c : mCardios) {
            dataPoints[i++] = c.getDiastolic();
        }
        return dataPoints;
    }

    private int[] serializeRestingHR() {
        int[] dataPoints = new int[mCardios.size()];
        int i = 0;
        for (Cardio c : mCardios) {
            dataPoints[i++] = c.getPulse();
        }
        return dataPoints;
    }

    /**
     * The returned array keeps duplicates in reading order, while mTags gets only the distinct
     * tags, in HashSet order. For example, tags [a, b] and [a] return [a, b, a] and leave mTags
     * holding a and b.
     */
    private String[] serializeTags() {
        ArrayList<String> tags = new ArrayList<String>();
        HashSet<String> hs = new HashSet<String>();
        for (Cardio c : mCardios) {
            if (c.getTags() != null) {
                tags.addAll(c.getTags());
                hs.addAll(c.getTags());
            }
        }
        mTags.clear();
        mTags.addAll(hs);
        String[] tagsArray = new String[tags.size()];
        tags.toArray(tagsArray);
        return tagsArray;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both connect buttons open the same market screen with the same "from" extra.
            case R.id.connect_button:
                startActivity(new Intent(getActivity(), ValidicMarketActivity.class)
                        .putExtra("from", "Cardio Tracker"));
                break;
            case R.id.connect_small:
                startActivity(new Intent(getActivity(), ValidicMarketActivity.class)
                        .putExtra("from", "Cardio Tracker"));
                break;
            // The report screen is opened for a result so that returning from it triggers a
            // reload.
            case R.id.more:
                startActivityForResult(new Intent(getActivity(), TrackerReportActivity.class)
                        .putExtra("TRACKER_TYPE", TrackerReportActivity.CARDIO), CARDIO_HISTORY);
                break;
            // Tapping the reading text does the same as the add button.
            case R.id.cardio:
            case R.id.add_cardio:
                startActivityForResult(new Intent(getActivity(), AddCardioActivity.class)
                        .putExtra("systolic", serializeSystolic())
                        .putExtra("diastolic", serializeDiastolic())
                        .putExtra("resting_hr", serializeRestingHR())
                        .putExtra("tags", serializeTags()), ADD_CARDIO);
                break;
        }
    }
}
