/*
 * The factory stores the page position in the argument bundle, which the framework restores when
 * it recreates the fragment. onCreateView reads the position back to pick a string from
 * onboard_texts.
 */
package com.belvarel.medical.onboarding;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvarel.medical.R;

/**
 * One page of the intro pager in FirstLaunchActivity: shows the intro text of its position.
 */
public class OnboardFragment extends Fragment {
    private static final String POSITION = "position";

    /**
     * The position goes through setArguments rather than a constructor parameter, because the
     * framework recreates fragments with the empty constructor.
     */
    public static Fragment newInstance(int position) {
        OnboardFragment fragment = new OnboardFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public OnboardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboard, container, false);
        int position = getArguments().getInt(POSITION);
        String[] texts = getResources().getStringArray(R.array.onboard_texts);
        ((TextView) rootView.findViewById(R.id.onboard_text)).setText(texts[position % texts.length]);
        return rootView;
    }
}
