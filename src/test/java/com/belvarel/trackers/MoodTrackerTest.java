/*
 * Records a mood entry under Robolectric and checks what the server stored, then lists the entry
 * in the history and deletes it by swiping. The test grants location permissions and plants a last
 * known GPS fix before opening the add screen. The saved entry therefore carries a location, and
 * weather too once it has loaded. slide is also used by HeadacheTrackerTest to set the app's
 * slider widgets.
 */
package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.mood.AddMoodActivity;
import com.belvarel.medical.tracker.mood.MoodCardFragment;
import com.belvarel.medical.tracker.mood.MoodHistoryActivity;
import com.google.gson.JsonObject;

import de.timroes.android.listview.EnhancedListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoodTrackerTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); sHome = null; }

    /**
     * Each bar id names a compound widget, and the SeekBar inside it is reached through
     * seekbar_seekbar.
     */
    static void slide(Activity a, int id, int progress) {
        ((SeekBar) a.findViewById(id).findViewById(R.id.seekbar_seekbar)).setProgress(progress);
    }

    @Test public void moodIsRecordedListedAndDeleted() throws Exception {
        TrackerActivity trackers = open("Mood");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before the add screen opens, so the screen can read the
        // planted fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.71);
        here.setLongitude(-74.0);
        // A current timestamp keeps the planted fix from looking old.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and given the fix at 40.71, -74.0 as its last known
        // location; the saved lat is checked against it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MoodCardFragment card = card(trackers, MoodCardFragment.class);
        view(card, R.id.add_mood).performClick();
        AddMoodActivity add = next(AddMoodActivity.class);
        // Progress 75 is stored as happiness_level 0.75, as asserted below.
        slide(add, R.id.mood_bar, 75);
        slide(add, R.id.anxiety_bar, 20);
        slide(add, R.id.energy_bar, 60);
        ((ViewGroup) add.findViewById(R.id.sleep)).getChildAt(1).performClick();
        ((ViewGroup) add.findViewById(R.id.exercise)).getChildAt(2).performClick();
        ((TextView) add.findViewById(R.id.notes)).setText("Sunny walk");
        // Saving waits until the weather field ends with a degree sign, so the weather has loaded
        // and the saved entry can hold a temp.
        waitFor(() -> text(add.getWindow().getDecorView(), R.id.weather).endsWith("\u00b0"));
        add.findViewById(R.id.save).performClick();
        waitFor(add::isFinishing);
        JsonObject saved = stored("mood").get(0).getAsJsonObject();
        assertEquals(0.75, saved.get("happiness_level").getAsDouble(), 0.001);
        assertEquals("6-8 hrs", saved.get("sleep").getAsString());
        // Exercise option 2 is stored as "30" and sleep option 1 as "6-8 hrs".
        assertEquals("30", saved.get("exercise").getAsString());
        assertEquals("Sunny walk", saved.get("notes").getAsString());
        assertEquals(40.71, saved.getAsJsonObject("location").get("lat").getAsDouble(), 0.001);
        assertTrue(saved.getAsJsonObject("weather").has("temp"));
        // The add screen's result goes back to the tracker activity before the card's history is
        // opened.
        deliverResult(trackers, add);

        view(card, R.id.history).performClick();
        MoodHistoryActivity history = next(MoodHistoryActivity.class);
        EnhancedListView list = (EnhancedListView) history.findViewById(android.R.id.list);
        waitFor(() -> rows(list) == 1);
        swipeAway(list, 0);
        // The row leaves the list as soon as it is swiped, while the server delete is waited for
        // separately.
        assertEquals(0, rows(list));
        waitFor(() -> stored("mood").size() == 0);
    }
}
