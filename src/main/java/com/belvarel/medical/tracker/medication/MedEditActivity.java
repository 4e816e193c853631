/*
 * Lets the user edit one medication passed in by intent, then sends the changes to the server and
 * returns the updated object to the caller. onCreate reads the Med extra and fills the form.
 * onResume redraws the pill image and the reasons label each time the screen comes back. The
 * schedule, reasons and appearance buttons hand the medication object to other screens, and an OK
 * result from them replaces it. saveButtonClick checks the dates and name, copies the form into
 * the medication and calls HTTPService; on success finishEditActivity returns it with RESULT_OK,
 * otherwise the form is shown again.
 */
package com.belvarel.medical.tracker.medication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.common.LocationActivity;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.common.ui.widget.EditText;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.db.Med;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.Weather;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.DateConversion;
import com.belvarel.services.network.HTTPService;
import com.squareup.otto.Bus;

import java.util.Date;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

public class MedEditActivity extends LocationActivity {
    private static final String TAG = "Med Edit Activity";
    @InjectView(R.id.title) TextView titleView;
    @InjectView(R.id.pill_name) EditText pillName;
    @InjectView(R.id.reason_for_taking_button) TextView reasonForTakingButton;
    @InjectView(R.id.form_color_button) Button formColorButton;
    @InjectView(R.id.schedule_button) TextView scheduleButton;
    @InjectView(R.id.start_date) EditText startDate;
    @InjectView(R.id.end_date) EditText endDate;
    @InjectView(R.id.save_button) Button saveButton;
    @InjectView(R.id.scroll_view) ScrollView scrollView;
    @InjectView(R.id.med_edit_progress_bar) ProgressBar progressBar;
    @InjectView(R.id.imageview_med_pill) ImageView medPillImage;
    @InjectView(R.id.event_notes) EditText eventNotes;
    @InjectView(R.id.edit_med_sub_text) EditText subText;
    @InjectView(R.id.remove_start_date) ImageView removeStartDate;
    @InjectView(R.id.remove_end_date) ImageView removeEndDate;

    @Inject Bus mBus;
    @Inject UserProfile userProfile;
    @Inject SharedPersistence sharedPersistence;

    /**
     * Working copy of the medication: read from the intent in onCreate, replaced by child screens'
     * results, and edited in place by saveButtonClick before it is sent.
     */
    private Med medication;
    private String originalPillName;
    /**
     * Rebuilt in onResume as the label text for the reasons button.
     */
    private String reasonForTaking;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.med_edit_layout);
        ButterKnife.inject(this);
        // The extra must be present, because medication is dereferenced right after this; a
        // missing extra fails with NullPointerException on the next line.
        medication = (Med) getIntent().getSerializableExtra(Constants.BUNDLE_MEDICATION);
        originalPillName = medication.getName();

        pillName.setText(medication.getName());

        if (StringUtils.isNotBlank(medication.getStrength())) {
            subText.setText(medication.getStrength());
        }

        titleView.setText(getString(R.string.card_medication));
        setUpDatePicker(startDate);
        setUpDatePicker(endDate);

        // The main schedule is used without a null check, so the medication must carry one.
        MedicationSchedule medicationSchedule = medication.getMainMedSchedule();

        // A blank stored start date shows today instead, whereas a blank stop date leaves the end
        // field empty, which isEndDateBeforeStartDate treats as no end date.
        if (StringUtils.isNotBlank(medicationSchedule.getStartsOn())) {
            String startDateStr = DateConversion.getFormattedDateAsString(medicationSchedule.getStartsOn(), "EEE, MMMM d, yyyy");
            startDate.setText(startDateStr);
        } else {
            startDate.setText(DateConversion.TodayAsString());
        }

        if (StringUtils.isNotBlank(medicationSchedule.getStopsOn())) {
            String endDateStr = DateConversion.getFormattedDateAsString(medicationSchedule.getStopsOn(), "EEE, MMM d, yyyy");
            endDate.setText(endDateStr);
        }

        pillName.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && StringUtils.isNotBlank(pillName.getText().toString())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pillName.getWindowToken(), 0);
                }
                // Returning false after hiding the keyboard lets the default handling of the
                // action still run; with a blank name the keyboard stays up.
                return false;
            }
        });

        if (!StringUtils.isBlank(medication.getUserNotes().getNotes())) {
            eventNotes.setText(medication.getUserNotes().getNotes());
        }
    }

    @Override
    protected void updateWeather(Weather weather) {}

    @Override
    protected void updateLocation(UserLocation userLocation) {}

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a shape or colour chosen in the appearance screen shows when
        // this screen returns.
        medPillImage.setImageDrawable(medication.getMedPillView(this));

        // Reset first so the text does not build up across resumes; for example, reasons
        // {"Pain","Fever"} give "Pain, Fever", with no separator after the last item.
        reasonForTaking = "";
        MedicationSchedule medicationSchedule = medication.getMainMedSchedule();
        if (medicationSchedule.getReasonsForTaking() != null) {
            String[] reasons = medicationSchedule.getReasonsForTaking();
            for (int i = 0; i < reasons.length; i++) {
                if (i == reasons.length - 1) {
                    reasonForTaking = reasonForTaking + reasons[i];
                }else {
                    reasonForTaking = reasonForTaking + reasons[i] + ", ";
                }
            }
        }

        if (StringUtils.isBlank(reasonForTaking)) {
            reasonForTakingButton.setText(R.string.reason_for_taking);
        } else {
            // With reasons present, the label becomes the heading, a colon, a line break and the
            // joined list; without them, the bare heading is shown.
            reasonForTaking = getString(R.string.reason_for_taking) + ":\n" + reasonForTaking;
            reasonForTakingButton.setText(reasonForTaking);
        }
    }

    @OnClick(R.id.remove_start_date)
    public void removeStartDateClicked(){
        // Clearing the start date resets it to today instead of leaving it blank, so this button
        // never leaves the start field empty for the date check.
        startDate.setText(DateConversion.TodayAsString());
    }

    @OnClick(R.id.remove_end_date)
    public void removeEndDateClicked(){
        // An empty end date means no end, and isEndDateBeforeStartDate then skips the comparison.
        endDate.setText("");
    }

    @OnClick(R.id.save_button)
    public void saveButtonClick() {
        // Disabled at once so a second tap cannot start another save while this one is checked;
        // each path that stops short enables it again.
        saveButton.setEnabled(false);
        if (isEndDateBeforeStartDate()) {
            Toast.makeText(this, getString(R.string.end_date_before_start), Toast.LENGTH_LONG).show();
            saveButton.setEnabled(true);
        } else {
            saveButton.setVisibility(View.GONE);

            final String startDateStr = startDate.getText().toString();
            final String endDateStr = endDate.getText().toString();
            final String notesStr = eventNotes.getText().toString();
            final String dosageStr = subText.getText().toString();


            // From here on these local names shadow the startDate and endDate fields; they hold
            // the strings converted by DateConversion for storage.
            final String startDate = DateConversion.convertToDBDate(startDateStr);
            medication.setStartDate(startDate);

            final String endDate = DateConversion.convertToDBDate(endDateStr);
            medication.setEndDate(endDate);
            medication.setStrength(dosageStr);
            medication.getUserNotes().setNotes(notesStr);

            String newPillName = pillName.getText().toString();
            // The name is checked only after the dates, strength and notes have been written into
            // medication, so those values stay on the object even when this check stops the save.
            if (StringUtils.isBlank(newPillName)) {
                Toast.makeText(this, getString(R.string.pill_name_cannnot_be_empty), Toast.LENGTH_LONG).show();
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setEnabled(true);
            }else {
                medication.setName(newPillName);

                // The form is hidden behind the progress bar until the server answers.
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                final Med updatedMed = medication;
                HTTPService.UpdateMedication(this, userProfile, updatedMed, new HTTPService.OnMedUpdatedListener() {
                    @Override
                    public void medUpdated(boolean success) {
                        // On failure the form and save button come back so the user can try again.
                        if (success) {
                            finishEditActivity(updatedMed);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            saveButton.setVisibility(View.VISIBLE);
                            saveButton.setEnabled(true);
                        }
                    }
                });
            }
        }
    }

    private void finishEditActivity(final Med updatedMed) {
        Intent data = new Intent();
        // Returns the edited medication under the same key it arrived with, so the caller can read
        // it back the same way.
        data.putExtra(Constants.BUNDLE_MEDICATION, updatedMed);
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.close)
    public void close() {
        finish();
    }

    @OnClick(R.id.schedule_button)
    public void scheduleButtonClick() {
        Intent intent = new Intent(MedEditActivity.this, DosageActivity.class);
        intent.putExtra("medication",medication);
        // All three child screens use request code 1, so onActivityResult cannot tell them apart
        // and handles every result the same way.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.reason_for_taking_button)
    public void reasonForTakingButtonClick() {
        Intent intent = new Intent(MedEditActivity.this, ReasonsForTakingActivity.class);
        intent.putExtra("Medication", medication);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.form_color_button)
    public void appearanceButtonClick() {
        Intent intent = new Intent(MedEditActivity.this, MedAppearanceActivity.class);
        intent.putExtra("Medication",medication);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result replaces medication; the returned intent must carry a Med under
        // "Medication" or the next line fails.
        if (RESULT_OK == resultCode) {
            medication = (Med) data.getSerializableExtra("Medication");
            medPillImage.setImageDrawable(medication.getMedPillView(this));
        }
    }

    /**
     * A blank end date counts as not before the start. Otherwise both fields are parsed with the
     * same format constant and compared with before, so equal dates pass and a one-day course can
     * be saved.
     */
    private boolean isEndDateBeforeStartDate() {
        String endStr = endDate.getText().toString();
        String startStr = startDate.getText().toString();
        boolean isEndBeforeStart;

        if (StringUtils.isBlank(endStr)) {
            isEndBeforeStart = false;
        } else {
            Date end = DateConversion.stringToDate(endStr, Constants.DATE_FORMAT_MONTH_DATE_YEAR);
            Date start = DateConversion.stringToDate(startStr, Constants.DATE_FORMAT_MONTH_DATE_YEAR);
            isEndBeforeStart = end.before(start);
        }
        return isEndBeforeStart;
    }
}
