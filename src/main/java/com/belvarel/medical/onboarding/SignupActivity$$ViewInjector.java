/*
 * Binds SignupActivity's view fields to the views in its inflated layout and wires the next button
 * to onClick; reset clears those fields again.
 */
package com.belvarel.medical.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.medical.R;

public class SignupActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SignupActivity target, Object source) {
        // A required lookup fails with the given description when the layout has no view with that
        // id.
        View view = finder.findRequiredView(source, R.id.nextButton, "field 'mNext' and method 'onClick'");
        target.mNext = (Button) view;
        // The debouncing listener ignores rapid repeat taps, so a double tap does not advance two
        // steps or start sign-up twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.signupLayout, "field 'mSignupLayout'");
        target.mSignupLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.already_have_account, "field 'mSignInButton'");
        target.mSignInButton = (Button) view;
        view = finder.findRequiredView(source, R.id.pid_fragment_container, "field 'mPIDFragmentContainer'");
        target.mPIDFragmentContainer = (FrameLayout) view;
    }

    /**
     * Drops the references to the views only; the click listener set on the next button is left in
     * place.
     */
    public static void reset(SignupActivity target) {
        target.mNext = null;
        target.mSignupLayout = null;
        target.mSignInButton = null;
        target.mPIDFragmentContainer = null;
    }
}
