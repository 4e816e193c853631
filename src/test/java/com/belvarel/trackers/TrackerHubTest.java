/*
 * Opens the trackers screen on Glucose under Robolectric and checks the pager. The pager has one
 * page per tracker_menu entry, starts on tab 2 for Glucose and holds a weight card. Its last page
 * is a ButtonFragment.
 */
package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;

import com.belvarel.medical.R;
import android.support.v13.app.FragmentPagerAdapter;

import com.belvarel.medical.tracker.ButtonFragment;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.weight.WeightCardFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerHubTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); sHome = null; }

    @Test public void stripOpensTheTrackerOnItsTab() throws Exception {
        TrackerActivity trackers = open("Glucose");
        ViewPager pager = (ViewPager) trackers.findViewById(R.id.pager);
        // The pager has as many pages as the tracker_menu array has entries.
        assertEquals(trackers.getResources().getStringArray(R.array.tracker_menu).length, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The returned card is not used; only the call's own checks run here.
        card(trackers, WeightCardFragment.class);
        int last = pager.getAdapter().getCount() - 1;
        // The last page is a ButtonFragment, not a tracker card.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(last) instanceof ButtonFragment);
    }
}
