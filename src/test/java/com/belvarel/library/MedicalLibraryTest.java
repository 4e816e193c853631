/*
 * Walks the medical library from the home drawer: the category menu read from the server's XML, a
 * category's article index, then an article's sections and its picture gallery. tap waits for a
 * list to fill, then clicks the first enabled row whose title text matches, whether the row is a
 * bare TextView or holds one under library_titles. One test plants a cut-off menu file in the
 * cache directory to check that the error dialog's positive button loads the menu again from the
 * server.
 */
package com.belvarel.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import com.belvarel.AppDriver;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.library.MedicalLibraryDefinitionActivity;
import com.belvarel.medical.library.MedicalLibraryMenuActivity;
import com.belvarel.medical.library.MedicalLibrarySearchActivity;
import com.belvarel.medical.library.MedicalLibrarySecondaryDataActivity;
import com.belvarel.medical.library.PhotoViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Medical library: the server's XML menu, a category's index, an article, its sections and pictures. */
@RunWith(RobolectricTestRunner.class)
public class MedicalLibraryTest {

    @Before public void setUp() throws Exception { AppDriver.startServer(); }

    @After public void tearDown() throws Exception { AppDriver.stopServer(); }

    /** Waits for the list to fill, then taps the row with the given text. */
    private static void tap(Activity activity, int listId, String text) {
        final ListView list = (ListView) activity.findViewById(listId);
        // The adapter must exist because the loop below calls it directly; the message names the
        // failure if nothing arrives within 5000.
        assertTrue("list stayed empty", AppDriver.idleUntil(() -> list.getAdapter() != null && list.getCount() > 0, 5000));
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row is either a plain TextView or a layout with its title under library_titles; a
            // layout without that view gives null and is skipped.
            TextView title = (TextView) (row instanceof TextView ? row : row.findViewById(R.id.library_titles));
            // Disabled rows are passed over even when their text matches.
            if (list.getAdapter().isEnabled(i) && title != null && text.equals(title.getText().toString())) {
                list.performItemClick(row, i, i);
                AppDriver.idle();
                return;
            }
        }
        // Throwing AssertionError fails the test just as fail would, naming the row that was not
        // found.
        throw new AssertionError("no row " + text);
    }

    private MedicalLibraryDefinitionActivity openArticle(String category, String article) {
        Drawer.open(AppDriver.startAsGuest(), "Medical Library");
        // Each tap starts the next screen, which AppDriver.next picks up: first the menu, then the
        // category's index, then the article.
        tap(AppDriver.next(MedicalLibraryMenuActivity.class), android.R.id.list, category);
        tap(AppDriver.next(MedicalLibrarySearchActivity.class), android.R.id.list, article);
        return AppDriver.next(MedicalLibraryDefinitionActivity.class);
    }

    @Test
    public void readsAnArticleItsSectionsAndPictures() {
        MedicalLibraryDefinitionActivity article = openArticle("Diseases and Conditions", "Anemia");
        TextView headings = (TextView) article.findViewById(R.id.headings);
        AppDriver.idleUntil(() -> headings.getText().length() > 0, 5000); // the article comes through Ion
        assertEquals("Anemia", headings.getText().toString());
        // Tapping Causes starts the section screen; the wait is for the multimedia layout that the
        // article shows once its pictures are known.
        tap(article, R.id.listView, "Causes");
        assertTrue(AppDriver.idleUntil(() -> article.findViewById(R.id.multimedia_layout).getVisibility() == View.VISIBLE, 3000));

        // The started section screen is only recorded, so its intent is checked for the section
        // text.
        Intent section = shadowOf(article).getNextStartedActivity();
        assertEquals(MedicalLibrarySecondaryDataActivity.class.getName(), section.getComponent().getClassName());
        assertTrue(section.getStringExtra(Constants.BUNDLE_CONTENT).contains("iron or vitamin B12"));

        article.findViewById(R.id.multimedia_layout).performClick();
        PhotoViewer photos = AppDriver.next(PhotoViewer.class);
        GridView grid = (GridView) photos.findViewById(R.id.imageGrid);
        assertEquals(1, grid.getCount());
        // Gallery items are image URL strings, and the assert expects a width query on this one.
        assertTrue(((String) grid.getAdapter().getItem(0)).contains("medlib-rbc.png?w=600"));
        TextView caption = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.description);
        assertEquals("Normal red blood cells seen under a microscope", caption.getText().toString());
    }

    @Test
    public void aBrokenCachedMenuIsFetchedAgainOnRetry() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), Constants.MENU_XML_FILE);
        // A cut-off XML document saved under the cached menu's name, so that parsing the cached
        // menu fails.
        Files.write(cached.toPath(), "<menu><item".getBytes("UTF-8"));
        Drawer.open(AppDriver.startAsGuest(), "Medical Library");
        MedicalLibraryMenuActivity menu = AppDriver.next(MedicalLibraryMenuActivity.class);
        // The parse failure shows an alert, and its positive button is expected to retry the load
        // from the server.
        assertTrue(AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(menu, android.R.id.list, "First Aid");
        // Only a menu that loaded can start the search screen from the category row.
        assertEquals(MedicalLibrarySearchActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFirstAidArticleOpensItsSteps() {
        MedicalLibraryDefinitionActivity article = openArticle("First Aid", "Burns");
        assertEquals("Burns", ((TextView) article.findViewById(R.id.headings)).getText().toString());
        assertEquals("3/2/2025", ((TextView) article.findViewById(R.id.update_date)).getText().toString());
        // The First aid section opens its own screen, titled with the section name and carrying
        // its text in BUNDLE_CONTENT.
        tap(article, R.id.listView, "First aid");
        MedicalLibrarySecondaryDataActivity steps = AppDriver.next(MedicalLibrarySecondaryDataActivity.class);
        assertEquals("First aid", steps.getTitle().toString());
        assertTrue(steps.getIntent().getStringExtra(Constants.BUNDLE_CONTENT).contains("Cool the burn"));
    }
}
