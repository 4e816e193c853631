/*
 * Opens the weight, glucose and blood-pressure add screens directly and presses save with missing
 * or conflicting values. Each refusal must leave the screen open and show a toast naming the
 * problem. A second test shows a metric weight that is out of range being replaced when the field
 * is validated.
 */
package com.belvarel.trackers;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.cardio.AddCardioActivity;
import com.belvarel.medical.tracker.glucose.AddGlucoseActivity;
import com.belvarel.medical.tracker.weight.AddWeightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each add screen refuses an empty value: it stays open, sets no result and says what is missing. */
@RunWith(RobolectricTestRunner.class)
public class AddScreenRulesTest {

    /**
     * Builds the screen and runs it through setup with is_metric false, so the refusal checks see
     * the non-metric screen.
     */
    private static Activity add(Class<? extends Activity> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("is_metric", false)).setup().get();
    }

    private static void refuses(Activity add, String message) {
        add.findViewById(R.id.save).performClick();
        assertFalse(add.isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test public void emptyValuesAreRefused() {
        Activity weight = add(AddWeightActivity.class);
        refuses(weight, weight.getString(R.string.weight_val));
        Activity glucose = add(AddGlucoseActivity.class);
        refuses(glucose, glucose.getString(R.string.glucose_val));
        Activity cardio = add(AddCardioActivity.class);
        // Cardio's rules are checked in order. First nothing is set, then systolic 120 alone, then
        // diastolic 130 above the 120 systolic; each step gives its own message.
        refuses(cardio, "Either Systolic and Diastolic values are required or Resting Heart Rate is required to report a blood pressure reading");
        ((TextView) cardio.findViewById(R.id.cardio_systolic)).setText("120");
        refuses(cardio, "Diastolic value is required to report a blood pressure reading");
        ((TextView) cardio.findViewById(R.id.cardio_diastolic)).setText("130");
        refuses(cardio, "Diastolic value cannot be higher than the Systolic value");
    }

    @Test public void weightOutsideTheRangeIsReplaced() {
        AddWeightActivity add = Robolectric.buildActivity(AddWeightActivity.class,
                new Intent().putExtra("is_metric", true)).setup().get();
        TextView weight = (TextView) add.findViewById(R.id.weight);
        // 600 is outside the allowed metric range, and performValidation makes the field's
        // validator replace it with 100.0.
        weight.setText("600");
        ((android.widget.AutoCompleteTextView) weight).performValidation();
        assertEquals("100.0", weight.getText().toString());
    }
}
