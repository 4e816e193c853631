package com.belvarel.medical.onboarding;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.medical.R;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Use the {@link com.belvarel.medical.onboarding.PIDFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class PIDFragment extends Fragment {

    private Activity mActivity;

    @InjectView(R.id.firstNameLayout) LinearLayout mFirstNameLayout;
    @InjectView(R.id.lastNameLayout) LinearLayout mLastNameLayout;
    @InjectView(R.id.pidText) EditText mPIDText;
    @InjectView(R.id.pidConfirmTextGroup) LinearLayout mPIDConfirmTextGroup;
    @InjectView(R.id.pidConfirmText) EditText mPIDConfirmText;
    @InjectView(R.id.save_pid) Button mSave;
    @InjectView(R.id.trnTitle) TextView mTrnTitle;
    @InjectView(R.id.trnHelper1) TextView mTrnHelper1;
    @InjectView(R.id.trnHelper2) TextView mTrnHelper2;

    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PIDFragment.
     */
    public static PIDFragment newInstance() {
        PIDFragment fragment = new PIDFragment();
        return fragment;
    }

    public PIDFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated with the container but not attached, so its layout params come from
        // the container. Without a container, the height line below would hit null params.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pid, container, false);
        ButterKnife.inject(this, rootView);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
        // This fixes the root height at 1000 pixels, overriding the layout's value. It is not
        // density-scaled.
        rootView.getLayoutParams().height = 1000;

        mActivity = getActivity();

        // The layout also carries name and confirmation fields. Hiding them here leaves only the
        // single PID entry, the title and the first helper text visible.
        mFirstNameLayout.setVisibility(View.GONE);
        mLastNameLayout.setVisibility(View.GONE);
        mPIDConfirmTextGroup.setVisibility(View.GONE);
        mTrnHelper2.setVisibility(View.GONE);

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the entered text, possibly "", before the back press pops this
                // screen. Reversing these two lines would call it after leaving.
                mListener.onSave(mPIDText.getText().toString());
                mActivity.onBackPressed();
            }
        });

        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // This fails fast when attached to an activity that does not implement the callback
            // interface, instead of failing later at first use.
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
         * This receives the raw text of the PID field with no validation or trimming.
         */
        public void onSave(String pid);
    }
}
