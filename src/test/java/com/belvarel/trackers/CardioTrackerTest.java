package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.cardio.AddCardioActivity;
import com.belvarel.medical.tracker.cardio.CardioCardFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardioTrackerTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); sHome = null; }

    @Test public void readingWithATagIsPostedAndShown() throws Exception {
        TrackerActivity trackers = open("Blood Pressure");
        CardioCardFragment card = card(trackers, CardioCardFragment.class);
        view(card, R.id.add_cardio).performClick();
        AddCardioActivity add = next(AddCardioActivity.class);
        ((TextView) add.findViewById(R.id.cardio_systolic)).setText("121");
        ((TextView) add.findViewById(R.id.cardio_diastolic)).setText("79");
        ((TextView) add.findViewById(R.id.cardio_resting_hr)).setText("64");
        // The tag chips sit inside the picker's first child. Its first chip is the Morning tag, as
        // the card and stored-tag checks below confirm.
        ViewGroup chips = (ViewGroup) ((ViewGroup) add.findViewById(R.id.tag_picker)).getChildAt(0);
        chips.getChildAt(0).performClick();
        add.findViewById(R.id.save).performClick();
        deliverResult(trackers, add);

        // The card updates only after the post completes, so the test polls until the systolic
        // value appears.
        waitFor(() -> text(card.getView(), R.id.cardio).contains("121"));
        assertTrue(text(card.getView(), R.id.cardio).contains("79"));
        assertEquals("Morning", text(card.getView(), R.id.tags));
        JsonObject saved = stored("cardio").get(0).getAsJsonObject();
        assertEquals(64, saved.get("resting_heartrate").getAsInt());
        assertEquals("Morning", saved.get("tags").getAsJsonArray().get(0).getAsString());
    }
}
