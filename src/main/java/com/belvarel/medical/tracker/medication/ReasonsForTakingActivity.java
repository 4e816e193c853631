/*
 * Lets the user pick the reasons for taking a medication and returns the edited medication to the
 * calling screen. The Med arrives as a serializable "Medication" extra in onCreate. The saved
 * reasons on its first schedule are preselected in the picker alongside the default tag list.
 * Saving writes the picker's selected tags into the main schedule and sends the Med back with
 * RESULT_OK, while close and back return RESULT_CANCELED with no medication attached.
 */
package com.belvarel.medical.tracker.medication;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.common.AxialBaseActivity;
import com.belvarel.common.ui.TagPickerView;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.db.Med;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class ReasonsForTakingActivity extends AxialBaseActivity {
    // Fields ======================================================================================

    private static final String TAG = "ReasonForTaking";
    private Med med;
    /**
     * Tags offered for selection, filled from the medication_default_tags array resource.
     */
    private ArrayList<String> tags = new ArrayList<String>();
    /**
     * Reasons already stored on the first schedule; because this is a set, a reason repeated in
     * the stored array reaches the picker only once.
     */
    private Set<String> reasonTags = new HashSet<String>();

    @Inject
    UserProfile userProfile;

    @InjectView(R.id.title)
    TextView titleView;

    @InjectView(R.id.med_tag_picker)
    TagPickerView tagPickerView;

    @InjectView(R.id.save_button)
    Button saveButton;

// Overridden Methods ==========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // requestWindowFeature must run before setContentView, since Android refuses window
        // features once content has been added. ButterKnife.inject in turn needs the inflated
        // layout to find the annotated views.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reason_for_taking);
        ButterKnife.inject(this);

        titleView.setText(getString(R.string.card_medication));

        med = (Med) getIntent().getSerializableExtra("Medication");

        setUpTagPickers();
    }

    private void setUpTagPickers() {
        ArrayList<String> defaultTags = new ArrayList<>(Arrays.asList(getResources().getStringArray(
                R.array.medication_default_tags)));
        tags.addAll(defaultTags);

        tagPickerView.setAvailableTags(tags);
        tagPickerView.setAdapterResource(R.layout.available_tag);

        // Preselection happens only when the stored reasons array is non-null; a null array leaves
        // every tag unselected.
        if (med.getMedicationSchedules().get(0).getReasonsForTaking() != null) {
            ArrayList<String> reasonArray = new ArrayList<>(Arrays.asList(med.getMedicationSchedules().get(0)
                    .getReasonsForTaking()));
            reasonTags.addAll(reasonArray);
            tagPickerView.addTags(reasonTags);
        }
    }

    @OnClick(R.id.close)
    public void close() {
        Intent output = new Intent();
        setResult(RESULT_CANCELED, output);
        finish();
    }
    private void saveTagResults() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tagPickerView.getWindowToken(), 0);

        // This local list shadows the reasonTags field. What is saved comes only from the picker's
        // current selection, so reasons the user removed are dropped.
        ArrayList<String> reasonTags = tagPickerView.getRelatedTags();
        String[] reasonTagsArray = new String[reasonTags.size()];
        reasonTags.toArray(reasonTagsArray);

        med.getMainMedSchedule().setReasonsForTaking(reasonTagsArray);

        Intent output = new Intent();

        output.putExtra("Medication", med);
        setResult(RESULT_OK, output);
        finish();
    }

    @OnClick(R.id.save_button)
    public void saveButtonClick() {
        // Disabling the button before saving keeps a second tap from running saveTagResults again
        // while the activity is finishing.
        saveButton.setEnabled(false);
        saveTagResults();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent output = new Intent();
        setResult(RESULT_CANCELED, output);
        finish();
    }

}
