/*
 * Covers the hospital directory screens under Robolectric. setUp calls startServer before each
 * test and tearDown calls stopServer after it. Helpers find grid cells by their title in the
 * string array behind the grid, wait for lists to fill from the server, flatten view trees into
 * text, tap list and drawer rows, and take the intents that activities start. Tests then check row
 * counts, shown text, intents, contact operations and care-team records read back through api.
 * Waits use idleUntil with a bound in milliseconds, so a slow answer fails the surrounding
 * assertion.
 */
package com.belvarel.directory;

import static com.belvarel.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.contactus.ContactUsActivity;
import com.belvarel.medical.contactus.DirectoryActivity;
import com.belvarel.medical.contactus.PhoneInfoActivity;
import com.belvarel.medical.floorplan.BuildingDetailActivity;
import com.belvarel.medical.floorplan.BuildingListActivity;
import com.belvarel.medical.home.GridMenuActivity;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.location.BranchLocation;
import com.belvarel.medical.location.ListSearchFragment;
import com.belvarel.medical.location.LocationActivity;
import com.belvarel.medical.location.LocationInfoActivity;
import com.belvarel.medical.location.WaitTimeActivity;
import com.belvarel.medical.physician.EmployeeInfoActivity;
import com.belvarel.medical.physician.EmployeeListActivity;
import com.belvarel.medical.physician.PhysicianInfoActivity;
import com.belvarel.medical.physician.PhysicianListActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hospital directory, each job opened from the home screen's hospital grid. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); }

    /** Taps the cell (home grid or a grid menu) whose title is given, and builds what it starts. */
    private static <T extends Activity> T open(Activity host, int titles, String title, Class<T> cls) {
        // The home screen and every grid menu use R.id.gridview, so one helper serves all of them.
        AdapterView<?> grid = (AdapterView<?>) host.findViewById(R.id.gridview);
        // The position is the title's index in the string array given as titles; a title missing
        // from the array gives -1.
        int i = Arrays.asList(host.getResources().getStringArray(titles)).indexOf(title);
        // The cell is built fresh from the adapter instead of taken from the grid's children, so
        // it can be clicked before layout; the index is passed as both position and id.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return next(cls);
    }

    /** Rows of the list (headers and footers left out) once the server's answer is shown. */
    private static int rows(ListView list) {
        // With no adapter yet the list counts as empty. Otherwise headers and footers are
        // subtracted: for example, 7 items with one header and one footer give 5 rows.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView loaded(Activity a) {
        // a list screen may set its content only when the answer comes
        assertTrue(a.getClass().getSimpleName() + " shows no rows", idleUntil(() -> a.findViewById(android.R.id.list) != null
                && rows((ListView) a.findViewById(android.R.id.list)) > 0, 10000));
        // The list is looked up again after the wait because the view may not have existed when
        // the method was called.
        return (ListView) a.findViewById(android.R.id.list);
    }

    /** The texts a view shows, a line each; for a list, those of all its rows. */
    private static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        // ListView is tested before ViewGroup because a ListView is also a ViewGroup whose
        // children are only the rows on screen; building every row from the adapter also covers
        // rows that are not laid out. Views that are neither a group nor a TextView add nothing.
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(shown(list.getAdapter().getView(i, null, list)));
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(shown(((android.view.ViewGroup) v).getChildAt(i)));
        } else if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        return sb.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        // The row is built from the adapter and clicked by position, then idle lets the click's
        // effects run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void drawer(HomeActivity home, String title) {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // The loop does not stop at the first match, so every row whose CustomAction title equals
        // the given title is tapped.
        for (int i = 0; i < drawer.getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (title.equals(((com.belvarel.medical.models.CustomAction) row.getTag()).getTitle())) tapRow(drawer, i);
        }
    }

    private static Intent started(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so a second call returns the next
        // one, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test public void findALocationByNameSpecialtyAndCareTeam() throws Exception {
        HomeActivity home = signIn("ann@example.com", "Ann");
        LocationActivity locations = open(home, R.array.hospital_menu, "Locations", LocationActivity.class);
        ListView list = loaded(locations);
        assertEquals(5, rows(list));
        // findViewById returns the first R.id.name in the activity, which is the top row's name.
        assertEquals("Cedar Bluff Clinic", text(locations, R.id.name));
        // An address given in the search dialog orders the list by distance from it.
        android.location.Address northgate = new android.location.Address(java.util.Locale.US);
        northgate.setLatitude(42.9121);
        northgate.setLongitude(-112.4580);
        locations.onAddressChange(northgate);
        idle();
        // After the reorder, the top row must be the branch nearest the given point.
        assertEquals("Northgate Urgent Care", text(locations, R.id.name));
        // The search bar opens the search dialog; its text filters the list.
        View bar = shadowOf(locations).getOptionsMenu().findItem(R.id.menu_search).getActionView();
        bar.findViewById(R.id.editSearch).requestFocus();
        idle();
        View dialog = ((android.app.DialogFragment) locations.getFragmentManager().findFragmentByTag("search_dialog")).getView();
        ((TextView) dialog.findViewById(R.id.editSearch)).setText("no such place");
        dialog.findViewById(R.id.back).performClick();
        // The back button applies the typed text as a filter; nothing matches it, so the same list
        // object shows zero rows.
        assertEquals(0, rows(list));
        // A branch listing several specialties is found under each of them.
        bar.findViewById(R.id.filter).performClick();
        idle();
        android.app.AlertDialog filter = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The filter dialog's items follow getSpecialityString, so the index of Main Campus in
        // that array selects it in the dialog.
        shadowOf(filter).clickOnItem(Arrays.asList(locations.getSpecialityString()).indexOf("Main Campus"));
        filter.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The specialty filter leaves exactly one row, which is opened next.
        assertEquals(1, rows(list));

        tapRow(list, 0);
        LocationInfoActivity info = next(LocationInfoActivity.class);
        assertEquals("Kestrel Falls Regional Medical Center", text(info, R.id.hospitalName));
        shadowOf(info).clickMenuItem(R.id.menu_directions_to_here);
        // The directions menu starts an intent whose data ends with daddr=latitude,longitude of
        // the branch.
        assertTrue(started(info).getDataString().endsWith("daddr=42.8713,-112.4455"));
        android.view.ViewGroup infoRows = (android.view.ViewGroup) info.findViewById(R.id.locationInfoLayout);
        // The address row is found by its flattened text starting with "Address"; clicking it
        // starts an intent whose data begins geo:0,0?q=, a map query by address.
        for (int i = 0; i < infoRows.getChildCount(); i++) {
            if (shown(infoRows.getChildAt(i)).startsWith("Address\n")) infoRows.getChildAt(i).performClick();
        }
        assertTrue(started(info).getDataString().startsWith("geo:0,0?q="));
        // WRITE_CONTACTS is granted first, so add-contact records operations under the contacts
        // authority in the shadow content resolver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        shadowOf(info).clickMenuItem(R.id.menu_add_contact);
        assertFalse(shadowOf(info.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());

        info.findViewById(R.id.add_careteam).performClick();
        // The button label changes to Remove only after the server call completes; the server's
        // care team must then include loc-1.
        assertTrue(idleUntil(() -> text(info, R.id.add_careteam).startsWith("Remove"), 10000));
        String token = new SharedPersistence(home).getUserID();
        assertTrue(api("GET", "user/" + token + "/care_team_members", null).toString().contains("loc-1"));
        // Opened again, the branch is starred; its card removes it from the care team.
        ListView again = loaded(open(home, R.array.hospital_menu, "Locations", LocationActivity.class));
        // Row 1 of the reopened list is taken to be the branch that was just added, and its star
        // must become visible.
        int kestrel = 1;
        assertTrue(idleUntil(() -> again.getAdapter().getView(kestrel, null, again).findViewById(R.id.careteam_star).getVisibility() == View.VISIBLE, 10000));
        tapRow(again, kestrel);
        LocationInfoActivity card = next(LocationInfoActivity.class);
        card.findViewById(R.id.add_careteam).performClick();
        assertTrue(idleUntil(() -> text(card, R.id.add_careteam).startsWith("Add"), 10000));
        assertFalse(api("GET", "user/" + token + "/care_team_members", null).toString().contains("loc-1"));
        // Added and removed again on the same screen, it leaves the care team on the server too.
        card.findViewById(R.id.add_careteam).performClick();
        assertTrue(idleUntil(() -> text(card, R.id.add_careteam).startsWith("Remove"), 10000));
        // Each toggle waits for its label to change before the next click, so the add and remove
        // requests never overlap.
        card.findViewById(R.id.add_careteam).performClick();
        assertTrue(idleUntil(() -> text(card, R.id.add_careteam).startsWith("Add"), 10000));
        assertFalse(api("GET", "user/" + token + "/care_team_members", null).toString().contains("loc-1"));
    }

    /** The search dialog shows the address the list was last ordered from. */
    @Test public void searchDialogShowsTheChosenAddress() {
        LocationActivity locations = open(startAsGuest(), R.array.hospital_menu, "Locations", LocationActivity.class);
        loaded(locations);
        android.location.Address northgate = new android.location.Address(java.util.Locale.US);
        // Unlike the other tests, this address has a first line, and that line is what the
        // dialog's location field must show.
        northgate.setAddressLine(0, "88 Northgate Road");
        northgate.setLatitude(42.9121);
        northgate.setLongitude(-112.4580);
        locations.onAddressChange(northgate);
        shadowOf(locations).getOptionsMenu().findItem(R.id.menu_search).getActionView().findViewById(R.id.editSearch).requestFocus();
        idle();
        View dialog = ((android.app.DialogFragment) locations.getFragmentManager().findFragmentByTag("search_dialog")).getView();
        assertTrue(idleUntil(() -> "88 Northgate Road".equals(((TextView) dialog.findViewById(R.id.editLocation)).getText().toString()), 5000));
    }

    /** An address picked while the locations have not loaded, as with no network, leaves the empty list. */
    @Test public void addressPickedBeforeTheLocationsLoad() {
        HomeActivity home = startAsGuest();
        // With the server stopped before the screen opens, the locations never load; the later
        // address change must leave zero rows.
        stopServer();
        LocationActivity locations = open(home, R.array.hospital_menu, "Locations", LocationActivity.class);
        android.location.Address northgate = new android.location.Address(java.util.Locale.US);
        northgate.setLatitude(42.9121);
        northgate.setLongitude(-112.4580);
        locations.onAddressChange(northgate);
        idle();
        assertEquals(0, rows((ListView) locations.findViewById(android.R.id.list)));
    }

    /** A search keeps every branch it matches, also branches that share a name. */
    @Test public void searchKeepsBranchesThatShareAName() throws Exception {
        java.io.File data = java.nio.file.Files.createTempDirectory("data").toFile();
        // Every .json file in stubs/server/data is copied to a temporary directory with Southside
        // Urgent Care renamed to Northgate Urgent Care, so two branches share a name.
        for (java.io.File f : new java.io.File("stubs/server/data").listFiles((d, n) -> n.endsWith(".json"))) {
            String json = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
            java.nio.file.Files.write(new java.io.File(data, f.getName()).toPath(), json.replace("Southside Urgent Care", "Northgate Urgent Care").getBytes("UTF-8"));
        }
        // server.data points startServer at the copy; the property is cleared right after so that
        // later servers read the usual data.
        System.setProperty("server.data", data.getPath());
        startServer();
        System.clearProperty("server.data");
        LocationActivity locations = open(startAsGuest(), R.array.hospital_menu, "Locations", LocationActivity.class);
        ListView list = loaded(locations);
        locations.onSearchUpdate("urgent care");
        // Both branches with the same name match the query, which gives 2 rows.
        assertEquals(2, rows(list));
    }

    /** Coming back to the locations list leaves it one spacer below its rows. */
    @Test public void locationsKeepOneSpacerOnResume() throws Exception {
        LocationActivity locations = open(signIn("ann@example.com", "Ann"), R.array.hospital_menu, "Locations", LocationActivity.class);
        ListView list = loaded(locations);
        settle(locations);
        // Pause and resume are driven through Instrumentation on the same activity instance;
        // afterwards the list must have exactly one footer.
        android.app.Instrumentation lifecycle = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        lifecycle.callActivityOnPause(locations);
        lifecycle.callActivityOnResume(locations);
        settle(locations);
        assertEquals(1, list.getFooterViewsCount());
    }

    /** The locations list search keeps its locations when the system recreates it, as on rotation. */
    @Test public void listSearchKeepsItsLocationsWhenRecreated() {
        // A plain ListActivity hosts the fragment. commitNow adds it before recreate, and
        // afterwards the fragment is found again by the tag list and must still hold its single
        // location.
        org.robolectric.android.controller.ActivityController<android.app.ListActivity> host = org.robolectric.Robolectric.buildActivity(android.app.ListActivity.class).setup();
        java.util.ArrayList<BranchLocation> branches = new java.util.ArrayList<>(Arrays.asList(new BranchLocation("loc-3", "", "Kestrel Falls",
                "Urgent Care", "(208) 555-0130", "88 Northgate Road", "83202", "Northgate Urgent Care", "ID", 42.9121, -112.4580)));
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, new ListSearchFragment(branches), "list").commitNow();
        host.recreate();
        android.app.ListFragment list = (android.app.ListFragment) host.get().getFragmentManager().findFragmentByTag("list");
        assertEquals(1, list.getListAdapter().getCount());
    }

    @Test public void floorPlansShowEachBuildingsPage() {
        HomeActivity home = startAsGuest();
        BuildingListActivity buildings = open(home, R.array.hospital_menu, "Floor Plans", BuildingListActivity.class);
        ListView list = loaded(buildings);
        tapRow(list, 0);
        BuildingDetailActivity detail = next(BuildingDetailActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) detail.findViewById(R.id.webview);
        // The detail page is filled through loadDataWithBaseURL once the server answers; the HTML
        // must mention Main Hospital, which is also the screen's title.
        assertTrue(idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Main Hospital"));
        assertEquals("Main Hospital", detail.getTitle().toString());
    }

    @Test public void erWaitTimesListTheSitesAndOpenASitePage() {
        WaitTimeActivity waits = open(startAsGuest(), R.array.hospital_menu, "ER Wait Times", WaitTimeActivity.class);
        ListView list = loaded(waits);
        assertEquals(3, rows(list));
        // updateTime must read "updated just now" or "updated … ago".
        assertTrue(text(waits, R.id.updateTime).matches("updated (just now|.* ago)"));
        // Position getHeaderViewsCount is the first site row after any headers; tapping it starts
        // WebViewerActivity with a URL on the ed/site path.
        tapRow(list, list.getHeaderViewsCount());
        Intent page = started(waits);
        assertEquals(WebViewerActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getDataString().startsWith("http://127.0.0.1:8089/ed/site/"));
    }

    @Test public void physiciansSearchBySpecialtyAndOpenOne() {
        PhysicianListActivity physicians = open(startAsGuest(), R.array.hospital_menu, "Find a Physician", PhysicianListActivity.class);
        ListView list = loaded(physicians);
        int all = rows(list);
        physicians.setQuery("no such doctor");
        // A query with no match must empty the list; this count is polled because the filtering
        // finishes after setQuery returns.
        assertTrue(idleUntil(() -> rows(list) == 0, 10000));
        // The specialty dialog puts the chosen specialty in the search: fewer rows, all of it.
        shadowOf(physicians).clickMenuItem(R.id.menu_item_filter);
        org.robolectric.shadows.ShadowAlertDialog dialog = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf("Cardiology"));
        // More than zero rows shows the no-match query is gone; fewer than the first count shows
        // the specialty narrows the list.
        assertTrue(idleUntil(() -> rows(list) > 0 && rows(list) < all, 10000));

        tapRow(list, 1);
        PhysicianInfoActivity info = next(PhysicianInfoActivity.class);
        assertTrue(idleUntil(() -> text(info, R.id.physiciansName).length() > 0, 10000));
        info.findViewById(R.id.telephone).performClick();
        // Tapping the telephone view starts an ACTION_DIAL intent.
        assertEquals(Intent.ACTION_DIAL, started(info).getAction());
    }

    @Test public void staffDirectorySearchesTheServerAndOpensOne() {
        GridMenuActivity contact = open(startAsGuest(), R.array.hospital_menu, "Contact Us", GridMenuActivity.class);
        EmployeeListActivity staff = open(contact, R.array.contact_grid_menu, "Staff Directory", EmployeeListActivity.class);
        ListView list = loaded(staff);
        android.widget.SearchView search = (android.widget.SearchView) shadowOf(staff).getOptionsMenu()
                .findItem(R.id.menu_search).getActionView();
        search.setQuery("nobody by this name", false);
        // The unknown name must keep the list empty for the full two seconds, so idleUntil
        // returning false is the expected result.
        assertFalse(idleUntil(() -> rows(list) > 0, 2000));
        search.setQuery("vega", false);
        // The query vega must narrow the list to a single row, which then opens that person's info
        // screen.
        assertTrue(idleUntil(() -> rows(list) == 1, 10000));
        tapRow(list, 0);
        EmployeeInfoActivity info = next(EmployeeInfoActivity.class);
        assertTrue(idleUntil(() -> text(info, R.id.physiciansName).contains("Vega"), 10000));
    }

    @Test public void phoneDirectoryOpensAServiceThatDials() {
        DirectoryActivity directory = open(startAsGuest(), R.array.hospital_menu, "Phone Directory", DirectoryActivity.class);
        ListView list = loaded(directory);
        tapRow(list, 1);
        PhoneInfoActivity service = next(PhoneInfoActivity.class);
        assertEquals("Admitting", text(service, R.id.service_name));
        service.findViewById(R.id.service_number).performClick();
        // Row 1 is the Admitting service, and tapping its number starts an intent with a tel: URI.
        assertEquals("tel:2085550110", started(service).getDataString());
    }

    @Test public void directoryVariantsListTheirOwnBundles() {
        HomeActivity home = startAsGuest();
        GridMenuActivity contact = open(home, R.array.hospital_menu, "Contact Us", GridMenuActivity.class);
        // Each variant subclass lists its own bundle. shown() flattens every row into one string,
        // which is also the assertion message, so an entry from another list (Admitting, Okafor)
        // must be absent.
        String hr = shown(loaded(open(contact, R.array.contact_grid_menu, "HR Important Numbers", DirectoryActivity.HRImportantNumbers.class)));
        assertTrue(hr, hr.contains("Payroll Help Line") && !hr.contains("Admitting"));
        String staff = shown(loaded(open(contact, R.array.contact_grid_menu, "Employee Physicians", PhysicianListActivity.AhEmployee.class)));
        assertTrue(staff, staff.contains("Halvorsen") && !staff.contains("Okafor"));
        // Chilton Directory is reached through the drawer's Visitors entry, which opens a
        // GridMenuActivity.
        drawer(home, "Visitors");
        GridMenuActivity visitors = next(GridMenuActivity.class);
        String chilton = shown(loaded(open(visitors, R.array.visitors_grid_menu, "Chilton Directory", DirectoryActivity.AhChilton.class)));
        assertTrue(chilton, chilton.contains("Chilton Wound Care") && !chilton.contains("Admitting"));
    }

    /** The employee physicians variant shows its own title, not the generic physicians one. */
    @Test public void employeePhysiciansShowTheirOwnTitle() {
        GridMenuActivity contact = open(startAsGuest(), R.array.hospital_menu, "Contact Us", GridMenuActivity.class);
        PhysicianListActivity staff = open(contact, R.array.contact_grid_menu, "Employee Physicians", PhysicianListActivity.AhEmployee.class);
        // The action bar title is read from the employee subclass, not the generic physician list.
        assertEquals("Hospital Affiliated Providers", String.valueOf(staff.getActionBar().getTitle()));
    }

    @Test public void contactUsShowsOfficesAddsOneAndAsksAQuestion() {
        GridMenuActivity contact = open(startAsGuest(), R.array.hospital_menu, "Contact Us", GridMenuActivity.class);
        ContactUsActivity contactUs = open(contact, R.array.contact_grid_menu, "Contact Us", ContactUsActivity.class);
        ListView list = loaded(contactUs);
        // Three offices load, with Main Hospital in the top row.
        assertEquals(3, rows(list));
        assertEquals("Main Hospital", text(contactUs, R.id.officeText));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        contactUs.findViewById(R.id.add_contact).performClick();
        assertFalse(shadowOf(contactUs.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());
        shadowOf(contactUs).clickMenuItem(R.id.menu_item_question);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does; the mail
        // intent's first recipient is checked.
        Intent mail = started(contactUs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@kfrmc.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** The drawer's Locations: the map fragment, or on devices without maps the list and its map-less details. */
    @Test public void drawerLocationsShowTheMapOrTheList() {
        HomeActivity home = startAsGuest();
        drawer(home, "Locations");
        android.app.Fragment map = home.getFragmentManager().findFragmentById(R.id.content_frame);
        // On the default build, content_frame holds a fragment whose view contains the list, and
        // that list must reach five rows.
        assertTrue(idleUntil(() -> rows((ListView) map.getView().findViewById(android.R.id.list)) == 5, 10000));

        // Build.MANUFACTURER is set to amazon through reflection; the next Locations tap must then
        // put a ListFragment in content_frame, and its rows open LocationInfoNoMapActivity.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "MANUFACTURER", "amazon");
        drawer(home, "Locations");
        android.app.ListFragment list = (android.app.ListFragment) home.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(idleUntil(() -> rows(list.getListView()) == 5, 10000));
        tapRow(list.getListView(), 0);
        Activity info = next(com.belvarel.medical.location.LocationInfoNoMapActivity.class);
        assertEquals("Cedar Bluff Clinic", text(info, R.id.hospitalName));
    }
}
