/*
 * Posts one night's sleep to the server and checks that the Sleep card shows its total and wake
 * count.
 */
package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.sleep.SleepCardFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepTrackerTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); sHome = null; }

    @Test public void lastNightFromTheServerIsShown() throws Exception {
        home();
        // 27000 is 7.5 hours if counted in seconds, and the card is expected to show "7 hours".
        // deep, light and rem add up to that same 27000.
        post("sleep", "{\"total_sleep\":27000,\"deep\":7200,\"light\":14400,\"rem\":5400,\"awake\":600,\"times_woken\":2}");
        TrackerActivity trackers = open("Sleep");
        SleepCardFragment card = card(trackers, SleepCardFragment.class);
        waitFor(() -> text(card.getView(), R.id.sleep).equals("7 hours"));
        assertEquals("Woken 2 times", text(card.getView(), R.id.sub_sleep));
    }
}
