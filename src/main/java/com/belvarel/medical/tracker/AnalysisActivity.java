/*
 * Base screen for analysis views. It wires a date-range radio group, a close button and a
 * time-of-day range seek bar, and turns each change into a call to the abstract filterData, which
 * subclasses implement. The current filter is kept in shared protected fields: the time window in
 * minutes from midnight, the date-range code and the latest tag. A change in one control is
 * therefore re-applied with the other controls' last values. Subclasses supply loading, filtering
 * and value calculation, and can fill the inherited views such as mMinView.
 */
package com.belvarel.medical.tracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvarel.common.ui.FlowLayout;
import com.belvarel.common.ui.widget.ExclusiveRadioButton;
import com.belvarel.common.ui.widget.RangeSeekBar;
import com.belvarel.medical.R;
import com.negusoft.holoaccent.activity.AccentActivity;

import java.util.ArrayList;

public abstract class AnalysisActivity extends AccentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Date-range codes passed as the which argument of filterData; onCheckedChanged maps selection
     * indexes 0 to 2 onto the first three.
     */
    protected static int THREE_MONTHS = 0;
    protected static int FOUR_WEEKS = 1;
    protected static int ONE_WEEK = 2;
    protected static int DAILY = 3;
    /**
     * The time window spans 0 to 1440 minutes, one full day from midnight to midnight.
     */
    protected static int TIME_LOWER_BOUND = 0;
    protected static int TIME_UPPER_BOUND = 1440;
    protected String mLatestTagFilter;
    protected LinearLayout mLayout;
    protected ExclusiveRadioButton mRadioButton;
    protected Button mCloseButton;
    protected TextView mFromTime;
    protected TextView mToTime;
    protected FlowLayout mTagContainer;
    protected FrameLayout mGraphFrame;
    protected RangeSeekBar<Integer> mTimeRangeSeekBar;
    protected ArrayList<String> mTagFilters = new ArrayList<String>();
    protected float mCurrDateMin;
    protected float mCurrDateMax;
    protected int mCurrDateRange = THREE_MONTHS;
    protected int mCurrTimeMin = TIME_LOWER_BOUND;//in mins
    protected int mCurrTimeMax = TIME_UPPER_BOUND;//in mins
    protected TextView mMinView;
    protected TextView mMaxView;
    protected TextView mAverageView;
    protected TextView mEstView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analysis);

        mRadioButton = (ExclusiveRadioButton) findViewById(R.id.analysis_filters);
        // The listener is attached only after the first option is checked, so that initial
        // selection does not go through onCheckedChanged and the date range stays at its
        // THREE_MONTHS default.
        mRadioButton.setChecked(0);
        mRadioButton.setOnCheckedChangeListener(this);

        mCloseButton = (Button) findViewById(R.id.close_button);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mFromTime = (TextView) findViewById(R.id.from_time);
        mToTime = (TextView) findViewById(R.id.to_time);
        mFromTime.setText(time("from", mCurrTimeMin));
        mToTime.setText(time("to", mCurrTimeMax));
        mTagContainer = (FlowLayout) findViewById(R.id.tag_container);


        // The bounds match the field defaults, so the bar starts out covering the whole day.
        mTimeRangeSeekBar = new RangeSeekBar<Integer>(TIME_LOWER_BOUND, TIME_UPPER_BOUND, this);
        mTimeRangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            // These hold the last values reported while dragging; onRangeSeekBarStopDragging
            // re-applies them once the drag ends.
            int min;
            int max;

            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                min = minValue;
                max = maxValue;
                mCurrTimeMin = min;
                mCurrTimeMax = max;
                mFromTime.setText(time("from", mCurrTimeMin));
                mToTime.setText(time("to", mCurrTimeMax));

                // Seek bar changes pass a null tag rather than mLatestTagFilter.
                filterData(max, min, mCurrDateRange, null);
            }

            @Override
            public void onRangeSeekBarStopDragging() {
                mCurrTimeMin = min;
                mCurrTimeMax = max;
                filterData(max, min, mCurrDateRange, null);
            }
        });
        // The bar is built in code, so it is added to a placeholder container from the layout.
        ViewGroup layout = (ViewGroup) findViewById(R.id.rangeseekbarholder);
        layout.addView(mTimeRangeSeekBar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The new range is passed straight to filterData and only stored afterwards; a checkedId
        // outside 0 to 2 changes nothing.
        switch (checkedId) {
            case 0:
                filterData(mCurrTimeMax, mCurrTimeMin, THREE_MONTHS, mLatestTagFilter);
                mCurrDateRange = THREE_MONTHS;
                break;
            case 1:
                filterData(mCurrTimeMax, mCurrTimeMin, FOUR_WEEKS, mLatestTagFilter);
                mCurrDateRange = FOUR_WEEKS;
                break;
            case 2:
                filterData(mCurrTimeMax, mCurrTimeMin, ONE_WEEK, mLatestTagFilter);
                mCurrDateRange = ONE_WEEK;
                break;
        }

    }

    protected abstract void loadData(int which);

    /**
     * The arguments are the time window's upper and lower minute bounds (max first), a date-range
     * code and an optional tag.
     */
    protected abstract void filterData(int max, int min, int which, String tag);

    protected abstract void calculateValues(int max, int min, int which, String tag);

    /**
     * Formats minutes since midnight as a 12-hour label prefixed by start. For 810, the hour is 13
     * % 12 = 1, giving "from  1:30 PM". Both 0 and 1440 give "12:00 AM", because hour 24 is
     * treated as AM.
     */
    private String time(String start, int minutes) {
        int hours = (minutes / 60) % 12;
        hours = hours == 0 ? 12 : hours;

        // Single-digit hours get an extra leading space so the labels keep the same width.
        String format = hours < 10 ? "  %d:%02d" : " %d:%02d";
        format = (minutes / 60) < 12 || (minutes / 60) == 24 ? start + format + " AM" : start + format + " PM";
        return String.format(format, hours, minutes % 60);
    }

}
