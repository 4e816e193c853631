/*
 * Checks the home screen's snapshot list under Robolectric. It posts glucose, a weight dated in
 * 2001 and a medication schedule, then expects the list to show only the glucose and medications
 * rows. Clicking the glucose row must open the trackers screen on the glucose tab.
 */
package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.belvarel.medical.R;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.tracker.TrackerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnapshotTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); sHome = null; }

    @Test public void todaysEntriesAreListedAndOpenTheirTracker() throws Exception {
        home();
        post("glucose", "{\"glucose\":101}");
        // The weight's created_at lies in 2001, so it should stay off today's list; that leaves
        // two rows.
        post("weight", "{\"weight\":80,\"created_at\":\"2001-01-01T08:00:00+0000\"}");
        post("medication_schedules", "{\"name\":\"Aspirin\",\"medication_schedules\":[{\"weekly_schedule\":127,\"weeks_pattern\":0,\"daily_schedule\":[{\"dose\":1,\"time\":\"08:00\"}]}]}");
        HomeActivity home = launch();
        ListView list = (ListView) home.getFragmentManager().findFragmentByTag("SNAPSHOT").getView().findViewById(android.R.id.list);
        waitFor(() -> rows(list) == 2);
        View row = null;
        // The medications row only needs to mention Aspirin; any other row is kept as the one to
        // check and click.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View r = list.getAdapter().getView(i, null, list);
            if (text(r, R.id.title).equals("MEDICATIONS")) assertTrue(text(r, R.id.data).contains("Aspirin"));
            else row = r;
        }
        assertEquals("GLUCOSE", text(row, R.id.title));
        assertEquals("101.0 mg/dl", text(row, R.id.data));

        row.findViewById(R.id.item).performClick();
        TrackerActivity trackers = next(TrackerActivity.class);
        later(1300);
        // Item 2 is the same tab that TrackerHubTest finds open when the Glucose tracker is
        // chosen.
        assertEquals(2, ((ViewPager) trackers.findViewById(R.id.pager)).getCurrentItem());
    }
}
