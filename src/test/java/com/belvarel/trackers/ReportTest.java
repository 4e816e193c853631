/*
 * Checks the tracker report screen under Robolectric. The test posts one weight and two cardio
 * readings and opens the report from the Blood Pressure card. It then checks that sharing builds a
 * mail carrying a reading, and that swiping deletes only that cardio entry. Back on the card, the
 * remaining reading must show and no blank entry may be posted. A second test checks that an empty
 * sleep history shows no rows.
 */
package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.TrackerReportActivity;
import com.belvarel.medical.tracker.cardio.CardioCardFragment;
import com.belvarel.medical.tracker.sleep.SleepCardFragment;

import de.timroes.android.listview.EnhancedListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); sHome = null; }

    @Test public void historyListsSharesAndDeletesFromItsOwnTracker() throws Exception {
        home();
        // The weight entry must neither show in the cardio report nor be deleted with it.
        post("weight", "{\"weight\":80}");
        post("cardio", "{\"systolic\":118,\"diastolic\":76,\"resting_heartrate\":0}");
        post("cardio", "{\"systolic\":131,\"diastolic\":85,\"resting_heartrate\":0}");
        TrackerActivity trackers = open("Blood Pressure");
        CardioCardFragment card = card(trackers, CardioCardFragment.class);
        // The more button is waited for, since it shows only after the card has loaded.
        waitFor(() -> view(card, R.id.more).getVisibility() == View.VISIBLE);
        view(card, R.id.more).performClick();
        TrackerReportActivity report = next(TrackerReportActivity.class);
        EnhancedListView list = (EnhancedListView) report.findViewById(android.R.id.list);
        waitFor(() -> rows(list) == 2);

        report.findViewById(R.id.share_button).performClick();
        // Share starts a chooser, and the mail intent sits inside its EXTRA_INTENT.
        Intent mail = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My cardio report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("131 / 85"));

        // The first real row's systolic is read before the swipe, because the test does not fix
        // which reading comes first.
        int swiped = ((com.belvarel.medical.models.Cardio) list.getItemAtPosition(list.getHeaderViewsCount())).getSystolic();
        swipeAway(list, 0);
        waitFor(() -> stored("cardio").size() == 1);
        assertNotEquals(swiped, stored("cardio").get(0).getAsJsonObject().get("systolic").getAsInt());
        assertEquals(1, stored("weight").size());

        // back on the card: it reloads, and no blank entry is posted
        report.finish();
        deliverResult(trackers, report);
        // The card must show the other reading: if 118 was swiped it shows 131, otherwise 118.
        waitFor(() -> text(card.getView(), R.id.cardio).contains(swiped == 118 ? "131" : "118"));
        // A false result means no extra cardio entry turned up within 2000 ms.
        assertFalse(idleUntil(() -> stored("cardio").size() > 1, 2000));
    }

    @Test public void emptyHistoryShowsNoRows() throws Exception {
        TrackerActivity trackers = open("Sleep");
        SleepCardFragment card = card(trackers, SleepCardFragment.class);
        view(card, R.id.history).performClick();
        TrackerReportActivity report = next(TrackerReportActivity.class);
        // The condition never holds, so this simply runs for 1500 ms to give any late load a
        // chance to add rows.
        idleUntil(() -> false, 1500);
        assertEquals(0, rows((EnhancedListView) report.findViewById(android.R.id.list)));
    }
}
