package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.TrackerReportActivity;
import com.belvarel.medical.tracker.activity.ActivityCardFragment;
import com.belvarel.medical.tracker.activity.AddActivityGoal;
import com.belvarel.medical.tracker.cardio.CardioCardFragment;
import com.belvarel.medical.tracker.sleep.SleepCardFragment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    @Before public void setUp() throws Exception { startServer(); }
    /**
     * sHome is cleared along with the server, so no test begins with a home screen left from the
     * one before.
     */
    @After public void tearDown() { stopServer(); sHome = null; }

    /** The grid cell of one activity type, as the grid's adapter makes it. */
    private static View cell(ActivityCardFragment card, String type) {
        GridView grid = (GridView) view(card, R.id.activity_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The adapter is asked for a new view of each position instead of reading the grid's
            // children. Each call therefore reflects the adapter's current data, which is why the
            // goal check below calls cell again inside waitFor.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (text(cell, R.id.title).equals(type)) return cell;
        }
        throw new AssertionError("no " + type + " cell");
    }

    @Test public void daySumsAreShownAndAWalkGoalIsSetAndDeleted() throws Exception {
        home();
        post("activity", "{\"steps\":4200,\"distance\":3000,\"calories_burned\":150}");
        post("fitness", "{\"type\":\"Run\",\"distance\":5000,\"duration_in_sec\":1800,\"calories\":300}");
        TrackerActivity trackers = open("Activity");
        ActivityCardFragment shown = card(trackers, ActivityCardFragment.class);
        GridView grid = (GridView) view(shown, R.id.activity_grid);
        // Two cells are expected, one for each posted type: the steps reading and the Run workout.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        settle(trackers); // the goals' first answers are in
        assertEquals("4200", text(cell(shown, "Walk"), R.id.text));

        cell(shown, "Walk").findViewById(R.id.add_goal).performClick();
        AddActivityGoal add = next(AddActivityGoal.class);
        ((TextView) add.findViewById(R.id.activity_goal)).setText("8000");
        add.findViewById(R.id.save).performClick();
        // Passes the goal screen's result back to the tracker screen before the stored goals are
        // polled.
        deliverResult(trackers, add);
        waitFor(() -> stored("activity_walk_goal").size() == 1);
        assertEquals(8000, stored("activity_walk_goal").get(0).getAsJsonObject().get("value").getAsInt());
        waitFor(() -> text(cell(shown, "Walk"), R.id.add_goal).equals("Goal: 8000"));

        // The same button now opens the goal screen for the existing 8000 goal, and its delete
        // button must empty the store.
        cell(shown, "Walk").findViewById(R.id.add_goal).performClick();
        AddActivityGoal delete = next(AddActivityGoal.class);
        delete.findViewById(R.id.delete_activitygoal).performClick();
        waitFor(delete::isFinishing);
        assertEquals(0, stored("activity_walk_goal").size());
    }

    /** Steps of yesterday and today give two daily rows in the card's history. */
    @Test public void twoDaysOfActivityGiveTwoDailyRows() throws Exception {
        home();
        // Exactly 24 hours before now. The default zone's offset is written into the text, so the
        // instant is unambiguous.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(System.currentTimeMillis() - 86400000L));
        post("activity", "{\"steps\":3000,\"created_at\":\"" + yesterday + "\"}");
        post("activity", "{\"steps\":4200}");
        ActivityCardFragment card = card(open("Activity"), ActivityCardFragment.class);
        // The test waits for the history button to become visible before clicking it.
        waitFor(() -> view(card, R.id.history).getVisibility() == View.VISIBLE);
        view(card, R.id.history).performClick();
        ListView days = (ListView) next(TrackerReportActivity.class).findViewById(android.R.id.list);
        waitFor(() -> rows(days) == 2);
    }

    /** The screen turns and at once turns back: the cards of the first turn are gone when their history comes. */
    @Test public void turningTheScreenTwiceWhileTheCardsLoad() throws Exception {
        TrackerActivity trackers = open("Activity");
        // The controller is read from the shadow before recreating. trackers stays the first
        // instance, while screen.get() returns the activity that each recreate puts in its place.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(trackers), "controller");
        trackers.recreate();
        trackers.recreate();
        for (Class<? extends CardFragment> cls : Arrays.asList(ActivityCardFragment.class, CardioCardFragment.class, SleepCardFragment.class)) {
            // Nothing was posted, so each of the three cards on the latest screen must end up
            // showing its empty text.
            waitFor(() -> view(card(screen.get(), cls), R.id.empty_text).getVisibility() == View.VISIBLE);
        }
    }
}
