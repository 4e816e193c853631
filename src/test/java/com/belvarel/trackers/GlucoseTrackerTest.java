package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.glucose.AddGlucoseActivity;
import com.belvarel.medical.tracker.glucose.GlucoseAnalysisActivity;
import com.belvarel.medical.tracker.glucose.GlucoseCardFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlucoseTrackerTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); sHome = null; }

    /**
     * UTC and an English locale keep the timestamp's digits and offset fixed whatever the
     * machine's zone and locale. days * 86400000L is computed as a long, so large day counts
     * cannot overflow an int.
     */
    private static String daysAgo(int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test public void readingIsPostedAndShown() throws Exception {
        TrackerActivity trackers = open("Glucose");
        GlucoseCardFragment card = card(trackers, GlucoseCardFragment.class);
        view(card, R.id.add_glucose).performClick();
        AddGlucoseActivity add = next(AddGlucoseActivity.class);
        ((TextView) add.findViewById(R.id.glucose)).setText("95");
        add.findViewById(R.id.save).performClick();
        deliverResult(trackers, add);
        waitFor(() -> text(card.getView(), R.id.glucose).contains("95"));
        assertEquals(95, stored("glucose").get(0).getAsJsonObject().get("glucose").getAsInt());
    }

    @Test public void loneDecimalPointIsReplacedNotSaved() throws Exception {
        TrackerActivity trackers = open("Glucose");
        view(card(trackers, GlucoseCardFragment.class), R.id.add_glucose).performClick();
        AddGlucoseActivity add = next(AddGlucoseActivity.class);
        ((TextView) add.findViewById(R.id.glucose)).setText(".");
        add.findViewById(R.id.save).performClick();
        // A lone point does not finish the screen; the field is rewritten to 100.0 and nothing is
        // saved.
        assertFalse(add.isFinishing());
        assertEquals("100.0", text(add.getWindow().getDecorView(), R.id.glucose));
    }

    @Test public void analysisOpensWithItsThreeMonthRangeChecked() throws Exception {
        view(card(open("Glucose"), GlucoseCardFragment.class), R.id.analysis).performClick();
        Activity analysis = next(GlucoseAnalysisActivity.class);
        ViewGroup ranges = (ViewGroup) analysis.findViewById(R.id.analysis_filters);
        // Child 0 of the filters is the three-month range, and it must already be checked when the
        // screen opens.
        assertTrue(((Checkable) ranges.getChildAt(0)).isChecked());
    }

    @Test public void analysisFiltersByDateRangeAndTagAndEstimatesA1C() throws Exception {
        TrackerActivity trackers = open("Glucose");
        // Readings 60, 10 and 0 days old all fall in the first range. That gives an average of
        // (180 + 140 + 100) / 3 = 140 and a lowest of 100, and the 140 average is shown as an
        // estimated A1C of 6.5%.
        post("glucose", "{\"glucose\":180,\"created_at\":\"" + daysAgo(60) + "\"}");
        post("glucose", "{\"glucose\":140,\"tags\":[\"After meal\"],\"created_at\":\"" + daysAgo(10) + "\"}");
        post("glucose", "{\"glucose\":100,\"tags\":[\"Fasting\"],\"created_at\":\"" + daysAgo(0) + "\"}");
        GlucoseCardFragment card = card(trackers, GlucoseCardFragment.class);
        view(card, R.id.analysis).performClick();
        Activity analysis = next(GlucoseAnalysisActivity.class);
        waitFor(() -> text(analysis.getWindow().getDecorView(), R.id.average).equals("Average: 140 mg/dL"));
        assertEquals("Estimated A1C: 6.5%", text(analysis.getWindow().getDecorView(), R.id.est));
        assertEquals("Lowest: 100 mg/dL", text(analysis.getWindow().getDecorView(), R.id.min));

        ViewGroup ranges = (ViewGroup) analysis.findViewById(R.id.analysis_filters);
        // The second range drops the 60-day reading, giving (140 + 100) / 2 = 120. The third range
        // keeps only today's 100, which is therefore also the highest.
        ranges.getChildAt(1).performClick();
        assertEquals("Average: 120 mg/dL", text(analysis.getWindow().getDecorView(), R.id.average));
        ranges.getChildAt(2).performClick();
        assertEquals("Highest: 100 mg/dL", text(analysis.getWindow().getDecorView(), R.id.max));

        // Back on the first range, choosing the After meal tag leaves only the 140 reading, so the
        // average and the lowest are both 140.
        ranges.getChildAt(0).performClick();
        ViewGroup tags = (ViewGroup) analysis.findViewById(R.id.tag_container);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals("After meal")) tags.getChildAt(i).performClick();
        }
        assertEquals("Average: 140 mg/dL", text(analysis.getWindow().getDecorView(), R.id.average));
        assertEquals("Lowest: 140 mg/dL", text(analysis.getWindow().getDecorView(), R.id.min));

        // Dragging the range bar's left end from x 0 to half the bar's width moves the start to
        // the bar's middle, which must read 12:00 PM. All three events share down time t and
        // advance in event time.
        View range = ((ViewGroup) analysis.findViewById(R.id.rangeseekbarholder)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, range.getWidth() / 2f, 10, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, range.getWidth() / 2f, 10, 0));
        assertEquals("from 12:00 PM", text(analysis.getWindow().getDecorView(), R.id.from_time));
    }
}
