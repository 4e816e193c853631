/*
 * Keeps no e-mail state of its own. It fills the field from the host's getEmail and sends every
 * edit back through onEmailEnter. Tapping the link sets mPIDShown and calls onPIDFragmentAdded.
 * While its view exists, the fragment listens to back-stack changes, and after a tap, the first
 * change that leaves pid_fragment_container empty calls onPIDFragmentRemoved once.
 */
package com.belvarel.medical.onboarding;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvarel.medical.R;
import com.belvarel.services.mixpanel.MixpanelService;

/**
 * Last sign-up step: the e-mail address, and a link that opens the PID ("App Connect Code")
 * overlay. The host hears of the overlay being added and, once it is popped, removed.
 */
public class EmailFragment extends Fragment implements FragmentManager.OnBackStackChangedListener {

    private OnFragmentInteractionListener mListener;
    /**
     * True from the link tap until a back-stack change finds the PID container empty. This keeps
     * unrelated back-stack changes from reporting a removal.
     */
    private boolean mPIDShown;

    public static Fragment newInstance() {
        return new EmailFragment();
    }

    public EmailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListener.getMixpanelService().trackOnboardingScreenView("Email - Onboarding");
        View rootView = inflater.inflate(R.layout.fragment_email, container, false);

        EditText emailText = (EditText) rootView.findViewById(R.id.emailText);
        String email = mListener.getEmail();
        // A stored value is set before the watcher is attached, so the prefill is not echoed back
        // through onEmailEnter. A null or empty value leaves the field as inflated.
        if (email != null && !email.equals("")) {
            emailText.setText(email);
        }
        emailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every change with the full current text, so the host always holds the
                // latest value.
                mListener.onEmailEnter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        rootView.findViewById(R.id.pid_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the host is told. The back-stack change from the host's
                // transaction then still finds the overlay in its container and reports nothing.
                mPIDShown = true;
                mListener.onPIDFragmentAdded();
            }
        });
        // Registered here and removed in onDestroyView, so there is one registration per view.
        // Without the removal, the manager would keep calling a fragment whose view is gone.
        getFragmentManager().addOnBackStackChangedListener(this);
        return rootView;
    }

    @Override
    public void onBackStackChanged() {
        // The null check skips back-stack events that arrive after detach, when there is no host
        // to tell.
        if (mPIDShown && mListener != null && getFragmentManager().findFragmentById(R.id.pid_fragment_container) == null) {
            mPIDShown = false;
            mListener.onPIDFragmentRemoved();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super.onDestroyView runs.
        getFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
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

    public interface OnFragmentInteractionListener {
        void onEmailEnter(String email);

        String getEmail();

        void onPIDFragmentAdded();

        void onPIDFragmentRemoved();

        MixpanelService getMixpanelService();
    }
}
