/*
 * Exercises the medications tracker against the test server. A signed-in user's meds are seeded by
 * POST, the suggestion screen is opened from the tracker's medication card, and outcomes are
 * checked both in the lists and in the server's medication JSON fetched by GET. The tests cover
 * suggestion search, editing a schedule through the dosage screen, swipe-to-delete through
 * EnhancedListView, and the reminder alarms and notification a schedule sets, read through
 * Robolectric's alarm and notification shadows. Results from child screens are handed back by hand
 * with receiveResult.
 */
package com.belvarel.meds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belvarel.AppDriver;
import com.belvarel.db.DaoMaster;
import com.belvarel.db.Med;
import com.belvarel.medical.R;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.tracker.medication.DosageActivity;
import com.belvarel.medical.tracker.medication.MedCardFragment;
import com.belvarel.medical.tracker.medication.MedEditActivity;
import com.belvarel.medical.tracker.medication.MedicationSuggestionActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Find, add, edit and delete medications, and the reminders their schedules set. */
@RunWith(RobolectricTestRunner.class)
public class MedicationsTest {
    /**
     * Used for system services and for reading the activities started through any context.
     */
    private final android.app.Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Schedule fragment that stops inside its one schedule object. Callers append "}]}" to close
     * the schedule, the medication_schedules array and the med, or add fields such as stops_on
     * before closing.
     */
    private static final String DOSE = "\"medication_schedules\":[{\"weekly_schedule\":127,\"weeks_pattern\":0,\"daily_schedule\":[{\"dose\":1,\"time\":\"08:00\"}]";

    @Before public void start() throws Exception { AppDriver.startServer(); }

    @After public void stop() { AppDriver.stopServer(); }

    /** Medications card -> add -> typed text brings server suggestions (then cached locally) -> tap adds one. */
    @Test public void findsASuggestionAndAddsIt() throws Exception {
        MedicationSuggestionActivity suggest = openSuggestions();
        ((EditText) suggest.findViewById(R.id.edit_text)).setText("Lip");
        ListView list = suggest.findViewById(R.id.list_view);
        // More than one item means the server's suggestions arrived; by the asserts, item 0 echoes
        // the typed text and item 1 is a server hit.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() > 1, 5000));
        assertEquals("Lip", ((Med) list.getAdapter().getItem(0)).getName());
        assertEquals("Lipitor", ((Med) list.getAdapter().getItem(1)).getName());
        // Opens the local meds-db through its DAO to show that the suggestions were cached;
        // exactly one stored name may start with Lip.
        assertEquals(1, new DaoMaster(new DaoMaster.DevOpenHelper(mApp, "meds-db", null).getWritableDatabase())
                .newSession().getMedDao().queryRaw("WHERE NAME LIKE ?", "Lip%").size());

        // A null view suffices because the click is dispatched by position; position 1 is the
        // Lipitor suggestion.
        list.performItemClick(null, 1, 1);
        // Adding succeeded only once the server's medication JSON holds the quoted name.
        assertTrue(AppDriver.idleUntil(() -> serverMeds().contains("\"Lipitor\""), 5000));
    }

    /** With the text box empty the list shows the current meds; tapping one posts nothing and does not crash. */
    @Test public void tappingACurrentMedAddsNothing() throws Exception {
        // One seeded med and an empty text box mean the list shows just that med.
        MedicationSuggestionActivity suggest = openSuggestions("{\"name\":\"Lipitor\",\"shape\":\"OVAL\",\"color\":\"WHITE\",\"score\":1}");
        ListView list = suggest.findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
        list.performItemClick(null, 0, 0);
        AppDriver.idle();
        // Tapping the current med must leave the list at one item.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** Typed text with a space still brings the server suggestions. */
    @Test public void findsASuggestionForTextWithSpaces() throws Exception {
        MedicationSuggestionActivity suggest = openSuggestions();
        ((EditText) suggest.findViewById(R.id.edit_text)).setText("Atorvastatin 20");
        ListView list = suggest.findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() > 1, 5000));
        assertEquals("Lipitor", ((Med) list.getAdapter().getItem(1)).getName());
    }

    /** A current med -> edit: schedule (one pill at the first time), new name, save -> the list and server have it; swipe deletes it. */
    @Test public void editsAScheduleThenDeletes() throws Exception {
        MedicationSuggestionActivity suggest = openSuggestions("{\"name\":\"Lipitor\",\"shape\":\"OVAL\",\"color\":\"WHITE\",\"score\":1}");
        ListView list = suggest.findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
        // The med button starts the edit screen, and its intent is read from the application's
        // shadow.
        list.getAdapter().getView(0, null, list).findViewById(R.id.med_button).performClick();
        Intent editIntent = shadowOf(mApp).getNextStartedActivity();
        MedEditActivity edit = (MedEditActivity) AppDriver.start(parcelled(editIntent)); // the edit gets a copy, as on a device

        edit.findViewById(R.id.schedule_button).performClick();
        // peek leaves the intent in place for AppDriver.next, while the intent itself is needed
        // later for receiveResult.
        Intent dosageIntent = shadowOf(mApp).peekNextStartedActivity();
        DosageActivity dosage = AppDriver.next(DosageActivity.class);
        ListView doses = dosage.findViewById(R.id.list_view);
        // Tapping the first dose row's amount sets one pill, which the server check for "dose":1
        // confirms below.
        doses.getAdapter().getView(0, null, doses).findViewById(R.id.dosage_amount_container).performClick();
        dosage.findViewById(R.id.update_med_schedule).performClick();
        AppDriver.idle(); // ButterKnife takes the next click only after the looper ran
        // Hands the dosage screen's result intent back to the edit screen, which is where the new
        // schedule reaches the edit.
        shadowOf(edit).receiveResult(dosageIntent, Activity.RESULT_OK, shadowOf(dosage).getResultIntent());

        ((EditText) edit.findViewById(R.id.pill_name)).setText("Lipitor 20");
        edit.findViewById(R.id.save_button).performClick();
        assertTrue(AppDriver.idleUntil(edit::isFinishing, 5000));
        // After the hand-off, item 0 of the list must carry the new name.
        shadowOf(suggest).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Lipitor 20", ((Med) list.getAdapter().getItem(0)).getName());
        String meds = serverMeds();
        // The server JSON serves as the failure message, so a failed check shows what the server
        // holds.
        assertTrue(meds, meds.contains("\"Lipitor 20\"") && meds.contains("\"dose\":1"));

        // One second of looper time passes before the swipe delete and another after it;
        // discardUndo then commits the pending delete without waiting for the undo to lapse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((de.timroes.android.listview.EnhancedListView) list).delete(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((de.timroes.android.listview.EnhancedListView) list).discardUndo();
        assertTrue(AppDriver.idleUntil(() -> !serverMeds().contains("Lipitor"), 5000));
    }

    /** Opening the card schedules one alarm per dose of a running med (none for an ended one); it fires a notification that opens home. */
    @Test public void aReminderFiresAndOpensHome() throws Exception {
        // Yesterday's date as yyyy-MM-dd, used as stops_on so that the second med has already
        // ended.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        HomeActivity home = MedsDriver.signIn("pat@example.com");
        seed("{\"name\":\"Lipitor\",\"shape\":\"OVAL\",\"color\":\"WHITE\",\"score\":1," + DOSE + "}]}");
        seed("{\"name\":\"Amoxil\",\"shape\":\"CAPSULE\",\"color\":\"GRAY\",\"score\":1," + DOSE + ",\"stops_on\":\"" + yesterday + "\"}]}");
        MedsDriver.openTracker(home, R.string.medications_app_name);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        // Waits for a first alarm, then idles again so that any alarm set a little later is still
        // counted before asserting exactly one.
        assertTrue(AppDriver.idleUntil(() -> alarms.getScheduledAlarms().size() > 0, 5000));
        AppDriver.idle();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The single alarm repeats every day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);

        // Firing delivers the alarm's pending intent, which is expected to post a notification
        // titled with the med's name.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        AppDriver.idle();
        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Lipitor", posted.extras.getString(Notification.EXTRA_TITLE));
        // Sending the notification's content intent must start the home screen.
        posted.contentIntent.send();
        AppDriver.idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    /** Swiping a scheduled med away cancels its reminder alarm. */
    @Test public void aDeletedMedLeavesNoAlarm() throws Exception {
        MedicationSuggestionActivity suggest = openSuggestions("{\"name\":\"Lipitor\",\"shape\":\"OVAL\",\"color\":\"WHITE\",\"score\":1," + DOSE + "}]}");
        ListView list = suggest.findViewById(R.id.list_view);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        // Waits until both the seeded med is listed and its one alarm is set, so that the delete
        // below has an alarm to cancel.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 1 && alarms.getScheduledAlarms().size() == 1, 5000));
        AppDriver.idle();

        ((de.timroes.android.listview.EnhancedListView) list).delete(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((de.timroes.android.listview.EnhancedListView) list).discardUndo();
        assertTrue(AppDriver.idleUntil(() -> !serverMeds().contains("Lipitor"), 5000));
        // Once the server no longer lists the med, no alarm may remain.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    /**
     * Signs in and seeds each given med JSON before the tracker loads, then opens the suggestion
     * screen from the card's add button; with no arguments the user has no meds.
     */
    private MedicationSuggestionActivity openSuggestions(String... meds) throws Exception {
        HomeActivity home = MedsDriver.signIn("pat@example.com");
        for (String med : meds) seed(med);
        MedCardFragment card = MedsDriver.card(MedsDriver.openTracker(home, R.string.medications_app_name), MedCardFragment.class);
        card.getView().findViewById(R.id.add_new_med_button).performClick();
        return AppDriver.next(MedicationSuggestionActivity.class);
    }

    /**
     * Writes the intent to a Parcel and reads a new Intent from it, so the receiver gets its own
     * extras objects. setDataPosition(0) rewinds before the read, and recycle returns the parcel.
     */
    private static Intent parcelled(Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static void seed(String med) throws Exception {
        // Posts one med JSON to the signed-in user's medication_schedules path, named by the
        // session token.
        MedsDriver.http("POST", "user/" + MedsDriver.token() + "/medication_schedules", med);
    }

    /**
     * Returns the raw JSON of the user's medications. Checked exceptions are wrapped in
     * AssertionError so that the call fits inside idleUntil lambdas.
     */
    private static String serverMeds() {
        try {
            return MedsDriver.http("GET", "user/" + MedsDriver.token() + "/medications", null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
