/*
 * Lets the user set pills per fixed time of day and a frequency for a Med passed in the intent.
 * onCreate builds one DailySchedule row per entry of Constants.DOSAGE_TIMES, reusing the Med's
 * stored entries where the times match. It shows the rows through DosageAdapter, which edits the
 * doses in place. The chosen frequency lives only as button text until updateMedClicked writes the
 * doses and the parsed frequency into the Med's first schedule and returns the Med as the result.
 * The activity stays registered on the bus and holds a local database from onCreate to onDestroy.
 */
package com.belvarel.medical.tracker.medication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.common.AxialBaseActivity;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.db.DaoMaster;
import com.belvarel.db.DaoSession;
import com.belvarel.db.LocalReminderDao;
import com.belvarel.db.Med;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.medication.enums.Frequency;
import com.belvarel.medical.tracker.medication.enums.PillColor;
import com.belvarel.medical.tracker.medication.enums.PillShape;
import com.belvarel.medical.utils.DateConversion;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DosageActivity extends AxialBaseActivity {
    public static final String MEDICATION = "medication";
	private static final String TAG = "Dosage Acitivity";
	@Inject Bus mBus;
	@Inject UserProfile userProfile;
	@InjectView(R.id.list_view) ListView listView;
	@InjectView(R.id.update_med_schedule) Button updateMedSchedule;
	@InjectView(R.id.title) TextView titleView;
	@InjectView(R.id.pill_frequency_button) TextView pillFrequencyButton;
	@Inject SharedPersistence sharedPersistence;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private LocalReminderDao localDao;
	private Med medication;
	private MedicationSchedule medicationSchedule;
	private List<DailySchedule> dailySchedules;
	/**
	 * Fixed list of row times; the rows follow its order and length.
	 */
	private List<String> dosageTimes = Constants.DOSAGE_TIMES;
	/**
	 * Set by checkDailySchedules when any row has a nonzero dose; it decides whether
	 * setFrequencyText reads the stored frequency or shows the default.
	 */
	private boolean hasDosage;
	private Frequency frequency = Frequency.getDefault();
	private int resourceId;
	private MedPillView medPillView;
	private DosageAdapter dosageAdapter;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_dosage);
		// Views must be injected before titleView is used below and before the adapter is attached
		// to listView.
		ButterKnife.inject(this);
		mBus.register(this);
		titleView.setText(getString(R.string.card_medication));

		medication = (Med) getIntent().getSerializableExtra(MEDICATION);
		// Only the first schedule is read and later rewritten; the Med must carry at least one, or
		// get(0) throws.
		medicationSchedule = medication.getMedicationSchedules().get(0);

		dailySchedules = new ArrayList<>();
		hasDosage = false;

		// checkDailySchedules fills the list and hasDosage, and createMedPillView builds the
		// drawable, before the adapter is created with both; setFrequencyText runs later because
		// it depends on hasDosage.
		checkDailySchedules();
		createMedPillView();

		dosageAdapter = new DosageAdapter(this, 0, dailySchedules, medPillView);
		listView.setAdapter(dosageAdapter);

		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "meds-db", null);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		localDao = daoSession.getLocalReminderDao();

		setFrequencyText();

	}

	/**
	 * Matches each stored entry by converting its time to 12-hour form and comparing it with the
	 * given time. A match is returned as the same object, with its time rewritten to that 12-hour
	 * string, so edits in the list change the Med's stored entries. With no match, a new entry
	 * with dose 0 is returned.
	 */
	public DailySchedule getDailyScheduleForTime(String time) {
		if (medicationSchedule.getDailySchedule() != null && medicationSchedule.getDailySchedule().size() > 0) {
			for (DailySchedule ds : medicationSchedule.getDailySchedule()) {
				if (DateConversion.convert24HourTo12Hour(ds.getTime()).equals(time)) {
					ds.setTime(time);
					return ds;
				}
			}
		}

		DailySchedule dailySchedule = new DailySchedule();

		dailySchedule.setDose(0);
		dailySchedule.setTime(time);

		return dailySchedule;
	}

	private void setFrequencyText() {
		Frequency frequency = Frequency.getDefault();
		if (hasDosage) {
			frequency =
					Frequency.parseFromPattern(medicationSchedule.getWeeklySchedule(),
							medicationSchedule.getWeeksPattern());
		}
		pillFrequencyButton.setText(frequency.getFrequencyName());
	}

	private void createMedPillView() {
		PillShape pillShape = PillShape.parseFromName(medication.getShape());
		PillColor pillColor = PillColor.parseFromName(medication.getColor());

		pillShape = PillShape.getSecondaryShapeIfExist(pillShape);

		// The score is reduced by one before it reaches MedPillView; a score of 2 gives 1.
		int scoreCount = medication.getScore().intValue() - 1;

		medPillView = new MedPillView(this, pillShape, pillColor, scoreCount);
	}

	private void checkDailySchedules() {
		for (int i = 0; i < dosageTimes.size(); i++) {

			String time = dosageTimes.get(i);

			DailySchedule ds = getDailyScheduleForTime(time);

			if (ds.getDose() != 0) {
				hasDosage = true;
			}

			dailySchedules.add(ds);
		}
	}

	@OnClick(R.id.close) public void close()
	{
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@OnClick(R.id.pill_frequency_button) public void pillFrequencyButtonClicked() {
		showPillFrequencyList();
	}

	@OnClick(R.id.update_med_schedule) public void updateMedClicked() {
		// Disabled first so the button cannot start a second save while the activity finishes.
		updateMedSchedule.setEnabled(false);
        updateMedList();

		Intent intent = new Intent();
        intent.putExtra("Medication", medication);
		setResult(RESULT_OK, intent);
		finish();
	}
	@Subscribe
	public void updateMedResponse(String str){
		Toast.makeText(this,str, Toast.LENGTH_LONG).show();

	}
	private void showPillFrequencyList() {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		builderSingle.setTitle(getString(R.string.choose_frequency));
		final ArrayAdapter<String> arrayAdapter =
				new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
		arrayAdapter.addAll(Frequency.getFrequencies());
		builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				String strName = arrayAdapter.getItem(which);
				// Only the button text changes here; updateMedList parses this text back into a
				// Frequency on save, so the text is the only record of the choice.
				pillFrequencyButton.setText(strName);
				dialog.dismiss();
			}
		});

		builderSingle.create().show();
	}
    private void updateMedList() {
        List<DailySchedule> newDailyList = new ArrayList<DailySchedule>();
        // Rows with dose 0 are dropped and the rest get 24-hour times; for example, doses 0, 2, 0,
        // 1 keep two entries. These are the same objects as in dailySchedules, so their times
        // change in place.
        for (DailySchedule ds : dailySchedules) {
            if (ds.getDose() > 0) {
                String time = ds.getTime();
                ds.setTime(DateConversion.convert12HourTo24Hour(time));
                newDailyList.add(ds);
            }
        }
        medicationSchedule.setDailySchedule(newDailyList);
        Frequency frequency = Frequency.parseFromName(pillFrequencyButton.getText().toString());
        medicationSchedule.setWeeksPattern(frequency.getWeekPattern());
        medicationSchedule.setWeeklySchedule(frequency.getWeeklySchedule());
        List<MedicationSchedule> medicationSchedules = new ArrayList<MedicationSchedule>();
        medicationSchedules.add(medicationSchedule);
        // The schedule list is replaced by one holding only the edited schedule, so any further
        // schedules of the Med are dropped.
        medication.setMedicationSchedules(medicationSchedules);
    }

	@Override public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override protected void onDestroy() {
		mBus.unregister(this);
		// db is null if onCreate stopped before opening it.
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}
}
