/*
 * Exercises the health journal under Robolectric. An entry is added through a chosen category,
 * then the test checks the stored JSON and opens the entry from the report list. It then swipes
 * the entry away and waits for it to leave the server. Other tests cover a date picked in an
 * afternoon time zone and a quick-add Injury entry whose camera photo is uploaded with the event.
 * illnessForm is the shared path from the card's add button to the Illness form.
 */
package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.TrackerReportActivity;
import com.belvarel.medical.tracker.health_journal.AddHealthEventActivity;
import com.belvarel.medical.tracker.health_journal.HealthEventActivity;
import com.belvarel.medical.tracker.health_journal.HealthJournalCardFragment;
import com.google.gson.JsonObject;

import de.timroes.android.listview.EnhancedListView;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthJournalTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); sHome = null; }

    /** The card's add button, then the Illness category: the entry form. */
    private static AddHealthEventActivity illnessForm(HealthJournalCardFragment card) {
        view(card, R.id.add_health_event).performClick();
        AddHealthEventActivity add = next(AddHealthEventActivity.class);
        GridView grid = (GridView) add.findViewById(R.id.grid);
        // The loop below reads exactly five tiles, so it waits until the category grid has all
        // five.
        waitFor(() -> grid.getAdapter().getCount() == 5);
        int illness = -1;
        // The last tile titled "Illness" wins; if none matches, illness stays -1.
        for (int i = 0; i < 5; i++) {
            if (text(grid.getAdapter().getView(i, null, grid), R.id.title).equals("Illness")) illness = i;
        }
        grid.performItemClick(null, illness, illness);
        // Lets the click's work run on the main looper before the form is returned.
        idle();
        return add;
    }

    @Test public void eventIsAddedThroughItsCategoryThenShownAndDeleted() throws Exception {
        HealthJournalCardFragment card = card(open("Health Journal"), HealthJournalCardFragment.class);
        AddHealthEventActivity add = illnessForm(card);
        assertEquals("Illness", ((TextView) add.findViewById(R.id.event_title)).getText().toString());

        ((TextView) add.findViewById(R.id.event_name)).setText("Flu");
        add.findViewById(R.id.save).performClick();
        // A name alone is not enough: saving without a start date is refused with this toast.
        assertEquals("Event date must be filled in.", ShadowToast.getTextOfLatestToast());
        long t = SystemClock.uptimeMillis();
        // The date field opens its picker on a touch-down, not a click, so a raw ACTION_DOWN at
        // (5, 5) is sent.
        add.findViewById(R.id.event_start_date).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the picker unchanged keeps its preset date, which fills in the start date.
        idle();
        add.findViewById(R.id.save).performClick();
        // The screen finishes at once on save, while the stored entry shows up later, hence the
        // wait that follows.
        assertTrue(add.isFinishing());
        waitFor(() -> stored("health_events").size() == 1);
        JsonObject saved = stored("health_events").get(0).getAsJsonObject();
        // The category is compared in lower case, so the casing the app stores does not matter.
        assertEquals("illness", saved.get("category").getAsString().toLowerCase());
        assertEquals("Flu", saved.get("name").getAsString());

        view(card, R.id.more).performClick();
        TrackerReportActivity history = next(TrackerReportActivity.class);
        EnhancedListView list = (EnhancedListView) history.findViewById(android.R.id.list);
        waitFor(() -> rows(list) == 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The detail screen is told which event to show through the EVENT_NAME extra.
        assertEquals("Flu", next(HealthEventActivity.class).getIntent().getStringExtra("EVENT_NAME"));
        swipeAway(list, 0);
        // Swiping the row away must also delete the entry on the server.
        waitFor(() -> stored("health_events").size() == 0);
    }

    /** Oct 12 picked at 14:xx (the zone is chosen so it is 14:xx now) is stored as Oct 12. */
    @Test public void anAfternoonDatePickKeepsItsDay() throws Exception {
        HealthJournalCardFragment card = card(open("Health Journal"), HealthJournalCardFragment.class);
        // The default zone is saved here and restored in the finally block, so later tests do not
        // run in the altered zone.
        TimeZone was = TimeZone.getDefault();
        // Hours since the epoch, taken mod 24, give the current UTC hour.
        long utcHour = System.currentTimeMillis() / 3600000L % 24;
        // The offset (14 - utcHour + 33) % 24 - 9 always lies between -9 and +14 hours, and
        // utcHour plus it is 14 mod 24. For example, utcHour 3 gives 44 % 24 - 9 = 11, so local
        // time is 14:xx. utcHour 20 gives 27 % 24 - 9 = -6, and 20 - 6 = 14. The +33 keeps the sum
        // non-negative even for utcHour 23.
        TimeZone.setDefault(new SimpleTimeZone((int) ((14 - utcHour + 33) % 24 - 9) * 3600000, "afternoon"));
        try {
            AddHealthEventActivity add = illnessForm(card);
            ((TextView) add.findViewById(R.id.event_name)).setText("Flu");
            long t = SystemClock.uptimeMillis();
            add.findViewById(R.id.event_start_date).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from 0, so 9 is October.
            picker.getDatePicker().updateDate(2015, 9, 12);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            add.findViewById(R.id.save).performClick();
            waitFor(() -> stored("health_events").size() == 1);
            String start = stored("health_events").get(0).getAsJsonObject().get("start_date").getAsString();
            // The Z pattern reads the stored numeric offset, and the result is then shown in the
            // default zone, here the afternoon one.
            Date when = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(start);
            assertEquals("Oct 12 2015", new SimpleDateFormat("MMM d yyyy", Locale.US).format(when));
        } finally {
            TimeZone.setDefault(was);
        }
    }

    @Test public void quickAddInjuryUploadsACameraPhotoWithTheEvent() throws Exception {
        TrackerActivity trackers = open("Health Journal");
        // The quick-add menu item opens the panel whose grid holds the tiles.
        shadowOf(trackers).clickMenuItem(R.id.easy_tracker_add);
        idle();
        QuickAddTest.tile((ListView) trackers.findViewById(R.id.entry_grid), "Injury").findViewById(R.id.icon).performClick();
        AddHealthEventActivity add = next(AddHealthEventActivity.class);
        // The form's fields appear only after it finishes setting up, so the test waits before
        // reading the title.
        waitFor(() -> add.findViewById(R.id.event_title) != null);
        assertEquals("Injury", ((TextView) add.findViewById(R.id.event_title)).getText().toString());

        add.findViewById(R.id.add_doc).performClick();
        // The first option of the attach chooser leads to the permission request read on the next
        // line.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        String[] asked = shadowOf(add).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The host has no media scanner for the file:// output Android < 11 apps hand the camera.
        installMediaScanner();
        // new int[] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every asked
        // permission comes back granted.
        add.onRequestPermissionsResult(31, asked, new int[asked.length]);
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A 40x40 PNG is written at the camera's EXTRA_OUTPUT path so that a file is there when
        // the result arrives.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) { picture.compress(Bitmap.CompressFormat.PNG, 100, out); }
        // The result carries no data intent, so the image can only come from the file written
        // above.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // The button text changes to "Upload complete" once the photo has gone to the server.
        waitFor(() -> ((TextView) add.findViewById(R.id.add_doc)).getText().toString().equals("Upload complete"));

        ((TextView) add.findViewById(R.id.event_name)).setText("Sprained ankle");
        long t = SystemClock.uptimeMillis();
        add.findViewById(R.id.event_start_date).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.findViewById(R.id.save).performClick();
        waitFor(() -> stored("health_events").size() == 1);
        // The stored event's document_url pointing into /uploads/ shows the photo was linked to
        // the event.
        assertTrue(stored("health_events").get(0).getAsJsonObject().get("document_url").getAsString().contains("/uploads/"));
    }
}
