package com.belvarel.meds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvarel.AppDriver;
import com.belvarel.medical.R;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.tracker.myBaby.NotificationService;
import com.belvarel.medical.tracker.myBaby.PregnancyCardFragment;
import com.belvarel.medical.tracker.myBaby.SettingsActivity;
import com.belvarel.medical.tracker.myBaby.sharedpreferences.MyBaby_SharedPersistence;
import com.belvarel.medical.tracker.myBaby.weekbyweek.WeekBabyZoomActivity;
import com.belvarel.medical.tracker.myBaby.weekbyweek.WeekByWeekActivity;
import com.belvarel.medical.tracker.mycholesterol.CholesterolCardFragment;
import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;
import com.belvarel.medical.tracker.mycholesterol.graph.GraphStatsActivity;
import com.belvarel.medical.tracker.mycholesterol.home.EntryScreenActivity;
import com.belvarel.medical.tracker.mycholesterol.home.MainScreenActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The pregnancy tracker (due date, week by week, reminders) and the cholesterol tracker. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyCholesterolTest {
    /**
     * The Robolectric application. The tests use it for alarm and notification services, for the
     * queue of started activities and to open the pregnancy tracker's shared preferences.
     */
    private final android.app.Application mApp = RuntimeEnvironment.getApplication();

    @Before public void start() throws Exception { AppDriver.startServer(); }

    @After public void stop() { AppDriver.stopServer(); }

    /** Due date 30 weeks ahead -> "10 weeks and 0 days along"; re-saved from Settings it stays so and new-week reminders fire. */
    @Test public void dueDateGivesTheWeekAndReminders() throws Exception {
        // A full term is 280 days, so a due date 210 days ahead means 70 days are already gone: 70
        // / 7 gives 10 weeks and 0 days.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 280 - 70);
        WeekByWeekActivity weeks = weekByWeek(due);
        TextView weekInfo = weeks.findViewById(R.id.txt_topWeekInfo);
        assertTrue(weekInfo.getText().toString(), weekInfo.getText().toString().contains("10 weeks and 0 days"));
        // Tapping the baby image opens the zoom screen, whose remaining-weeks line is read next.
        weeks.findViewById(R.id.img_baby).performClick();
        TextView remain = AppDriver.next(WeekBabyZoomActivity.class).findViewById(R.id.txt_weeksRemain);
        assertEquals("29 Weeks Remain", remain.getText().toString()); // today counts as passed

        shadowOf(weeks).clickMenuItem(R.id.menu_item_settings);
        // The settings start intent is only peeked here. It is kept so it can later be passed to
        // receiveResult as the request the week screen made.
        Intent settingsIntent = shadowOf(mApp).peekNextStartedActivity();
        AppDriver.next(SettingsActivity.class).findViewById(R.id.layout_settings_course).performClick();
        com.belvarel.medical.tracker.myBaby.HomeActivity edit = AppDriver.next(com.belvarel.medical.tracker.myBaby.HomeActivity.class);
        // Saving the setup screen again without changes, then returning to the week screen, must
        // leave the week count where it was.
        edit.findViewById(R.id.saveBtn).performClick();
        // The save may finish the screen only after pending work runs. idleUntil keeps running it
        // until isFinishing is true or the 5000 limit passes.
        assertTrue(AppDriver.idleUntil(edit::isFinishing, 5000));
        // Robolectric does not deliver activity results on its own. receiveResult hands the week
        // screen the settings result, so the check below sees the text after the week screen has
        // handled it.
        shadowOf(weeks).receiveResult(settingsIntent, 20, null);
        assertTrue(weekInfo.getText().toString(), weekInfo.getText().toString().contains("10 weeks and 0 days"));

        // Robolectric's alarm manager records alarms but never fires them. The intent saved in the
        // next alarm's PendingIntent is therefore replayed into NotificationService by hand.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        Intent week = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        // startCommand(0, 1) passes no flags and start id 1. The first posted notification must
        // open the week-by-week screen when tapped.
        Robolectric.buildService(NotificationService.class, week).create().startCommand(0, 1);
        Notification posted = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(WeekByWeekActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Units turned off in Settings stay off when the course is opened from Settings to edit. */
    @Test public void editingTheCourseKeepsTheUnitsChoice() throws Exception {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 100);
        shadowOf(weekByWeek(due)).clickMenuItem(R.id.menu_item_settings);
        SettingsActivity settings = AppDriver.next(SettingsActivity.class);
        settings.findViewById(R.id.togg_units).performClick();
        settings.findViewById(R.id.layout_settings_course).performClick();
        AppDriver.next(com.belvarel.medical.tracker.myBaby.HomeActivity.class);
        assertFalse(new MyBaby_SharedPersistence(mApp).isUnitsON());
    }

    /** Add a reading from the card's screen; it is listed, kept across a restart, graphed and e-mailed; the same day twice is refused. */
    @Test public void readingIsListedKeptAndGraphed() throws Exception {
        // Signs in, opens the cholesterol tab and finds its card among the tracker screen's
        // fragments.
        CholesterolCardFragment card = MedsDriver.card(MedsDriver.openTracker(MedsDriver.signIn("pat@example.com"),
                R.string.cholesterol_tracker_name), CholesterolCardFragment.class);
        card.getView().findViewById(R.id.add_cholesterol).performClick();
        MainScreenActivity main = AppDriver.next(MainScreenActivity.class);
        // A first reading for today is accepted, which finishes the entry screen.
        EntryScreenActivity entry = addReading(main, 210);
        assertTrue(entry.isFinishing());

        // A copy of the list screen's own start intent builds a new list screen from stored data,
        // so the reading must have been kept and not just held in memory.
        MainScreenActivity again = (MainScreenActivity) AppDriver.start(new Intent(main.getIntent()));
        ListView list = again.findViewById(R.id.listView);
        // One reading gives two rows. Row 0 is not enabled, so it holds no reading, and the 210
        // reading sits at row 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(210, ((TrackerBean) list.getAdapter().getItem(1)).getTotalValue());
        assertFalse(list.getAdapter().isEnabled(0));

        // A second reading on the same day is refused: the entry screen stays open. Only the 210
        // reading remains, which is why the graph's average below is 210.
        assertFalse(addReading(again, 180).isFinishing());

        shadowOf(again).clickMenuItem(R.id.menu_item_graph);
        GraphStatsActivity graph = AppDriver.next(GraphStatsActivity.class);
        assertTrue(((TextView) graph.findViewById(R.id.avgTotal)).getText().toString().contains("210"));
        shadowOf(graph).clickMenuItem(R.id.menu_item_share);
        // Sharing starts a chooser. The mail intent inside it, under EXTRA_INTENT, carries the
        // text that is checked.
        Intent mail = shadowOf(mApp).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("Average: 210"));
    }

    /** The week-by-week header names the baby and the due date. */
    @Test public void weekByWeekHeaderShowsTheDueDate() throws Exception {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 100);
        TextView header = weekByWeek(due).findViewById(R.id.txt_topDateInfo);
        // The expected header uses the same pattern in the default locale, so day and month names
        // follow the machine the test runs on.
        assertEquals("Robin due " + new SimpleDateFormat("EEEE, MMMM dd, yyyy").format(due.getTime()), header.getText().toString());
    }

    /** A comment typed on the entry screen is saved with the reading and shown when the reading is opened again. */
    @Test public void typedCommentIsSavedAndShownAgain() throws Exception {
        CholesterolCardFragment card = MedsDriver.card(MedsDriver.openTracker(MedsDriver.signIn("pat@example.com"),
                R.string.cholesterol_tracker_name), CholesterolCardFragment.class);
        card.getView().findViewById(R.id.add_cholesterol).performClick();
        MainScreenActivity main = AppDriver.next(MainScreenActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_item_add);
        EntryScreenActivity entry = AppDriver.next(EntryScreenActivity.class);
        entry.findViewById(R.id.commentText).requestFocus();
        // The virtual keyboard map turns the word into real key events. These are dispatched to
        // the focused comment field instead of setting its text directly.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("Fasting".toCharArray())) {
            entry.dispatchKeyEvent(key);
        }
        shadowOf(entry).clickMenuItem(R.id.menu_item_save);
        // The list is rebuilt from its own start intent. Row 1, the first enabled row, is opened
        // to show the saved reading again.
        ListView list = AppDriver.start(new Intent(main.getIntent())).findViewById(R.id.listView);
        // performItemClick with a null view, position 1 and id 0 still runs the list's item click
        // listener.
        list.performItemClick(null, 1, 0);
        TextView comment = AppDriver.next(EntryScreenActivity.class).findViewById(R.id.commentText);
        assertEquals("Fasting", comment.getText().toString());
    }

    /** Sets the due date and baby name "Robin" from the pregnancy card; returns the week-by-week screen that opens. */
    private static WeekByWeekActivity weekByWeek(Calendar due) throws Exception {
        PregnancyCardFragment card = MedsDriver.card(MedsDriver.openTracker(MedsDriver.signIn("pat@example.com"),
                R.string.pregnancy_tracker_name), PregnancyCardFragment.class);
        card.getView().findViewById(R.id.add_pregnancy).performClick();
        com.belvarel.medical.tracker.myBaby.HomeActivity setup = AppDriver.next(com.belvarel.medical.tracker.myBaby.HomeActivity.class);
        // Tapping the due date field opens a DatePickerDialog. It is filled and confirmed with its
        // OK button, as a user would.
        setup.findViewById(R.id.dueDateText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, as updateDate also expects, so the fields pass straight
        // through.
        picker.updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the OK click run before the name is set and save is pressed.
        AppDriver.idle();
        ((TextView) setup.findViewById(R.id.babyNameText)).setText("Robin");
        setup.findViewById(R.id.saveBtn).performClick();
        // Save may start the week-by-week screen later. The looper is run until an activity start
        // is queued or the 5000 limit passes, and the assertion fails if none is.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        return AppDriver.next(WeekByWeekActivity.class);
    }

    /**
     * Opens the entry screen from the list's add item, sets the total picker to total and saves.
     * Callers read isFinishing on the returned screen: finished means the reading was kept, still
     * open means it was refused.
     */
    private static EntryScreenActivity addReading(MainScreenActivity main, int total) {
        shadowOf(main).clickMenuItem(R.id.menu_item_add);
        EntryScreenActivity entry = AppDriver.next(EntryScreenActivity.class);
        ((NumberPicker) entry.findViewById(R.id.totalPicker)).setValue(total);
        shadowOf(entry).clickMenuItem(R.id.menu_item_save);
        return entry;
    }
}
