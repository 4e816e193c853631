/*
 * Finds the row in the home screen's left drawer whose action title matches, clicks it through the
 * list and lets the main looper run; if no row matches, the calling test fails with the missing
 * title.
 */
package com.belvarel.library;

import static org.junit.Assert.fail;

import android.view.View;
import android.widget.ListView;

import com.belvarel.AppDriver;
import com.belvarel.medical.R;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.models.CustomAction;

/** Taps the home drawer's row with the given title, as a user does. */
public final class Drawer {
    private Drawer() {}

    public static void open(HomeActivity home, String title) {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Asks the adapter for a fresh row at each position instead of reading the list's
            // laid-out children, then matches on the row's tag rather than its text.
            View row = drawer.getAdapter().getView(i, null, drawer);
            // The instanceof check also passes over rows with no tag.
            if (row.getTag() instanceof CustomAction && title.equals(((CustomAction) row.getTag()).getTitle())) {
                drawer.performItemClick(row, i, i);
                AppDriver.idle();
                return;
            }
        }
        fail("no drawer row " + title);
    }
}
