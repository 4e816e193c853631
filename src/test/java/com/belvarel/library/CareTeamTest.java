/*
 * Robolectric tests for a signed-in user's care team screen, which setUp reaches through the
 * drawer and keeps in mCareTeam. Each test compares what the screen lists with the
 * care_team_members that the stub server returns for the profile's access token. DeviceContacts,
 * registered under the contacts authority, supplies one device contact, which a test adds, opens
 * and then swipes away. Other tests cover the empty state, taps on the header, swipes on the
 * footer, and a Contact Us screen opened in between that must leave the care team unchanged.
 */
package com.belvarel.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.AppDriver;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.aco.CareTeamActivity;
import com.belvarel.medical.contactus.ContactUsActivity;
import com.google.gson.JsonArray;

import de.timroes.android.listview.EnhancedListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Care team of a signed-in user: empty at first, a device contact added, opened and swiped away. */
@RunWith(RobolectricTestRunner.class)
public class CareTeamTest {
    /**
     * The screen under test, started by setUp before each test.
     */
    private CareTeamActivity mCareTeam;

    @Before public void setUp() throws Exception {
        AppDriver.startServer();
        // Signs in, then opens the drawer entry; next returns the CareTeamActivity that the tap
        // started.
        Drawer.open(AppDriver.signIn("ann@example.com", "Ann"), "My Care Team");
        mCareTeam = AppDriver.next(CareTeamActivity.class);
    }

    @After public void tearDown() throws Exception { AppDriver.stopServer(); }

    /**
     * Reads the server's member list with the access token of the stored default profile, so the
     * server and the screen refer to the same user.
     */
    private JsonArray serverMembers() throws Exception {
        String token = Constants.getPersistence(mCareTeam).readDefaultUserProfile().getAccessToken();
        return AppDriver.api("GET", "user/" + token + "/care_team_members", null).getAsJsonArray();
    }

    private ListView members() {
        return (ListView) mCareTeam.findViewById(R.id.careteam_list);
    }

    @Test
    public void anEmptyCareTeamShowsItsEmptyState() {
        // The condition never holds, so this only gives the first load a second to arrive.
        AppDriver.idleUntil(() -> false, 1000);
        ListView list = members();
        // Takes the header and footer out of the count, leaving the number of members, which must
        // be zero.
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        TextView add = (TextView) mCareTeam.findViewById(R.id.add_careteam);
        assertEquals("Add to My Care Team", add.getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void tappingTheListHeaderOpensNothing() {
        AppDriver.idleUntil(() -> false, 1000);
        ListView list = members();
        // Position 0 is the header, and tapping it must start no activity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppDriver.idle();
        assertNull(shadowOf(mCareTeam).getNextStartedActivity());
    }

    /** Otto matches the erased ArrayList: the offices Contact Us hears must not reach the care team behind it. */
    @Test
    public void contactUsAndTheCareTeamHearOnlyTheirOwnLists() {
        AppDriver.idleUntil(() -> false, 1000);
        android.app.Instrumentation lifecycle = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause and resume go through Instrumentation, so the care team is left and revisited
        // without being destroyed.
        lifecycle.callActivityOnPause(mCareTeam);  // as Android does when the next screen opens
        org.robolectric.android.controller.ActivityController<ContactUsActivity> contactUs =
                Robolectric.buildActivity(ContactUsActivity.class).setup();
        // Waits for Contact Us to load its list, so its results are delivered while the care team
        // is paused.
        assertTrue(AppDriver.idleUntil(() -> contactUs.get().getListAdapter() != null, 5000));
        contactUs.pause().stop().destroy();
        lifecycle.callActivityOnResume(mCareTeam);
        AppDriver.idleUntil(() -> false, 1000);
        // The add label still shows the empty-state text, so no offices from Contact Us reached
        // this list.
        assertEquals("Add to My Care Team", ((TextView) mCareTeam.findViewById(R.id.add_careteam)).getText().toString());
    }

    @Test
    public void addsADeviceContactOpensItsCardAndSwipesItAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Contact queries now reach DeviceContacts and get its single person.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // Granted up front, so reading the contacts doesn't stop for a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        // Opens the add options, then the device-contact choice.
        mCareTeam.findViewById(R.id.add_careteam).performClick();
        mCareTeam.findViewById(R.id.add_contact).performClick();
        AppDriver.idle();
        final ListView device = (ListView) mCareTeam.findViewById(R.id.contact_list);
        assertTrue(AppDriver.idleUntil(() -> device.getCount() == 1, 5000));
        View row = device.getAdapter().getView(0, null, device);
        device.performItemClick(row, 0, 0);
        // The star marks the contact as picked on its row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.careteam_star).getVisibility());
        // The member is added on the server asynchronously, so the server is polled until it
        // reports one member.
        assertTrue(AppDriver.idleUntil(() -> { try { return serverMembers().size() == 1; } catch (Exception e) { return false; } }, 5000));
        assertEquals("Dora Diaz", serverMembers().get(0).getAsJsonObject().get("name").getAsString());

        // back on the care team the contact is listed, and opens its card
        mCareTeam.getFragmentManager().popBackStack();
        AppDriver.idle();
        final ListView list = members();
        // A count of 3 is the header, the one member and the footer.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getCount() == 3, 5000));
        View member = list.getAdapter().getView(1, null, list);
        assertEquals("Dora Diaz", ((TextView) member.findViewById(R.id.name)).getText().toString());
        list.performItemClick(member, 1, 1);
        AppDriver.idle();
        assertEquals("Dora Diaz", ((TextView) mCareTeam.findViewById(R.id.name)).getText().toString());
        ListView numbers = (ListView) mCareTeam.findViewById(R.id.phone_list);
        // The number comes from DeviceContacts' phones cursor.
        assertEquals("555 0100", ((TextView) numbers.getAdapter().getView(0, null, numbers).findViewById(R.id.item)).getText().toString());

        // swiping the member away deletes it on the server
        mCareTeam.getFragmentManager().popBackStack();
        AppDriver.idle();
        final EnhancedListView swiped = (EnhancedListView) members();
        // the swipe is set up when the reloaded members arrive
        assertTrue(AppDriver.idleUntil(() -> {
            // delete throws IllegalStateException until the swipe is set up, so the poll retries
            // until it succeeds.
            try { swiped.delete(0); return true; } catch (IllegalStateException notYet) { return false; }
        }, 5000));
        // Lets the work that runs after the swipe happen before the server is polled for zero
        // members.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppDriver.idleUntil(() -> { try { return serverMembers().size() == 0; } catch (Exception e) { return false; } }, 5000));
    }

    /** The list's footer (its add button's row) can't be swiped away as if it were a member. */
    @Test
    public void swipingTheFooterRowRemovesNoMember() throws Exception {
        AppDriver.idleUntil(() -> false, 1000);
        String token = Constants.getPersistence(mCareTeam).readDefaultUserProfile().getAccessToken();
        // Adds a member on the server directly, so that only a reload can show it.
        AppDriver.api("POST", "user/" + token + "/care_team_members", "{\"type\":\"contact\",\"type_id\":\"1\",\"name\":\"Al\"}");
        android.app.Fragment team = mCareTeam.getFragmentManager().findFragmentByTag("CARETEAM");
        // Calling onPause and then onResume by hand triggers the reload without leaving the
        // screen.
        team.onPause();
        team.onResume();  // reloads the members, as coming back to the screen does
        ListView list = members();
        // A count of 3 is the header, the member and the footer.
        assertTrue(AppDriver.idleUntil(() -> list.getCount() == 3, 5000));
        View footer = list.getChildAt(list.getChildCount() - 1);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The touch starts 2 px inside the list's left edge, at the footer's vertical middle. step
        // is a twelfth of the width: on a 1200 px list it is 100 px, and ten moves travel 1000 px.
        float x = at[0] + 2, y = at[1] + (footer.getTop() + footer.getBottom()) / 2f, step = list.getWidth() / 12f;
        // The touch goes to the decor view, so it is routed through the normal view hierarchy to
        // the list.
        View window = mCareTeam.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x + k * step, y, 0));
        // The release comes 10 ms after the last move and at the same point, finishing the drag.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + 10 * step, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The member added above is still on the server, so the footer swipe deleted nothing.
        assertEquals(1, serverMembers().size());
    }

    /** The device's contacts: one person with one phone number and no e-mail. */
    public static class DeviceContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Paths under /contacts return one person with _id 7 and has_phone_number "1". Any other
         * path returns contact_id and data1 columns, with one row for /data/phones only, so e-mail
         * queries come back empty.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor people = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
                people.addRow(new Object[] {"7", "Dora Diaz", "1"});
                return people;
            }
            MatrixCursor data = new MatrixCursor(new String[] {"contact_id", "data1"});
            if (uri.getPath().startsWith("/data/phones")) data.addRow(new Object[] {"7", "555 0100"});
            return data;
        }

        @Override public String getType(Uri uri) { return null; }

        /**
         * Writes are ignored: insert gives null, while delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }

        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
