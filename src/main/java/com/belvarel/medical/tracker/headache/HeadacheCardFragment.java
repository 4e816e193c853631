/*
 * Card on the tracker screen that summarises headache history and opens the add, history and
 * analysis screens. onCreateView builds a HeadacheStore from the default profile, routes three
 * click targets to this fragment and calls refresh(). refresh() loads the history, feeds it to
 * HeadTableAdapter and copies it into mHeadaches. It then switches between the head summary and an
 * intro image with text, depending on whether any headaches exist. Returning from the add or
 * history screen triggers another refresh. serializeTags flattens tags from mHeadaches for
 * AddHeadacheActivity and rewrites mTags, which getTags exposes.
 */
package com.belvarel.medical.tracker.headache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.R;
import com.belvarel.medical.http.HeadacheStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Headache;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.CardFragment;

import java.util.ArrayList;
import java.util.HashSet;

public class HeadacheCardFragment extends CardFragment implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult; each screen started for a result has its own
     * code.
     */
    private static final int ADD_HEADACHE    = 4096 + 2;
    private static final int HEADACH_HISTORY = 4096 + 3;

    private LinearLayout        mHeadContainer;
    private HeadView            mHeadView;
    private HeadTableView       mHeadTableView;

    private ImageView           mIntro;
    private TextView            mEmptyText;
    private Button              mMoreButton;

    private UserProfile         mUserProfile;
    private HeadacheStore       mHeadacheStore;

    private ArrayList<Headache> mHeadaches = new ArrayList<Headache>();
    private ArrayList<String>   mTags = new ArrayList<String>();

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headache_mainscreen, container, false);
        Activity context = getActivity();

        // Without an inflated view or an attached activity, nothing is wired and refresh is not
        // called, so the store stays unset.
        if (view == null || context == null) {
            return null;
        }

        mUserProfile = new SharedPersistence(context).readDefaultUserProfile();
        mHeadacheStore = new HeadacheStore(context, mUserProfile);

        view.findViewById(R.id.add_headache).setOnClickListener(this);
        mMoreButton = (Button) view.findViewById(R.id.history);
        mMoreButton.setOnClickListener(this);

        mHeadContainer = (LinearLayout) view.findViewById(R.id.head_container);
        mHeadContainer.setOnClickListener(this);
        mHeadTableView = (HeadTableView) view.findViewById(R.id.head_table);
        mHeadView = (HeadView) view.findViewById(R.id.head);
        mIntro = (ImageView) view.findViewById(android.R.id.empty);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);

        refresh();
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<String> getTags() {
        // Returns the live list, which only serializeTags fills; it stays empty until the add
        // button has been pressed once.
        return mTags;
    }

    protected void refresh() {
        mHeadacheStore.getHistory(new UserDataStore.ArrayResponse<Headache>() {

            @Override
            public void onSuccess(ArrayList<Headache> headaches) {
                // If the fragment is no longer attached when the result arrives, getActivity,
                // getString and getResources cannot be used, so the result is dropped.
                if (!isAdded()) return;
                if (headaches == null) {
                    // A null result leaves mHeadaches and all views as they were and only shows
                    // the message.
                    Toast.makeText(getActivity(), getString(R.string.null_return_connection), Toast.LENGTH_LONG).show();
                } else {
                    HeadTableAdapter.adaptHeadacheData(mHeadView, mHeadTableView, headaches);

                    // Clear the list and replace it with the new values
                    mHeadaches.clear();
                    mHeadaches.addAll(headaches);



                    // With data, the summary and history button show and the intro hides; with an
                    // empty list, the container is GONE while the button is INVISIBLE, so the
                    // button keeps its space in the layout.
                    if (headaches.size() > 0) {
                        mHeadContainer.setVisibility(View.VISIBLE);
                        mMoreButton.setVisibility(View.VISIBLE);

                        mIntro.setVisibility(View.GONE);
                        mEmptyText.setVisibility(View.GONE);
                    } else {
                        mHeadContainer.setVisibility(View.GONE);
                        mMoreButton.setVisibility(View.INVISIBLE);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPurgeable = true;

                        Bitmap introPic = BitmapFactory.decodeResource(getResources(), R.drawable.tracker_intro_headache, options);
                        mIntro.setImageBitmap(introPic);

                        mIntro.setVisibility(View.VISIBLE);
                        mEmptyText.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == ADD_HEADACHE) {
            // Runs whatever the resultCode is, so a cancelled add also reloads.
            refresh();
        }

        if (requestCode == HEADACH_HISTORY) {
            // Reload, so the card shows what the history screen left (nothing is posted).
            refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.history:
                startActivityForResult(new Intent(getActivity(), HeadacheHistoryActivity.class), HEADACH_HISTORY);
                break;
            case R.id.add_headache:
                // The "tags" extra carries the array from serializeTags, which also refreshes
                // mTags as a side effect.
                startActivityForResult(new Intent(getActivity(), AddHeadacheActivity.class).putExtra("tags", serializeTags()), ADD_HEADACHE);
                break;
            case R.id.head_container:
                // Started without a request code, so returning from the analysis screen does not
                // reload the card.
                startActivity(new Intent(getActivity(), HeadacheAnalysisActivity.class));
                break;
        }
    }

    private String[] serializeTags() {
        ArrayList<String> tags = new ArrayList<String>();
        HashSet<String> tagSet = new HashSet<String>();

        for (Headache headache: mHeadaches) {
            if (headache.getTags() != null) {
                // tags keeps every occurrence in headache order, e.g. headaches tagged [stress,
                // sleep] and [stress] give ["stress", "sleep", "stress"], while tagSet ends up
                // with two entries.
                tags.addAll(headache.getTags());
                tagSet.addAll(headache.getTags());
            }
        }

        // Replaces mTags with the distinct tags, so getTags() holds no duplicates.
        mTags.clear();
        mTags.addAll(tagSet);
        // The array is sized exactly, so toArray fills it in place and returns it.
        String[] tagArray = new String[tags.size()];
        tags.toArray(tagArray);
        return tagArray;
    }

}
