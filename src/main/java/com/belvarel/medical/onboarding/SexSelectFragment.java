package com.belvarel.medical.onboarding;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.medical.R;
import com.belvarel.services.mixpanel.MixpanelService;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Use the {@link SexSelectFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class SexSelectFragment extends Fragment {

    @InjectView(R.id.male) ImageView mMale;
    @InjectView(R.id.female) ImageView mFemale;

    private Activity mActivity;
    private OnFragmentInteractionListener mListener;
    private MixpanelService mMixpanelService;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SexSelectFragment.
     */
    public static SexSelectFragment newInstance() {
        SexSelectFragment fragment = new SexSelectFragment();
        return fragment;
    }
    public SexSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        // Like NameFragment, this depends on onAttach having set mListener before the view is
        // created.
        mMixpanelService = mListener.getMixpanelService();
        mMixpanelService.trackOnboardingScreenView("Gender - Onboarding");

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_sex_select_onboard, container, false);
        ButterKnife.inject(this, rootView);

        // getSex must not return null, because equals is called on it. Any value other than "F" or
        // "M" leaves both images at their layout alpha.
        String sex = mListener.getSex();
        if (sex.equals("F")) {
            mFemale.setAlpha(1.0f);
        } else if (sex.equals("M")) {
            mMale.setAlpha(1.0f);
        }

        // The codes "M" and "F" passed here must match what getSex returns, or the selection will
        // not be restored the next time the view is created.
        mMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSexSelection("M");
                // The chosen image is shown fully opaque and the other at half opacity. Only a
                // click sets the 0.5 value, not the restore above.
                mMale.setAlpha(1.0f);
                mFemale.setAlpha(0.5f);
            }
        });

        mFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSexSelection("F");
                mFemale.setAlpha(1.0f);
                mMale.setAlpha(0.5f);
            }
        });

        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * This is called on every click, including repeated clicks on the image that is already
         * selected.
         */
        public void onSexSelection(String sex);
        public String getSex();
        public MixpanelService getMixpanelService();
    }

}
