/*
 * Drives the headache tracker through its screens under Robolectric. The test opens the Headache
 * tracker and adds an entry through the add screen. It checks the JSON the server stored, then the
 * card's forehead share, the history row text and the analysis screen. Each test starts the test
 * server before it runs and stops it afterwards.
 */
package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.headache.AddHeadacheActivity;
import com.belvarel.medical.tracker.headache.HeadacheAnalysisActivity;
import com.belvarel.medical.tracker.headache.HeadacheCardFragment;
import com.belvarel.medical.tracker.headache.HeadacheHistoryActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadacheTrackerTest {
    @Before public void setUp() throws Exception { startServer(); }
    /**
     * sHome is static and outlives a test, so it is cleared here to keep one test's home screen
     * out of the next.
     */
    @After public void tearDown() { stopServer(); sHome = null; }

    /** A finger lifted at (x, y) on the head picture. */
    static void tap(View head, float x, float y) {
        // Both events share down time t and the up event comes 50 ms later at the same point, so
        // the view sees one short tap rather than a drag.
        long t = SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test public void headacheOnTheForeheadIsRecordedShownAndListed() throws Exception {
        TrackerActivity trackers = open("Headache");
        HeadacheCardFragment card = card(trackers, HeadacheCardFragment.class);
        view(card, R.id.add_headache).performClick();
        AddHeadacheActivity add = next(AddHeadacheActivity.class);
        MoodTrackerTest.slide(add, R.id.stress_bar, 50);
        MoodTrackerTest.slide(add, R.id.severity_bar, 35);
        ((ViewGroup) add.findViewById(R.id.duration)).getChildAt(1).performClick();
        // This first save comes before any spot on the head is tapped, so the form must refuse it
        // and show the headache_loc_val toast.
        add.findViewById(R.id.save).performClick();
        assertEquals(add.getString(R.string.headache_loc_val), ShadowToast.getTextOfLatestToast());
        // A tap at (50, 20), high on the head picture, is the one expected to be saved as the
        // single location "fore".
        tap(add.findViewById(R.id.head), 50, 20);
        add.findViewById(R.id.save).performClick();
        waitFor(add::isFinishing);
        JsonObject saved = stored("headache").get(0).getAsJsonObject();
        assertEquals("[\"fore\"]", saved.get("pain_location").toString());
        assertEquals("1-4 hrs", saved.get("duration").getAsString());
        // The add screen's result is handed back to the tracker activity so the card reloads; with
        // one forehead entry the forehead share reads 100%.
        deliverResult(trackers, add);
        waitFor(() -> text(card.getView(), R.id.forehead_value).equals("100%"));

        view(card, R.id.history).performClick();
        HeadacheHistoryActivity history = next(HeadacheHistoryActivity.class);
        ListView list = (ListView) history.findViewById(android.R.id.list);
        waitFor(() -> rows(list) == 1);
        // Starting at getHeaderViewsCount() skips the list's header rows, so this builds the first
        // real entry.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row text is what severity 35 and stress 50 set above turn into.
        assertEquals("I have a tolerable headache, Moderate stress", text(row, R.id.item_text));

        view(card, R.id.head_container).performClick();
        next(HeadacheAnalysisActivity.class);
    }
}
