/*
 * Shows the user's mood history as a graph on a dashboard card, or an intro image and empty text
 * when there are no entries. onCreateView reads the default user profile, builds a MoodStore from
 * it, wires both buttons to onClick and calls refresh. The history and add buttons each start an
 * activity for result, and onActivityResult reloads the card after either returns. serializeTags
 * builds the tag list for the add screen from the moods last loaded by refresh, and also keeps a
 * distinct copy for getTags.
 */
package com.belvarel.medical.tracker.mood;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.R;
import com.belvarel.medical.http.MoodStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Mood;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.utils.GraphUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class MoodCardFragment extends CardFragment implements View.OnClickListener {

    /**
     * Request codes that tell the two launched screens apart in onActivityResult; any other code
     * only reaches super.
     */
    private static final int ADD_MOOD = 0x1003;
    private static final int MOOD_HISTORY = 0x1004;
    private MoodStore mMoodStore;
    private Button mMoreButton;
    private Button mAddMood;
    private FrameLayout mGraphFrame;
    /**
     * Holds the last successful history load; serializeTags reads it, so offered tags reflect only
     * what refresh last fetched.
     */
    private ArrayList<Mood> mMoods = new ArrayList<Mood>();
    private UserProfile mUserProfile;
    private ImageView mIntro;
    private TextView mEmptyText;
    private Bitmap mIntroBitmap;
    /**
     * Distinct tags, rebuilt only when the add button is pressed, so it stays empty until the
     * first add click; getTags returns this same object, so callers see later rebuilds.
     */
    private ArrayList<String> mTags = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.mood_mainscreen, container,
                false);
        Activity activity = getActivity();
        mUserProfile = new SharedPersistence(activity).readDefaultUserProfile();
        mMoodStore = new MoodStore(activity, mUserProfile);

        mGraphFrame = (FrameLayout) rootView.findViewById(R.id.graph_frame);
        mAddMood = (Button) rootView.findViewById(R.id.add_mood);
        mAddMood.setOnClickListener(this);
        mMoreButton = (Button) rootView.findViewById(R.id.history);
        mMoreButton.setOnClickListener(this);
        mIntro = (ImageView) rootView.findViewById(android.R.id.empty);
        // Hidden until refresh reports an empty history.
        mIntro.setVisibility(View.GONE);
        mEmptyText = (TextView) rootView.findViewById(R.id.empty_text);
        // refresh uses mMoodStore and every view field assigned above, so this call must stay
        // after them.
        refresh();
        return rootView;
    }

    @Override
    public ArrayList<String> getTags() {
        return mTags;
    }

    protected void refresh() {
        mMoodStore.getHistory(new UserDataStore.ArrayResponse<Mood>() {

            @Override
            public void onSuccess(ArrayList<Mood> moods) {
                // The reply can arrive after the fragment is detached, when getActivity and
                // getString cannot be used, so it is dropped.
                if (!isAdded()) return;
                // A null list is treated as a connection failure: a toast is shown and the
                // previous graph, mMoods and visibility states are left as they were.
                if (moods == null) {
                    Toast.makeText(
                            getActivity(),
                            getString(R.string.null_return_connection),
                            Toast.LENGTH_LONG).show();
                } else {
                    mMoods.clear();
                    mMoods.addAll(moods);
                    // Clearing first keeps repeated refreshes from stacking one graph on top of
                    // another.
                    mGraphFrame.removeAllViews();
                    mGraphFrame.addView(GraphUtils.createEntrySeriesMoodGraph(
                            getActivity(), moods), new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    // With 3 moods the graph and history button show and the intro is hidden; with
                    // 0 the graph is GONE, the history button is INVISIBLE (still keeps its space)
                    // and the intro image and empty text show.
                    if (moods.size() > 0) {
                        mGraphFrame.setVisibility(View.VISIBLE);
                        mMoreButton.setVisibility(View.VISIBLE);
                        mIntro.setVisibility(View.GONE);
                        mEmptyText.setVisibility(View.GONE);
                    } else {
                        mGraphFrame.setVisibility(View.GONE);
                        mMoreButton.setVisibility(View.INVISIBLE);
                        mIntro.setVisibility(View.VISIBLE);
                        mEmptyText.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_MOOD) {
            refresh();
        }

        if (requestCode == MOOD_HISTORY) {
            // Reload, so the card shows what the history screen left (nothing is posted).
            refresh();
        }
        // Runs after any refresh, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.history:
            startActivityForResult(new Intent(getActivity(),
                    MoodHistoryActivity.class), MOOD_HISTORY);
            break;
        case R.id.add_mood:
            // The add screen receives the tag array under the extra key "tags".
            startActivityForResult(
                    new Intent(getActivity(), AddMoodActivity.class).putExtra(
                            "tags", serializeTags()), ADD_MOOD);
            break;

        default:
            break;
        }

    }

    /**
     * Walks mMoods, skipping moods with null tags; e.g. tags [a, b] and [b] give the array [a, b,
     * b] in mood order, while mTags receives a and b once each in HashSet order.
     */
    private String[] serializeTags() {
        ArrayList<String> tags = new ArrayList<String>();
        HashSet<String> hs = new HashSet<String>();
        for (Mood mood : mMoods) {
            if (mood.getTags() != null) {
                tags.addAll(mood.getTags());
                hs.addAll(mood.getTags());
            }
        }
        mTags.clear();
        mTags.addAll(hs);
        String[] tagArray = new String[tags.size()];
        tags.toArray(tagArray);
        return tagArray;
    }
}
