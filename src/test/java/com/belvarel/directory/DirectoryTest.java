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
        AdapterView<?> grid = (AdapterView<?>) host.findViewById(R.id.gridview);
        int i = Arrays.asList(host.getResources().getStringArray(titles)).indexOf(title);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return next(cls);
    }

    /** Rows of the list (headers and footers left out) once the server's answer is shown. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ListView loaded(Activity a) {
        ListView list = (ListView) a.findViewById(android.R.id.list);
        assertTrue(a.getClass().getSimpleName() + " shows no rows", idleUntil(() -> rows(list) > 0, 10000));
        return list;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test public void findALocationByNameSpecialtyAndCareTeam() throws Exception {
        HomeActivity home = signIn("ann@example.com", "Ann");
        LocationActivity locations = open(home, R.array.hospital_menu, "Locations", LocationActivity.class);
        ListView list = loaded(locations);
        assertEquals(5, rows(list));
        assertEquals("Cedar Bluff Clinic", text((Activity) locations, R.id.name));
        locations.onSearchUpdate("no such place");
        assertEquals(0, rows(list));
        // A branch listing several specialties is found under each of them.
        locations.setSpecialitySelected(Arrays.asList(locations.getSpecialityString()).indexOf("Main Campus"));
        locations.specialitiesSelected();
        assertEquals(1, rows(list));

        tapRow(list, 0);
        LocationInfoActivity info = next(LocationInfoActivity.class);
        assertEquals("Kestrel Falls Regional Medical Center", text(info, R.id.hospitalName));
        shadowOf(info).clickMenuItem(R.id.menu_directions_to_here);
        assertTrue(started(info).getDataString().endsWith("daddr=42.8713,-112.4455"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        shadowOf(info).clickMenuItem(R.id.menu_add_contact);
        assertFalse(shadowOf(info.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());

        info.findViewById(R.id.add_careteam).performClick();
        assertTrue(idleUntil(() -> text(info, R.id.add_careteam).startsWith("Remove"), 10000));
        String token = new SharedPersistence(home).getUserID();
        assertTrue(api("GET", "user/" + token + "/care_team_members", null).toString().contains("loc-1"));
    }

    @Test public void floorPlansShowEachBuildingsPage() {
        HomeActivity home = startAsGuest();
        BuildingListActivity buildings = open(home, R.array.hospital_menu, "Floor Plans", BuildingListActivity.class);
        ListView list = loaded(buildings);
        tapRow(list, 0);
        BuildingDetailActivity detail = next(BuildingDetailActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) detail.findViewById(R.id.webview);
        assertTrue(idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10000));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Main Hospital"));
        assertEquals("Main Hospital", detail.getTitle().toString());
    }
}
