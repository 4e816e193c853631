/*
 * Lets the user add a new cholesterol reading or edit an existing one, using pickers for total,
 * LDL, HDL and triglycerides plus a date and a comment. onCreate picks the mode from the
 * TRACKER_ID extra: a positive ID loads that CHOLESTEROL_TRACKER row into the widgets, and
 * anything else shows fixed defaults and today's date. The chosen date lives in DatePickerManager,
 * which both the date dialog and saveTracker use. Saving from the menu runs an INSERT or UPDATE,
 * then returns result 30 so the list screen that started it reloads.
 */
package com.belvarel.medical.tracker.mycholesterol.home;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.common.ui.DatePickerManager;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.database.DBSQLite;
import com.belvarel.medical.utils.DateConversion;
import com.negusoft.holoaccent.dialog.AccentAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EntryScreenActivity extends BaseActivity
{
    private NumberPicker mTotalPicker;
    private NumberPicker mLdlPicker;
    private NumberPicker mHdlPicker;
    private NumberPicker mTriPicker;
    private TextView dateText;
    private TextView commentText;
    private DatePickerManager mDatePickerManager;
    /**
     * Zero means a new reading, and a positive value is the ID of the row being edited. It stays
     * zero when there are no extras, because the short-circuit in onCreate skips the assignment
     * then.
     */
    private int tracker_id;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cholesterol_entryscreen_new);

        mTotalPicker = (NumberPicker) findViewById(R.id.totalPicker);
        mLdlPicker = (NumberPicker) findViewById(R.id.ldlPicker);
        mHdlPicker = (NumberPicker) findViewById(R.id.hdlPicker);
        mTriPicker = (NumberPicker) findViewById(R.id.triPicker);
        dateText = (TextView) findViewById(R.id.dateText);
        commentText = (TextView) findViewById(R.id.commentText);
        mDatePickerManager = new DatePickerManager(dateText);

        // Only the maximums are set, so the minimums stay at the picker default.
        mTotalPicker.setMaxValue(300);
        mLdlPicker.setMaxValue(300);
        mHdlPicker.setMaxValue(300);
        mTriPicker.setMaxValue(800);

        // Tint each picker red or yellow when its value is out of the healthy range
        mTotalPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                // Each listener starts from -1 for the in-range case and replaces it with one of
                // two tints. The thresholds match ColorSettings: a total of 239 gets the milder
                // tint, 240 the stronger one, and 199 none.
                int bg = -1;
                if(newVal > 239)
                {
                    bg = 0x33ae0202;
                }
                else if(newVal > 199)
                {
                    bg = 0x33c77900;
                }

                picker.setBackgroundColor(bg);
            }
        });

        mLdlPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                int bg = -1;
                // LDL uses 160 and above for the stronger tint and 100 to 159 for the milder one.
                if(newVal > 159)
                {
                    bg = 0x33ae0202;
                }
                else if(newVal > 99)
                {
                    bg = 0x33c77900;
                }

                picker.setBackgroundColor(bg);
            }
        });

        mHdlPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                int bg = -1;
                // HDL is inverted: below 50 gets the stronger tint, 50 to 59 the milder one, and
                // 60 or more none.
                if(newVal < 50)
                {
                    bg = 0x33ae0202;
                }
                else if(newVal < 60)
                {
                    bg = 0x33c77900;
                }

                picker.setBackgroundColor(bg);
            }
        });

        mTriPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                int bg = -1;
                // Triglycerides use 200 and above for the stronger tint and 150 to 199 for the
                // milder one.
                if(newVal > 199)
                {
                    bg = 0x33ae0202;
                }
                else if(newVal > 149)
                {
                    bg = 0x33c77900;
                }

                picker.setBackgroundColor(bg);
            }
        });

        Bundle extras = getIntent().getExtras();
        // The extra is assigned into tracker_id inside the condition, so a missing or zero
        // TRACKER_ID both lead to add mode.
        if (extras != null && (tracker_id = extras.getInt("TRACKER_ID", 0)) > 0)
        {
            DBSQLite mDB = Constants.getDBConnection(this);

            String rowQuery = "SELECT * FROM CHOLESTEROL_TRACKER WHERE ID = " + tracker_id;

            Cursor myCursor = mDB.select(rowQuery);
            if (myCursor != null)
            {
                // If the ID matches no row, the widgets keep their unset state, but the title
                // still switches to edit.
                if (myCursor.getCount() > 0 && myCursor.moveToNext())
                {
                    Calendar mCalendar;
                    // DATE is stored as yyyy-MM-dd text. saveTracker writes the same pattern, so a
                    // reading keeps its day through a load and save.
                    String dateString = myCursor.getString(myCursor.getColumnIndex("DATE"));
                    mCalendar = DateConversion
                            .convertStringToCalendar(dateString, "yyyy-MM-dd");

                    mTotalPicker.setValue(myCursor.getInt(myCursor.getColumnIndex("TOTAL")));
                    mLdlPicker.setValue(myCursor.getInt(myCursor.getColumnIndex("LDL")));
                    mHdlPicker.setValue(myCursor.getInt(myCursor.getColumnIndex("HDL")));
                    mTriPicker.setValue(myCursor.getInt(myCursor.getColumnIndex("TRI")));
                    // Builds the human-readable month-day-year text for display only; the date
                    // that gets saved comes from the calendar.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMMM d yyyy");
                    String dateValue = sdf.format(mCalendar.getTime());
                    dateText.setText(dateValue);
                    commentText.setText(myCursor.getString(myCursor.getColumnIndex("COMMENTS")));
                    // saveTracker reads the manager's calendar, not dateText, so this step keeps
                    // an unchanged edit on its stored date.
                    mDatePickerManager.setCalendar(mCalendar);
                }
                myCursor.close();
                setTitle(getResources().getString(R.string.cholesterol_edit_history));
            }
        }
        else
        {
            // The defaults for a new reading all fall in the untinted ranges: 190 total (under
            // 200), 90 LDL (under 100), 60 HDL (not below 60) and 130 triglycerides (under 150).
            mTotalPicker.setValue(190);
            mLdlPicker.setValue(90);
            mHdlPicker.setValue(60);
            mTriPicker.setValue(130);

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM d yyyy");
            String dateValue = sdf.format(calendar.getTime());
            dateText.setText(dateValue);

            commentText.setText("");

            setTitle(getResources().getString(R.string.cholesterol_add_history));
        }

        // DatePickerManager was built around dateText, so choosing a date in its dialog is what
        // updates both the text and the calendar that is saved.
        dateText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDatePicker();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 10 is handled; it carries a COMMENT extra that replaces the comment
        // text.
        if (resultCode == 10)
        {
            Bundle extra = data.getExtras();
            if (extra != null)
            {
                commentText.setText(extra.getString("COMMENT"));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        switch (item.getItemId())
        {
            case R.id.menu_item_save:
                // When saveTracker returns false there is no break, so control falls into default.
                // The activity then stays open with the alert from saveTracker showing.
                if (saveTracker())
                {
                    // 30 is the result MainScreenActivity checks before rebuilding its list.
                    setResult(30);
                    finish();
                    result = true;
                    break;
                }
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showDatePicker()
    {
        mDatePickerManager.show(this);
    }

    /**
     * Returns true only after an INSERT or UPDATE has run. A new reading on a day that already has
     * one shows an alert and returns false.
     */
    private boolean saveTracker()
    {
        boolean saved;

        saved = false;
        int total = mTotalPicker.getValue();
        int ldl = mLdlPicker.getValue();
        int hdl = mHdlPicker.getValue();
        int tri = mTriPicker.getValue();

        String comment = String.valueOf(commentText.getText());

        Calendar calendar = mDatePickerManager.getCalendar();
        // Uses the same yyyy-MM-dd pattern that onCreate parses, so STRFTIME can compare it with
        // the stored DATE.
        String date = DateConversion.convertCalendarToString(calendar, "yyyy-MM-dd");

        DBSQLite mDB = Constants.getDBConnection(this);

        String CHOLESTEROL = "CHOLESTEROL_TRACKER";
        // STRFTIME reduces DATE to its day, so any reading on the chosen day counts as a match.
        // The date comes from a formatted Calendar, not from typed text.
        String query = "SELECT * FROM CHOLESTEROL_TRACKER WHERE STRFTIME('%Y-%m-%d',DATE) = '" + date + "'";

        boolean rowExists = mDB.getRowAvailability(query);

        // Only new readings are checked here. Editing an existing row goes to the UPDATE branch
        // whatever date is chosen.
        if (rowExists && tracker_id == 0)
        {
            AccentAlertDialog.Builder builder = new AccentAlertDialog.Builder(EntryScreenActivity.this);
            builder.setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.cholesterol_reading_exist_for_this_date)
                    .show();
        }
        else if (tracker_id == 0)
        {
            // Runs the same query a second time. Reaching this point means the first call found no
            // row.
            if (mDB.getRowAvailability(query))
            {
                AccentAlertDialog.Builder builder = new AccentAlertDialog.Builder(EntryScreenActivity.this);
                builder.setTitle(android.R.string.dialog_alert_title)
                        .setMessage(R.string.cholesterol_reading_exist_for_this_date)
                        .show();
            }
            else
            {
                if (comment != null)
                {
                    // Single quotes in the comment are doubled so it stays one SQL string literal.
                    // The four readings are ints and need no quoting.
                    String sqlQuery = "INSERT INTO " + CHOLESTEROL + "(TOTAL,LDL,HDL,TRI,COMMENTS,DATE)VALUES(" + total + "," + ldl + "," + hdl + "," + tri + ",'" + comment.replace("'", "''") + "','" + date
                            + "')";
                    mDB.executeQuery(sqlQuery);
                }
                saved = true;
            }
        }
        else
        {
            // Rewrites every column of the row with this ID, date included, doubling quotes in the
            // comment in the same way.
            String sqlQuery = "UPDATE " + CHOLESTEROL + " SET TOTAL = " + total + ",LDL = " + ldl + ",HDL = " + hdl + ",TRI = " + tri + ", COMMENTS = '" + comment.replace("'", "''") + "',DATE = '" + date
                    + "' WHERE ID =" + tracker_id
                    + "";
            mDB.executeQuery(sqlQuery);
            saved = true;
        }
        return saved;
    }
}
