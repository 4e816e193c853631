/*
 * Drives the health library screen end to end under Robolectric, against the test server that is
 * started before each test and stopped after it. Most tests open the library from the guest home
 * screen's search button, submit a query through the options menu's search view, and run the
 * looper until the result list fills. Rows and article sections are built by calling the adapters'
 * getView directly, not read from laid-out children. One test skips the server and renders a
 * single section from hand-written JSON to count its media views.
 */
package com.belvarel.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.belvarel.AppDriver;
import com.belvarel.common.ui.ImageViewerActivity;
import com.belvarel.common.ui.VideoViewerActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.library.HealthLibraryActivity;
import com.belvarel.medical.library.HealthLibraryArticleAdapter;
import com.belvarel.medical.models.HealthLibraryArticleSection;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Health library: from the home search button, search the server's articles and read one. */
@RunWith(RobolectricTestRunner.class)
public class HealthLibraryTest {

    @Before public void setUp() throws Exception { AppDriver.startServer(); }

    @After public void tearDown() throws Exception { AppDriver.stopServer(); }

    /**
     * Returns the activity that the search button started, so that later lookups act on the
     * library and not on the home screen.
     */
    private HealthLibraryActivity openLibrary() {
        HomeActivity home = AppDriver.startAsGuest();
        home.findViewById(R.id.search_health).performClick();
        return AppDriver.next(HealthLibraryActivity.class);
    }

    /** Types a query in the action bar's search box and submits it; returns the result list. */
    static ListView search(Activity activity, String query) {
        // The search view is taken from the menu that the activity's shadow holds.
        Menu menu = shadowOf(activity).getOptionsMenu();
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // on a device the action bar's search field holds the focus; Robolectric lays out no action bar
        shadowOf(activity).setCurrentFocus(searchView);
        // Passing true submits the query, as the search key would, instead of only filling in the
        // field.
        searchView.setQuery(query, true);
        // The list is returned before any hits arrive, so callers must wait on its count.
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** Renders a section whose popup media is the given medium (server JSON); returns the row's media views. */
    private static ViewGroup renderMedium(String medium) {
        ArrayList<HealthLibraryArticleSection> sections = new ArrayList<>();
        // Wraps the medium in a one-element popup_media array of a section object. For example
        // "{...}" becomes {"section_head":"Media","popup_media":[{...}]}, which Gson then maps
        // onto the model.
        sections.add(new Gson().fromJson("{\"section_head\":\"Media\",\"popup_media\":[" + medium + "]}", HealthLibraryArticleSection.class));
        Context context = RuntimeEnvironment.getApplication();
        // Position 0 is the only section, and a new FrameLayout is passed as the parent because no
        // list holds the row.
        View row = new HealthLibraryArticleAdapter(context, sections).getView(0, null, new FrameLayout(context));
        return (ViewGroup) row.findViewById(R.id.media);
    }

    @Test
    public void searchesAndReadsAnArticleWithItsPicturesAndVideo() {
        HealthLibraryActivity library = openLibrary();
        final ListView results = search(library, "asthma");
        // Hits come back from the server asynchronously; idleUntil returns whether the list filled
        // within the 5000 limit, so a timeout fails the assert.
        assertTrue(AppDriver.idleUntil(() -> results.getCount() > 0, 5000));
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("Asthma in Adults", ((TextView) row.findViewById(R.id.newsTitle)).getText().toString());

        // The article opens inside the same activity's container, so the next checks look there
        // and not at a newly started screen.
        results.performItemClick(row, 0, 0);
        AppDriver.idle();
        final ViewGroup article = (ViewGroup) library.findViewById(R.id.container);
        // Four children are expected. Going by the checks below, child 0 carries the title, 1 the
        // section with the picture, 2 the Symptoms section and 3 the section with the video.
        assertTrue(AppDriver.idleUntil(() -> article.getChildCount() == 4, 5000));
        assertEquals("Asthma in Adults", ((TextView) article.getChildAt(0).findViewById(R.id.subtitle)).getText().toString());
        assertEquals("Symptoms", ((TextView) article.getChildAt(2).findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) article.getChildAt(2).findViewById(R.id.description)).getText().toString().contains("\u2022 Wheezing"));

        // the first section's picture opens the image viewer, the third section's video the video viewer
        ((ViewGroup) article.getChildAt(1).findViewById(R.id.media)).getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // video viewer's intent.
        Intent image = shadowOf(library).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getDataString().contains("/img/hl-airway.png"));
        TextView video = (TextView) ((ViewGroup) article.getChildAt(3).findViewById(R.id.media)).getChildAt(0);
        assertEquals("Watch video: How to use an inhaler", video.getText().toString());
        video.performClick();
        assertEquals(VideoViewerActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewSearchWhileOneLoadsShowsTheNewHits() {
        HealthLibraryActivity library = openLibrary();
        // The first query is not waited on, so its reply can land after the second one's; the test
        // needs the later query to win.
        search(library, "asthma");
        final ListView results = search(library, "blood pressure");
        assertTrue(AppDriver.idleUntil(() -> results.getCount() > 0, 5000));
        // The condition never holds, so the looper keeps running for the whole 1500 and a late
        // asthma reply would have time to overwrite the list.
        AppDriver.idleUntil(() -> false, 1500);
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("High Blood Pressure", ((TextView) row.findViewById(R.id.newsTitle)).getText().toString());
    }

    @Test
    public void aSearchWithNoHitsShowsNone() {
        HealthLibraryActivity library = openLibrary();
        final ListView results = search(library, "blood pressure");
        assertTrue(AppDriver.idleUntil(() -> results.getCount() > 0, 5000));
        // The no-hit query replaces a list that already holds hits, so both the count and the
        // empty view show whether it was cleared.
        search(library, "zzqx");
        AppDriver.idleUntil(() -> false, 1500);
        assertEquals(0, results.getCount());
        assertEquals(View.VISIBLE, library.findViewById(R.id.empty).getVisibility());
    }

    /** Each picture, preview and video of one medium gets its own view. */
    @Test
    public void aMediumWithTwoOfEachShowsThemAll() {
        // Two images, two previews and two videos should give six views. The assert expects the
        // first video at index 4, after the four pictures, labelled "Watch video: " plus its alt
        // text.
        ViewGroup media = renderMedium("{\"image\":[{\"uri\":\"http://127.0.0.1:8089/img/hl-airway.png\"},"
                + "{\"uri\":\"http://127.0.0.1:8089/img/hl-asthma.png\"}],"
                + "\"preview\":[{\"uri\":\"http://127.0.0.1:8089/img/hl-airway.png\"},"
                + "{\"uri\":\"http://127.0.0.1:8089/img/hl-asthma.png\"}],"
                + "\"video\":[{\"uri\":\"http://127.0.0.1:8089/pages/inhaler-video.html\",\"alt\":\"Inhaler\"},"
                + "{\"uri\":\"http://127.0.0.1:8089/pages/spacer-video.html\",\"alt\":\"Spacer\"}]}");
        assertEquals(6, media.getChildCount());
        assertEquals("Watch video: Inhaler", ((TextView) media.getChildAt(4)).getText().toString());
    }

    @Test
    public void aReopenedLibraryBuildsItsResultRowsForTheOpenScreen() {
        // The first library is started and then finished before the second opens. Rows built with
        // the finished instance would carry its context, so assertSame checks they use the open
        // one.
        HomeActivity home = AppDriver.startAsGuest();
        home.findViewById(R.id.search_health).performClick();
        AppDriver.next(HealthLibraryActivity.class).finish();
        home.findViewById(R.id.search_health).performClick();
        HealthLibraryActivity library = AppDriver.next(HealthLibraryActivity.class);
        final ListView results = search(library, "migraine");
        assertTrue(AppDriver.idleUntil(() -> results.getCount() > 0, 5000));
        assertSame(library, results.getAdapter().getView(0, null, results).getContext());
    }
}
