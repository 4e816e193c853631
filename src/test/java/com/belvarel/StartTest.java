/*
 * Drives the app's first launch through AppDriver. The first test launches home, reads the licence
 * text from the newest dialog, accepts it, and expects the intro screen to start and the
 * acceptance flag to be stored. The second test taps cancel instead and expects home to be
 * finishing with no other screen started.
 */
package com.belvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.home.FirstLaunchActivity;
import com.belvarel.medical.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher shows the terms of use; accepting opens the intro, declining closes home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTermsAndAcceptingOpensTheIntro() {
        HomeActivity home = AppDriver.launch();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // The licence is read from the dialog's messageEditText view and passed as the assertion
        // message, so a failed prefix check prints the text that was actually shown.
        String licence = ((TextView) terms.findViewById(R.id.messageEditText)).getText().toString();
        assertTrue(licence, licence.startsWith("TERMS OF USE"));
        AppDriver.acceptTerms();
        assertTrue(AppDriver.next(FirstLaunchActivity.class) != null);
        assertTrue(new com.belvarel.medical.sharedpreferences.SharedPersistence(home).isTermsAccepted());
    }

    @Test
    public void decliningTheTermsClosesTheHomeScreen() {
        HomeActivity home = AppDriver.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        assertTrue(home.isFinishing());
        // getNextStartedActivity takes the queued intent off the queue, so a null result shows
        // that declining started no screen at all.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
