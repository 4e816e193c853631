/*
 * Drives the weight tracker through its UI against the test server, which is started before each
 * test and stopped after it. The test signs in and opens the Weight screen, then saves a weight
 * and checks both the card and the server's stored value. Next it sets a goal and checks the
 * progress line, then deletes the goal and checks that the server has none left.
 */
package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.weight.AddWeightActivity;
import com.belvarel.medical.tracker.weight.WeightCardFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeightTrackerTest {
    @Before public void setUp() throws Exception { startServer(); }
    /**
     * open() signs in only while sHome is null, so clearing it here makes the next test sign in
     * against its own fresh server.
     */
    @After public void tearDown() { stopServer(); sHome = null; }

    @Test public void entryIsPostedAndShownThenAGoalIsSetAndDeleted() throws Exception {
        TrackerActivity trackers = open("Weight");
        WeightCardFragment card = card(trackers, WeightCardFragment.class);
        // The connect button showing is taken as the card having finished loading, before any
        // entry is added.
        waitFor(() -> view(card, R.id.connect_button).getVisibility() == View.VISIBLE);

        view(card, R.id.add_weight).performClick();
        AddWeightActivity add = next(AddWeightActivity.class);
        ((TextView) add.findViewById(R.id.weight)).setText("176");
        add.findViewById(R.id.save).performClick();
        deliverResult(trackers, add);
        waitFor(() -> text(card.getView(), R.id.weight).equals("176.0 lbs"));
        // The screen takes pounds but the server stores kilograms: 176 × 0.4536 ≈ 79.83.
        assertEquals(79.83, stored("weight").get(0).getAsJsonObject().get("weight").getAsDouble(), 0.01);

        waitFor(() -> view(card, R.id.set_weight_goal).getVisibility() == View.VISIBLE);
        view(card, R.id.set_weight_goal).performClick();
        AddWeightActivity goal = next(AddWeightActivity.class);
        ((TextView) goal.findViewById(R.id.weight)).setText("160");
        goal.findViewById(R.id.save).performClick();
        deliverResult(trackers, goal);
        // 176 lbs current minus the 160 lbs goal gives the 16.0 lbs shown.
        waitFor(() -> text(card.getView(), R.id.progress).equals("16.0 lbs to go"));

        view(card, R.id.progress).performClick();
        AddWeightActivity delete = next(AddWeightActivity.class);
        delete.findViewById(R.id.delete_weightgoal).performClick();
        // Deleting finishes the screen only after its own work is done, and deliverResult asserts
        // isFinishing, so the test waits for that first.
        waitFor(delete::isFinishing);
        deliverResult(trackers, delete);
        assertEquals(0, stored("weight_goal").size());
    }
}
