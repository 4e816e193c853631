/*
 * Shows statistics and a graph of the user's glucose history, with date-range, time-of-day and tag
 * filters. onCreate binds the views inherited from AnalysisActivity and calls loadData, which
 * fetches the history asynchronously, rebuilds the distinct tag list and its toggle views, and
 * computes the initial three-month figures. Each filter change goes through filterData. It reruns
 * calculateValues to refill mSubGlucoses and the min, max and average, then setUpGraphView, which
 * computes axis bounds from a date-only subset and redraws. mGlucoses, mTagFilters and the
 * computed fields are shared by these calls, so calculateValues has to run before setUpGraphView
 * for the text and graph to match.
 */
package com.belvarel.medical.tracker.glucose;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.http.GlucoseStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Glucose;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.tracker.AnalysisActivity;
import com.belvarel.medical.utils.GraphUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class GlucoseAnalysisActivity extends AnalysisActivity {
    private GlucoseStore mGlucoseStore;

    private UserProfile mUserProfile;
    private ArrayList<Glucose> mGlucoses = new ArrayList<Glucose>();
    private ArrayList<String> mTags = new ArrayList<String>();
    /**
     * mSubGlucoses holds readings that pass every filter and is what gets plotted; mBaseSubGlucs
     * holds readings that pass only the date check in setUpBounds and sets the axis ranges.
     */
    private ArrayList<Glucose> mSubGlucoses = new ArrayList<Glucose>();
    private ArrayList<Glucose> mBaseSubGlucs = new ArrayList<Glucose>();

    private int mMin;
    private int mMax;

    private int mAverage;

    private float mMinGlucose;
    private float mMaxGlucose;

    /**
     * Times are epoch milliseconds from getDate().getTime(), kept as floats.
     */
    private float mMinTime;
    private float mMaxTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLayout = ((LinearLayout) findViewById(R.id.analysis_layout));
        mLayout.setBackgroundColor(getResources().getColor(R.color.bg_glucose));

        mUserProfile = Constants.getPersistence(this).readDefaultUserProfile();
        mGlucoseStore = new GlucoseStore(this, mUserProfile);

        mGraphFrame = ((FrameLayout) findViewById(R.id.graph_frame));
        mAverageView = ((TextView) findViewById(R.id.average));
        mEstView = ((TextView) findViewById(R.id.est));
        mMinView = ((TextView) findViewById(R.id.min));
        mMaxView = ((TextView) findViewById(R.id.max));

        // Nothing is computed until the history callback fires.
        loadData(THREE_MONTHS);
    }

    /**
     * Returns true without inflating any menu items.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * mTags receives each distinct tag once, in HashSet iteration order, and the tag container is
     * emptied so loadData can rebuild it; the returned array instead lists every occurrence,
     * duplicates included.
     */
    private String[] serializeTags() {
        ArrayList<String> tags = new ArrayList<String>();
        HashSet hs = new HashSet();
        for (Glucose g : mGlucoses) {
            if (g.getTags() != null) {
                tags.addAll(g.getTags());
                hs.addAll(g.getTags());
            }
        }
        mTags.clear();
        mTagContainer.removeAllViews();
        mTags.addAll(hs);

        String[] tagArray = new String[tags.size()];
        tags.toArray(tagArray);

        return tagArray;
    }

    /**
     * Does nothing when no history is loaded, which leaves the previous figures in place. The last
     * reading's day and year serve as the reference point for the date filter. Any non-null
     * tagText is appended to mTagFilters on every call, with no duplicate check.
     */
    public void calculateValues(int timeUpperBound, int timeLowerBound, int dateRange, String tagText) {
        if (mGlucoses.size() != 0) {
            if(tagText != null) {
                mTagFilters.add(tagText);
            }

            double sum = 0;

            int currDate = mGlucoses.get(mGlucoses.size() - 1).getDayAsInt();
            int currYear = mGlucoses.get(mGlucoses.size() - 1).getYearAsInt();
            int range = 90;
            // Early in a year the bound goes negative and then reaches back into the previous
            // year. For example, currDate 40 gives 40 - 90 = -50, which is day 315 of that year.
            int lowerBound = currDate - range;
            int minYear = mGlucoses.get(0).getYearAsInt();

            // dateRange 1 keeps 30 days, 2 keeps 7, 3 keeps only the reference day, and any other
            // value keeps 90. Example: currDate 100 with range 2 gives lowerBound 93, so a
            // same-year reading on day 92 is skipped.
            switch (dateRange) {
                case 1:
                    lowerBound = currDate - 30;
                    break;
                case 2:
                    lowerBound = currDate - 7;
                    break;
                case 3:
                    lowerBound = currDate;
                    break;
            }

            // TODO: Case for corner data (12/09, 01/10)
            mSubGlucoses.clear();
            for (Glucose g : mGlucoses) {
                int date = g.getDayAsInt();
                int year = g.getYearAsInt();

                // Date range filter
                if (year * 365 + date < currYear * 365 + lowerBound) {
                    continue;
                }

                int minutes = g.getMinutesAsInt();

                // Time range filter
                if (minutes < timeLowerBound || minutes > timeUpperBound) {
                    continue;
                }

                // Tag filter
                if(mTagFilters.size() > 0) {
                    boolean matched = false;
                    if (g.getTags() != null) {
                        for (String tag : g.getTags()) {
                            for (String tagFilter : mTagFilters) {
                                if (tag.equals(tagFilter)) {
                                    matched = true;
                                }
                            }
                        }
                    }
                    if (matched) {
                        mSubGlucoses.add(g);
                    }
                } else {
                    mSubGlucoses.add(g);
                }
            }

            if (mSubGlucoses.size() > 0) {
                mMin = (int) mSubGlucoses.get(0).getGlucose();
                mMax = (int) mSubGlucoses.get(0).getGlucose();
                for (Glucose g : mSubGlucoses) {
                    // Each value is truncated to an int before min, max and sum, and the average
                    // uses integer division. For example, 100.9, 120 and 131 become 100, 120 and
                    // 131, sum to 351 and average to 117.
                    int glucose = (int) g.getGlucose();
                    if (glucose < mMin) {
                        mMin = glucose;
                    }

                    if (glucose > mMax) {
                        mMax = glucose;
                    }

                    sum += glucose;
                }

                // Reached only with a non-empty list, so the division cannot be by zero.
                mAverage = ((int) sum) / mSubGlucoses.size();
            } else {
                mMin = 0;
                mMax = 0;
                mAverage = 0;
            }
        }
    }

    @Override
    public void loadData(final int dateRange) {
        mGlucoseStore.getHistory(new UserDataStore.ArrayResponse<Glucose>() {
            @Override
            public void onSuccess(ArrayList<Glucose> glucoses) {
                // A null list means the request failed: a toast is shown, and mGlucoses and the
                // display keep their previous contents.
                if (glucoses == null) {
                    Toast.makeText(GlucoseAnalysisActivity.this, getString(R.string.null_return_connection), Toast.LENGTH_LONG).show();
                } else {
                    mGlucoses.clear();
                    mGlucoses.addAll(glucoses);

                    // Fill up tags
                    serializeTags();
                    float scale = getResources().getDisplayMetrics().density;
                    // Converts 8dp to pixels with rounding; a density of 2.0 gives 16.5, which
                    // truncates to 16.
                    final int dp = (int) (8 * scale + 0.5f);

                    // Set up tags displayed
                    for (String tag : mTags) {
                        final TextView tagView = (TextView) getLayoutInflater().inflate(R.layout.analysis_tag, null);
                        tagView.setText(tag);

                        // Tags already active as filters from an earlier load start out
                        // highlighted.
                        for(String currFilter: mTagFilters) {
                            if (currFilter.equals(tagView.getText().toString())) {
                                tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_primary_button_clicked));
                                tagView.setPadding(dp, dp, dp, dp);
                                tagView.setTextSize(14);
                                break;
                            }
                        }

                        tagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggle this tag as a filter and update its highlight
                                String filter = null;
                                int i = 0;
                                boolean removed = false;
                                // Walks the filters with an index. On a match it removes that
                                // filter, unhighlights the view and stops; otherwise the view ends
                                // up highlighted. The break right after remove is needed, because
                                // continuing a for-each over an ArrayList after removing from it
                                // throws ConcurrentModificationException.
                                if (!(mTagFilters.size() == 0)) {
                                    for (String currFilter : mTagFilters) {
                                        if(currFilter.equals(tagView.getText().toString())){
                                            mTagFilters.remove(i);
                                            tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_primary_button));
                                            tagView.setPadding(dp,dp,dp,dp);
                                            tagView.setTextSize(14);
                                            removed = true;
                                            break;
                                        } else {
                                            tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_primary_button_clicked));
                                            tagView.setPadding(dp,dp,dp,dp);
                                            tagView.setTextSize(14);
                                        }
                                        i++;
                                    }
                                } else {
                                    tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_primary_button_clicked));
                                    tagView.setPadding(dp,dp,dp,dp);
                                    tagView.setTextSize(14);
                                }

                                // Only a newly selected tag is passed on, and calculateValues
                                // appends it to mTagFilters; a removal passes null, so nothing is
                                // added.
                                if(!removed) {
                                    filter = tagView.getText().toString();
                                }
                                // mCurrTimeMax goes in as the upper bound and mCurrTimeMin as the
                                // lower, matching the parameter order.
                                filterData(mCurrTimeMax, mCurrTimeMin, mCurrDateRange, filter);
                            }
                        });
                        mTagContainer.addView(tagView);
                    }

                    // The initial figures always use the full time window and three months,
                    // whatever dateRange loadData received.
                    calculateValues(TIME_UPPER_BOUND, TIME_LOWER_BOUND, THREE_MONTHS, null);
                    setUpGraphView(THREE_MONTHS);
                }
            }
        });
    }

    /*
     * Make modifications to which data should be filtered given the newly
     * selected time or date bounds
     */
    @Override
    protected void filterData(int timeUpperBound, int timeLowerBound, int dateRange, String tagText) {
        calculateValues(timeUpperBound, timeLowerBound, dateRange, tagText);
        setUpGraphView(dateRange);
    }

    private void setUpBounds(int dateRange) {
        if (mGlucoses.size() != 0) {
            mMinGlucose = (float) Float.MAX_VALUE;
            mMaxGlucose = 0;
            mMinTime = (float) Float.MAX_VALUE;
            mMaxTime = 0;

            int currDate = mGlucoses.get(mGlucoses.size() - 1).getDayAsInt();
            int range = 90;
            // Java's % keeps the sign, so (40 - 90) % 365 is -50, not 315.
            int lowerBound = (currDate - range) % 365;
            int minYear = mGlucoses.get(0).getYearAsInt();

            // dateRange 3 has no case here, so its axis bounds span 90 days while calculateValues
            // keeps a single day.
            switch (dateRange) {
                case 1:
                    lowerBound = (currDate - 30) % 365;
                    break;
                case 2:
                    lowerBound = (currDate - 7) % 365;
                    break;
            }

            // TODO: Case for corner data (12/09, 01/10)
            mBaseSubGlucs.clear();
            for (Glucose g : mGlucoses) {
                int date = g.getDayAsInt();
                int year = g.getYearAsInt();

                // This condition reduces to date < lowerBound && year <= minYear: a reading is
                // dropped only when its day number is below the bound and its year is not after
                // the first reading's year.
                if (date < lowerBound && (date >= lowerBound || year <= minYear)) {
                    continue;
                }
                mBaseSubGlucs.add(g);
            }
            // If no reading survives, the minima stay at Float.MAX_VALUE and the maxima stay at 0.
            for (Glucose g : mBaseSubGlucs) {
                long t = g.getDate().getTime();
                double v = g.getGlucose();
                if (v < mMinGlucose) {
                    mMinGlucose = (float) v;
                }
                if (v > mMaxGlucose) {
                    mMaxGlucose = (float) v;
                }
                if (t < mMinTime) {
                    mMinTime = (float) t;
                }
                if (t > mMaxTime) {
                    mMaxTime = (float) t;
                }
            }
        }
    }

    private void setUpGraphView(int dateRange) {
        setUpBounds(dateRange);

        mGraphFrame.removeAllViews();
        // The plotted points are the fully filtered mSubGlucoses, but the axis bounds come from
        // mBaseSubGlucs, so tag and time filters change the points without rescaling the axes.
        mGraphFrame.addView(GraphUtils.createGlucoseGraph(this, mUserProfile, mSubGlucoses, mMinTime,
                mMaxTime, mMinGlucose, mMaxGlucose), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mGraphFrame.setVisibility(View.VISIBLE);
        mAverageView.setText(String.format(getString(R.string.analysis_average), mAverage));
        mMaxView.setText(String.format(getString(R.string.analysis_max), mMax));
        mMinView.setText(String.format(getString(R.string.analysis_min), mMin));
        // Applies (average + 46.7) / 28.7 to the integer average; for example, an average of 154
        // gives 200.7 / 28.7 ≈ 6.99.
        mEstView.setText(String.format(getString(R.string.analysis_est), (mAverage + 46.7) / 28.7));
    }
}
