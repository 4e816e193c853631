/*
 * Opens the quick-add panel from a tracker screen and saves a glucose value through it under
 * Robolectric. The test checks that the form knows it came from quick add and that the server gets
 * the value with a utc_offset. tile finds a panel tile by its title and is shared with
 * HealthJournalTest.
 */
package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.glucose.AddGlucoseActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickAddTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); sHome = null; }

    /** The quick-add tile with this title, as the panel's grid rows hold it. */
    static View tile(ListView grid, String title) {
        for (int r = 0; r < grid.getAdapter().getCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getAdapter().getView(r, null, grid);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView t = (TextView) row.getChildAt(c).findViewById(R.id.title);
                if (t != null && t.getText().toString().equals(title)) return row.getChildAt(c);
            }
        }
        throw new AssertionError("no tile " + title);
    }

    @Test public void quickAddGlucoseSavesStraightToTheServer() throws Exception {
        // Quick add is reached here from the Weight tracker, yet it saves to another tracker.
        TrackerActivity trackers = open("Weight");
        shadowOf(trackers).clickMenuItem(R.id.easy_tracker_add);
        idle();
        assertEquals(View.VISIBLE, trackers.findViewById(R.id.easy_add_container).getVisibility());
        ListView grid = (ListView) trackers.findViewById(R.id.entry_grid);
        // The panel's grid holds four rows.
        assertEquals(4, grid.getAdapter().getCount());
        tile(grid, "Glucose").findViewById(R.id.icon).performClick();
        AddGlucoseActivity add = next(AddGlucoseActivity.class);
        // The glucose form is opened with from_easy_add set true.
        assertTrue(add.getIntent().getBooleanExtra("from_easy_add", false));
        ((TextView) add.findViewById(R.id.glucose)).setText("110");
        add.findViewById(R.id.save).performClick();
        // The form finishes at once on save, while the server entry is waited for next.
        assertTrue(add.isFinishing());
        waitFor(() -> stored("glucose").size() == 1);
        JsonObject saved = stored("glucose").get(0).getAsJsonObject();
        assertEquals(110, saved.get("glucose").getAsInt());
        assertTrue(saved.has("utc_offset"));
    }
}
