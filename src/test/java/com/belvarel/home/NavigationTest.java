/*
 * Robolectric navigation tests against a stub server started and stopped around each test. tap
 * clicks a drawer or list row by the title in its CustomAction tag. walk clicks every row of a
 * menu and checks from the recorded intents, or from the fragment manager, that each row reached
 * the class or URL it names. walk recurses into grid and services sub-menus, building each started
 * activity from its intent and tearing it down afterwards. The remaining tests cover the stored
 * grid type, the services list, the About screen's intents, and the device-apps market with and
 * without a user.
 */
package com.belvarel.home;

import static com.belvarel.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.about.AboutActivity;
import com.belvarel.medical.home.FirstLaunchActivity;
import com.belvarel.medical.home.GridMenuActivity;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.home.ServicesActivity;
import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.MenuStrategy;
import com.belvarel.medical.validic.ValidicAppDetailActivity;
import com.belvarel.medical.validic.ValidicMarketActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); }

    /** Taps the row of the drawer (or any adapter view) whose title is given. */
    private static void tap(AdapterView<?> list, String title) {
        // Each row is built fresh with getView and matched on its CustomAction tag, so only the
        // first row with that title is tapped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row.getTag() instanceof com.belvarel.medical.models.CustomAction
                    && title.equals(((com.belvarel.medical.models.CustomAction) row.getTag()).getTitle())) {
                list.performItemClick(row, i, i);
                // Runs the work the click posted before the caller looks for a started activity.
                idle();
                return;
            }
        }
        // A title that no row carries fails the test with the missing name.
        fail("no item " + title);
    }

    /** Taps every entry of a menu and checks it reached what its array names. */
    private static void walk(Activity host, AdapterView<?> menu) throws Exception {
        // Each row's tag names its target: a URL, an activity class, a fragment class, or a
        // MenuStrategy class, checked in that order.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            android.view.View row = menu.getAdapter().getView(i, null, menu);
            com.belvarel.medical.models.CustomAction item = (com.belvarel.medical.models.CustomAction) row.getTag();
            // the drawer's personalize header and the services rows carry only their intent
            String action = item.getAction() != null ? item.getAction() : item.getIntent().getComponent().getClassName();
            menu.performItemClick(row, i, i);
            idle();
            // getNextStartedActivity removes the intent it returns, so each row is checked against
            // its own start; fragment and strategy rows start none, and this gives null.
            Intent started = shadowOf(host).getNextStartedActivity();
            // Links open in WebViewerActivity, with the URL passed as the intent data.
            if (action.startsWith("http")) {
                assertEquals(WebViewerActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(action, started.getDataString());
            } else if (Activity.class.isAssignableFrom(Class.forName(action))) {
                assertEquals(action, started.getComponent().getClassName());
                // A null resolve means the activity isn't declared in the manifest.
                assertNotNull(action + " not declared", host.getPackageManager().resolveActivity(started, 0));
                // it opens without failing, and closes again as the user goes back
                org.robolectric.android.controller.ActivityController<? extends Activity> sub =
                        org.robolectric.Robolectric.buildActivity(Class.forName(action).asSubclass(Activity.class), started).setup();
                // The condition never holds, so the call only lets time pass; its result is
                // ignored.
                idleUntil(() -> false, 400);  // its first answers come back
                // Sub-menus are walked with the sub-screen as host, so their starts are read from
                // its own shadow. Services list their rows in android.R.id.list and grid menus in
                // R.id.gridview.
                if (action.endsWith("GridMenuActivity") || action.endsWith("ServicesActivity")) {
                    walk(sub.get(), (AdapterView<?>) sub.get().findViewById(action.endsWith("ServicesActivity") ? android.R.id.list : R.id.gridview));
                }
                sub.get().finish(); // back: Ion drops the answers of a finishing screen
                sub.pause().stop().destroy();
            } else if (android.app.Fragment.class.isAssignableFrom(Class.forName(action))) {
                // Fragment entries must have replaced what R.id.container holds in the host.
                assertEquals(action, host.getFragmentManager().findFragmentById(R.id.container).getClass().getName());
            } else {
                // Any other class must be a MenuStrategy, and something must then sit in
                // content_frame. Class.forName throws for an unknown name, which fails the test.
                assertTrue(action, MenuStrategy.class.isAssignableFrom(Class.forName(action)));
                assertNotNull(host.getFragmentManager().findFragmentById(R.id.content_frame));
            }
        }
    }

    /** From the start: the drawer and the top grid, with the sub-menus they open; the tracker strip's pages. */
    @Test public void everyMenuEntryReachesItsScreen() throws Exception {
        // The grid is walked before the drawer; each walk takes the intents it causes, so the two
        // don't mix.
        HomeActivity home = startAsGuest();
        walk(home, (AdapterView<?>) home.findViewById(R.id.gridview));
        walk(home, (ListView) home.findViewById(R.id.left_drawer));
        // Tracker pages are not clicked; each class only has to be a fragment or an activity the
        // package manager resolves.
        for (String entry : home.getResources().getStringArray(R.array.tracker_menu_activity)) {
            Class<?> cls = Class.forName(entry);
            assertTrue(entry, android.app.Fragment.class.isAssignableFrom(cls)
                    || home.getPackageManager().resolveActivity(new Intent(home, cls), 0) != null);
        }
    }

    /**
     * GridMenuActivity stores its type in preferences and, when it is built without an intent,
     * falls back to that stored type.
     */
    @Test public void gridTypeIsKeptUnderItsOwnName() {
        HomeActivity home = startAsGuest();
        SharedPersistence prefs = new SharedPersistence(home);
        // Set beforehand to show that saving the grid type leaves the other stored values alone.
        prefs.setOnboardFirstName("Ann");
        tap((ListView) home.findViewById(R.id.left_drawer), "Atlantic ACO Care Team");
        Intent aco = shadowOf(home).getNextStartedActivity();
        // The drawer entry passes its grid type as the "type" extra.
        assertEquals("aco", aco.getStringExtra("type"));
        org.robolectric.android.controller.ActivityController<GridMenuActivity> grid =
                org.robolectric.Robolectric.buildActivity(GridMenuActivity.class, aco).setup();
        assertEquals(home.getResources().getStringArray(R.array.aco_grid_menu).length,
                ((AdapterView<?>) grid.get().findViewById(R.id.gridview)).getAdapter().getCount());
        // Full teardown runs before the preferences are read, so anything saved on pause, stop or
        // destroy is in place.
        grid.pause().stop().destroy();
        assertEquals("aco", prefs.getGridMenuType());
        assertEquals("Ann", prefs.getOnboardFirstName());
        // No intent is given here, so the grid count can only come from the stored type.
        GridMenuActivity again = org.robolectric.Robolectric.buildActivity(GridMenuActivity.class).setup().get();
        assertEquals(home.getResources().getStringArray(R.array.aco_grid_menu).length,
                ((AdapterView<?>) again.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    /**
     * The services list holds one row per title in the array, and the Insurance Cards row starts
     * InsuranceActivity.
     */
    @Test public void servicesListBuildsAndOpensItsItems() {
        HomeActivity home = startAsGuest();
        tap((ListView) home.findViewById(R.id.left_drawer), "Hospital Services");
        ServicesActivity services = next(ServicesActivity.class);
        ListView list = (ListView) services.findViewById(android.R.id.list);
        List<String> titles = Arrays.asList(home.getResources().getStringArray(R.array.hospital_services_titles));
        assertEquals(titles.size(), list.getAdapter().getCount());
        // The start is read from the services screen's shadow, because that screen launched it.
        tap(list, "Insurance Cards");
        assertEquals(com.belvarel.medical.insurance.InsuranceActivity.class.getName(),
                shadowOf(services).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * About shows the version, opens the store page, wraps the support mail in a chooser, and
     * shows the terms in a dialog.
     */
    @Test public void aboutShowsVersionAndFiresItsIntents() {
        HomeActivity home = startAsGuest();
        tap((ListView) home.findViewById(R.id.left_drawer), "About");
        AboutActivity about = next(AboutActivity.class);
        String text = ((TextView) about.findViewById(R.id.version)).getText().toString();
        // The expected text is the app's version name followed by its commit in parentheses.
        assertTrue(text, text.contains("5.6.1 (eac0fda)"));
        about.findViewById(R.id.reviewButton).performClick();
        // The review button starts a market: URI built from the app's own package name.
        assertEquals("market://details?id=" + about.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.emailsupportButton).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The support mail is wrapped in a chooser, so the real ACTION_SEND intent sits in
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("5.6.1"));
        about.findViewById(R.id.termsButton).performClick();
        // The terms open in a dialog, whose message text must not be empty.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertTrue(((TextView) terms.findViewById(R.id.messageEditText)).getText().length() > 0);
    }

    /**
     * A signed-in user sees the app market, opens one app's details, and connecting starts the web
     * viewer at its sync URL.
     */
    @Test public void validicListsAppsAndConnectsOne() throws Exception {
        HomeActivity home = signIn("fit@example.com", "Fay");
        tap((ListView) home.findViewById(R.id.left_drawer), "Connect Apps and Devices");
        ValidicMarketActivity market = next(ValidicMarketActivity.class);
        ListView grid = (ListView) market.findViewById(android.R.id.list);
        // Waits until the list has at least one row beyond its header views.
        assertTrue(idleUntil(() -> grid.getAdapter().getCount() > grid.getHeaderViewsCount(), 10000));
        android.view.ViewGroup row = (android.view.ViewGroup) grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
        // Each market row holds two app cells, and the first of them is clicked.
        assertEquals(2, row.getChildCount());
        row.getChildAt(0).performClick();
        ValidicAppDetailActivity detail = next(ValidicAppDetailActivity.class);
        String name = detail.getIntent().getStringExtra("name");
        assertEquals(name, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        detail.findViewById(R.id.connect_button).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), web.getComponent().getClassName());
        // Connecting opens the sync_url extra that the detail screen was started with.
        assertEquals(detail.getIntent().getStringExtra("sync_url"), web.getDataString());
    }

    /**
     * Without a signed-in user, the market screen starts the intro screen at once.
     */
    @Test public void validicWithoutAUserOpensTheIntro() {
        HomeActivity home = startAsGuest();
        tap((ListView) home.findViewById(R.id.left_drawer), "Connect Apps and Devices");
        next(ValidicMarketActivity.class);
        // This start is read from the application's shadow, not from the home's.
        assertEquals(FirstLaunchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
