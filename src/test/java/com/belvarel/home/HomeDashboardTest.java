/*
 * Robolectric tests that drive the home screens against a stub server, started before each test
 * and stopped after it. Each test starts as a guest or signs in through AppDriver. It waits for
 * asynchronous loads with idleUntil, which has a 10 second limit, and then asserts on lists, the
 * pager, the grid, the tracker strip and the activities that were started. Several tests also read
 * the server's state back through api to check what the app posted: read flags, migration records
 * and lab counts. Two tests build the older LaunchActivity screen alongside the home.
 */
package com.belvarel.home;

import static com.belvarel.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.home.MessageActivity;
import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.insurance.InsuranceActivity;
import com.belvarel.medical.models.NewsArticle;
import com.belvarel.medical.news.NewsArticleActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.google.gson.JsonObject;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {
    @Before public void setUp() throws Exception { startServer(); }
    /**
     * emptyNewsFeedsShowNoRows points server.data at a temporary copy of the data, so clearing the
     * property here keeps that setting from reaching servers started by later tests in the same
     * JVM.
     */
    @After public void tearDown() { stopServer(); System.clearProperty("server.data"); }

    /**
     * Looks up a list on the home by id; an id that names a view of another type fails here with
     * ClassCastException rather than inside an assertion.
     */
    private static ListView list(HomeActivity home, int id) { return (ListView) home.findViewById(id); }

    /** Rows of a list without its header. */
    private static int rows(ListView l) { return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount(); }

    /**
     * Waits for the three independent loads, then checks the grid and tracker counts against their
     * string arrays, so resource edits don't need test edits. The pager is expected to have
     * exactly three pages.
     */
    @Test public void guestDashboardShowsNewsBannerGridAndTrackers() {
        HomeActivity home = startAsGuest();
        // All three loads are joined in one condition because they arrive separately; asserting
        // after only one of them could still see an empty list or a null pager adapter.
        assertTrue(idleUntil(() -> rows(list(home, R.id.fb_list)) > 0 && rows(list(home, R.id.news_list)) > 0
                && ((ViewPager) home.findViewById(R.id.pager)).getAdapter() != null, 10000));
        assertEquals(View.VISIBLE, list(home, R.id.fb_list).getVisibility());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
        String[] grid = home.getResources().getStringArray(R.array.hospital_menu);
        assertEquals(grid.length, ((android.widget.GridView) home.findViewById(R.id.gridview)).getAdapter().getCount());
        HListView trackers = (HListView) home.findViewById(R.id.trackers);
        assertEquals(home.getResources().getStringArray(R.array.tracker_menu).length, trackers.getAdapter().getCount());
        // The ER entry is the strip's last item, and its view is built straight from the adapter
        // so that its text can be polled.
        View er = trackers.getAdapter().getView(trackers.getAdapter().getCount() - 1, null, trackers);
        // Polls until ed_wait holds only digits, for example "12"; an empty text fails the \d+
        // match, so the poll keeps going until the limit.
        assertTrue(idleUntil(() -> ((android.widget.TextView) er.findViewById(R.id.ed_wait)).getText().toString().matches("\\d+"), 10000));
        // The snapshot fragment is looked up by its tag, so renaming the tag makes this assertion
        // fail.
        assertNotNull(home.getFragmentManager().findFragmentByTag("SNAPSHOT"));
    }

    /** The strip's ER Wait Time icon, on the home and on the older home, opens the wait times and no tracker screen. */
    @Test public void stripWaitTimeIconOpensOnlyTheWaitTimes() {
        // The second slot is filled after the array is made, so the same loop body checks both the
        // home and the older LaunchActivity.
        android.app.Activity[] homes = { startAsGuest(), null };
        homes[1] = org.robolectric.Robolectric.buildActivity(com.belvarel.medical.home.LaunchActivity.class).setup().get();
        for (android.app.Activity home : homes) {
            HListView trackers = (HListView) home.findViewById(R.id.trackers);
            // The last position is the ER Wait Time icon, as on the home.
            int er = trackers.getAdapter().getCount() - 1;
            trackers.performItemClick(trackers.getAdapter().getView(er, null, trackers), er, er);
            next(com.belvarel.medical.location.WaitTimeActivity.class);
            // Once next has taken the wait-time start, a null here shows that the same click
            // queued no second screen.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test public void newsRowOpensTheArticle() {
        HomeActivity home = startAsGuest();
        ListView news = list(home, R.id.fb_list);
        assertTrue(idleUntil(() -> rows(news) > 0, 10000));
        // The first data row comes right after the header views.
        int row = news.getHeaderViewsCount();
        while (((NewsArticle) news.getItemAtPosition(row)).getBody() == null) row++;
        // The loop above skips rows with a null body, because the assertion below looks for the
        // body text in the rendered page.
        NewsArticle tapped = (NewsArticle) news.getItemAtPosition(row);
        // Passing a null view still gives the list's click listener the position, which is all the
        // row lookup needs.
        news.performItemClick(null, row, row);
        NewsArticleActivity article = next(NewsArticleActivity.class);
        // The article is rendered from HTML data, so the page is read from the WebView shadow's
        // last loadDataWithBaseURL call.
        String page = shadowOf((android.webkit.WebView) article.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        // The headline, the body and the image URL must all appear in that HTML.
        assertTrue(page.contains(tapped.getHeadline()) && page.contains(tapped.getBody()) && page.contains(tapped.getImage()));
    }

    /**
     * Signed-in flow: a tap on the first message shows its content, and the server later reports
     * that message as read.
     */
    @Test public void tappingAMessageMarksItReadAndOpensIt() throws Exception {
        HomeActivity home = signIn("reader@example.com", "Rita");
        ListView messages = list(home, R.id.messages_list);
        assertTrue(idleUntil(() -> rows(messages) > 0, 10000));
        int row = messages.getHeaderViewsCount();
        messages.performItemClick(null, row, row);
        MessageActivity shown = next(MessageActivity.class);
        // The expected word comes from the stub server's message content.
        assertTrue(((android.widget.TextView) shown.findViewById(R.id.message_content)).getText().toString().contains("Kestrel"));
        // The stored user ID serves as the token in the API path.
        String token = new SharedPersistence(home).getUserID();
        // Marking a message read is asynchronous, so this polls the server; any exception, such as
        // an empty array, counts as not yet read.
        assertTrue(idleUntil(() -> {
            try {
                return ((JsonObject) api("GET", "user/" + token + "/messages", null).getAsJsonArray().get(0)).get("read").getAsBoolean();
            } catch (Exception e) { return false; }
        }, 10000));
    }

    /**
     * Taps the Patient Portal cell of the grid and expects a web page that carries inline CSS.
     */
    @Test public void portalPageIsShownWithThePortalCss() {
        HomeActivity home = startAsGuest();
        android.widget.GridView grid = (android.widget.GridView) home.findViewById(R.id.gridview);
        // indexOf gives -1 when the title is missing from the array, and then getView fails before
        // any assertion.
        int portal = java.util.Arrays.asList(home.getResources().getStringArray(R.array.hospital_menu)).indexOf("Patient Portal");
        View cell = grid.getAdapter().getView(portal, null, grid);
        grid.performItemClick(cell, portal, portal);
        WebViewerActivity web = next(WebViewerActivity.class);
        android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webview);
        // The page is loaded asynchronously, so this waits for the first loadDataWithBaseURL call.
        assertTrue(idleUntil(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null, 10000));
        String page = shadowOf(view).getLastLoadDataWithBaseURL().data;
        // A style tag in the loaded data shows that the CSS was put into the page rather than
        // fetched from a URL.
        assertTrue(page.contains("<style>"));
        assertTrue(page.toLowerCase().contains("portal"));
    }

    /**
     * Serves news.json with both arrays empty and checks that the home shows no rows and hides the
     * news list.
     */
    @Test public void emptyNewsFeedsShowNoRows() throws Exception {
        File data = Files.createTempDirectory("news").toFile();
        // Each plain file of the stub data is copied so that the other endpoints still answer;
        // subdirectories are not copied.
        for (File f : new File("stubs/server/data").listFiles()) {
            if (f.isFile()) Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        // Overwrites the copied news.json, leaving both feeds empty.
        Files.write(new File(data, "news.json").toPath(), "{\"client_news\": [], \"health_news\": []}".getBytes());
        System.setProperty("server.data", data.getPath());
        // Started again after the property is set, so that this server reads the temporary
        // directory.
        startServer();
        HomeActivity home = startAsGuest();
        // Both spinners gone marks both feeds as finished; a row count alone can't tell an empty
        // feed from one that hasn't loaded.
        assertTrue(idleUntil(() -> home.findViewById(R.id.progress_bar1).getVisibility() == View.GONE
                && home.findViewById(R.id.progress_bar2).getVisibility() == View.GONE, 10000));
        assertEquals(0, rows(list(home, R.id.fb_list)));
        assertEquals(0, rows(list(home, R.id.news_list)));
        // Accepts either GONE or INVISIBLE for the empty list.
        assertNotEquals(View.VISIBLE, list(home, R.id.fb_list).getVisibility());
    }
    /**
     * With no legacy database on the device, the server must hold no migration records.
     */
    @Test public void aStartWithoutLegacyDataUploadsNothing() throws Exception {
        HomeActivity home = signIn("new@example.com", "Nia");
        // settle lets the startup work finish before the migration list is read.
        settle(home);
        assertEquals(0, api("GET", "user/" + new SharedPersistence(home).getUserID() + "/migrations", null).getAsJsonArray().size());
    }

    /** An older install holds only its own database file, with its medication rows; the app merges its tables in. */
    @Test public void legacyMedicationsAreUploadedAndTheMigrationPosted() throws Exception {
        // The older install's database file, created before sign-in so that the app finds it at
        // startup.
        File legacy = RuntimeEnvironment.getApplication().getDatabasePath("mremedy_db.sql");
        legacy.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(legacy, null);
        // The table holds one row, with the NAME value given and the _id assigned automatically.
        old.execSQL("CREATE TABLE MYPILLS_MEDICATION (_id INTEGER PRIMARY KEY, NAME TEXT)");
        old.execSQL("INSERT INTO MYPILLS_MEDICATION (NAME) VALUES ('Aspirin')");
        old.close();
        HomeActivity home = signIn("old@example.com", "Otto");
        SharedPersistence prefs = new SharedPersistence(home);
        // The migrated flag in preferences is set asynchronously, so it is polled.
        assertTrue(idleUntil(prefs::isMigrated, 10000));
        // Reads the first migration record posted for this user, checked below for its file type
        // and platform.
        JsonObject migration = (JsonObject) api("GET", "user/" + prefs.getUserID() + "/migrations", null).getAsJsonArray().get(0);
        assertEquals("sqlite3", migration.get("file_type").getAsString());
        assertEquals("android", migration.get("platform").getAsString());
        // the old file now holds the app's own tables too: the insurance cards open on it, empty
        com.belvarel.library.Drawer.open(home, "Insurance Cards");
        InsuranceActivity cards = next(InsuranceActivity.class);
        assertEquals(0, cards.getListView().getCount());
        assertEquals(View.VISIBLE, cards.getListView().getEmptyView().getVisibility());
    }
    /** The older home design, the start when is_new_home is false: its top drawer badges unread lab tests. */
    @Test public void olderHomeShowsUnreadLabTestsOnItsTopDrawer() throws Exception {
        // Builds LaunchActivity after setting a pid on the profile, then checks the lab-status
        // badge and the pull-down drawer.
        HomeActivity home = signIn("lab@example.com", "Lee");
        String token = new SharedPersistence(home).getUserID();
        // Posted before LaunchActivity is built, so its start sees a profile that has a pid.
        api("POST", "user/" + token + "/profile", "{\"pid\": \"KF-204518\"}");
        com.belvarel.medical.home.LaunchActivity launch =
                org.robolectric.Robolectric.buildActivity(com.belvarel.medical.home.LaunchActivity.class).setup().get();
        android.widget.GridView grid = (android.widget.GridView) launch.findViewById(R.id.gridview);
        // Finds the My Test Status cell by its title in the same array that fills the grid.
        int status = java.util.Arrays.asList(launch.getResources().getStringArray(R.array.hospital_menu)).indexOf("My Test Status");
        View cell = grid.getAdapter().getView(status, null, grid);
        // The badge frame is shown only after the unread count arrives, so this polls for it.
        assertTrue(idleUntil(() -> cell.findViewById(R.id.unread_count_frame).getVisibility() == View.VISIBLE, 10000));
        // The server's count is compared as a string with the badge text, for example "2" against
        // "2".
        String unread = api("GET", "user/" + token + "/sequenom_samples/unread_count", null).getAsJsonObject().get("unread_count").getAsString();
        assertEquals(unread, ((android.widget.TextView) cell.findViewById(R.id.sample_count)).getText().toString());
        // pulling the tracker strip down opens the top drawer to all its rows, pushing it up closes it
        View strip = launch.findViewById(R.id.trackers);
        // The strip's touch listener is taken from the shadow and called directly, bypassing touch
        // dispatch.
        View.OnTouchListener pull = shadowOf(strip).getOnTouchListener();
        // Keeps the collapsed grid height so that closing can be checked against it.
        int closed = grid.getLayoutParams().height;
        pull.onTouch(strip, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A move of 110 px downward, from y 10 to y 120, expands the grid to WRAP_CONTENT.
        pull.onTouch(strip, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 120, 0));
        assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, grid.getLayoutParams().height);
        pull.onTouch(strip, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 120, 0));
        // The same 110 px upward restores the saved collapsed height.
        pull.onTouch(strip, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 10, 0));
        assertEquals(closed, grid.getLayoutParams().height);
    }
}
