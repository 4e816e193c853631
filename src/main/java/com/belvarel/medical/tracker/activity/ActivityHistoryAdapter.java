package com.belvarel.medical.tracker.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.ui.CircleView;
import com.belvarel.medical.R;
import com.belvarel.medical.models.FitnessSum;
import com.belvarel.medical.models.UserProfile;

import java.util.ArrayList;

/**
 * Adapts UserProfile Fitness Data for the History List
 */
public class ActivityHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference, not copied, so the caller's key order decides which key fills which of
     * the four cells.
     */
    private ArrayList<String> mKeys;
    /**
     * Copied at construction, so later changes to the caller's list do not reach the adapter.
     * getCount and getItem read only this copy.
     */
    private ArrayList<FitnessSum.DaySums> mSums = new ArrayList<FitnessSum.DaySums>();
    private UserProfile mUserProfile;
    private boolean mValuesVisible = false;

    public ActivityHistoryAdapter(Context context, ArrayList<String> keys,
                                  ArrayList<FitnessSum.DaySums> sums, UserProfile user) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mUserProfile = user;
        mKeys = keys;
        mSums.addAll(sums);
    }

    @Override
    public int getCount() {
        return mSums.size();
    }

    @Override
    public FitnessSum.DaySums getItem(int position) {
        return mSums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds one day's row. Every key in mKeys must have an entry in this day's sums map, because
     * the lookup below calls doubleValue on it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FitnessSum.DaySums sums = mSums.get(position);
        ViewHolder viewHolder;

        // if there's no view, create one
        if(convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.fitness_sums, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // i counts keys so that only the first four fill a cell. Later keys still get a radius and
        // colour but are never shown.
        int i = 0;
        // for each fitness type that's being tracked
        for (String key : mKeys) {

            // get the sum for this day
            double sum = sums.sums.get(key).doubleValue();

            double runMax;
            double runMin;
            double bikeMax;
            double bikeMin;
            double defaultMax;
            double defaultMin;
            // The metric bounds are the imperial ones in km: 16.0934 = 10 mi, 0.804672 = 0.5 mi,
            // 40.2336 = 25 mi and 1.60934 = 1 mi. 1.5 km is about 0.932 mi and 0.15 km about
            // 0.0932 mi, so circle sizes match across unit systems.
            if (mUserProfile.isMetric()) {
                runMax = 16.0934;
                runMin = 0.804672;
                bikeMax = 40.2336;
                bikeMin = 1.60934;
                defaultMax = 1.5;
                defaultMin = 0.15;
            } else {
                runMax = 10.0;
                runMin = 0.5;
                bikeMax = 25.0;
                bikeMin = 1.0;
                defaultMax = 0.9320568;
                defaultMin = 0.0932057;
            }

            int radius;
            int ringColor;
            // the circle radius is based on the sum value; cap the max and min values
            // ringColor indicates when the max value has been reached
            if (key.equals("Run")) {
                radius = getRadius(sum, runMax, runMin);
                ringColor = getBorderColor(sum, runMax);
            } else if (key.equals("Walk")) {
                // Walk uses the same 10000 and 1500 bounds in both unit systems, and its value is
                // shown as a whole number with no unit.
                radius = getRadius(sum, 10000.0, 1500.0);
                ringColor = getBorderColor(sum, 10000.0);
            } else if (key.equals("Bike")) {
                radius = getRadius(sum, bikeMax, bikeMin);
                ringColor = getBorderColor(sum, bikeMax);
            } else { // all others
                radius = getRadius(sum, defaultMax, defaultMin);
                ringColor = getBorderColor(sum, defaultMax);
            }

            if (i == 0) {
                setCell(sums, key, viewHolder.circleOne, viewHolder.sumOne, radius,
                        R.color.sum_circle_1,
                        ringColor);
            }

            if (i == 1) {
                setCell(sums, key, viewHolder.circleTwo, viewHolder.sumTwo, radius,
                        R.color.sum_circle_2,
                        ringColor);
            }

            if (i == 2) {
                setCell(sums, key, viewHolder.circleThree, viewHolder.sumThree, radius,
                        R.color.sum_circle_3,
                        ringColor);
            }

            if (i == 3) { // limit them to 4 sums
                setCell(sums, key, viewHolder.circleFour, viewHolder.sumFour, radius,
                        R.color.sum_circle_4,
                        ringColor);
            }

            i++;
        }

        // the header row label is the day/date of the sum
        String label;
        // Relies on the date's toString holding the weekday at 0-3, the month at 4-7 and the day
        // of month at 8-10, as java.util.Date does. Values mode shows month over day; otherwise
        // weekday over day.
        if (mValuesVisible) {
            label = sums.date.toString().substring(4, 7) + "\n" + sums.date.toString().substring(8, 10);
        } else {
            label = sums.date.toString().substring(0, 3) + "\n" + sums.date.toString().substring(8, 10);
        }

        // set values to the cell views
        viewHolder.date.setText(label);

        // hang on to the cell views for next time
        convertView.setTag(viewHolder);

        return convertView;
    }

    // used to optionally show the actual descriptive values of the sums
    public void showValues(boolean b) {
        // notifyDataSetChanged makes every visible row redraw in the new mode.
        mValuesVisible = b;
        notifyDataSetChanged();
    }

    public boolean areValuesVisible() {
        return mValuesVisible;
    }

    /**
     * Sets one circle and its label. Each branch sets every visual property because rows are
     * recycled, and a property left out would carry a previous day's look into this cell.
     */
    private void setCell(FitnessSum.DaySums sums, String k, CircleView circle, TextView label,
                         int radius, int resourceID, int ringColor) {

        String unit;
        if (mUserProfile.isMetric()) {
            unit = "km";
        } else {
            unit = "mi";
        }

        // this is important, otherwise random cells will be visible just from moving too fast
        if (sums.sums.get(k).doubleValue() > 0.0) {
            circle.setVisibility(View.VISIBLE);
            circle.setRadius(radius);

            double sum;

            // show the data in the correct units - massage the labels if necessary
            if (sums.sums.get(k).doubleValue() < 1 && mUserProfile.isMetric()) {
                sum = sums.sums.get(k).doubleValue() * 1000;
                unit = "m";
            } else {
                sum = sums.sums.get(k).doubleValue();
            }

            if (mValuesVisible) { // show the sum value
                if (k.equals("Walk")) {
                    label.setText(String.format("%d", (int) sum));
                } else {
                    label.setText(String.format("%.1f%s", sum, unit));
                }

                // darken the image, make it a little transparent, and add a black ring
                circle.setCircleColor(mContext.getResources().getColor(R.color.black));
                circle.setBorder(4, Color.BLACK);
                circle.setAlpha(0.3f);
            } else { // don't show the Sum value
                label.setText("");
                circle.setCircleColor(mContext.getResources().getColor(resourceID));

                // A ringColor other than -1 indicates that this is one of the maxed out Sums
                int weight = 2;
                if (ringColor != -1) {
                    weight = 3;
                }

                circle.setBorder(weight, ringColor);
                circle.setAlpha(1.0f);
            }
        } else {
            // Zero or negative sums hide the circle but keep its space, since INVISIBLE is used
            // rather than GONE.
            circle.setVisibility(View.INVISIBLE);
            label.setText("");
        }
    }

    /**
     * Clamps sum to [min, max], scales it to 0-100 percent of max, then returns 2r/π + 10,
     * truncated. For imperial Run, 5 gives 50 and then 41. At or above 10 it gives 100 and then
     * 73. Below 0.5 it gives 5 and then 13.
     */
    private int getRadius(double sum, double max, double min) {

        int diameter;

        if (sum > max) {
            sum = max;
        }

        if (sum < min) {
            sum = min;
        }

        double radius = (sum / max) * 100;

        // scale the capped sum to a circle size, with a minimum of 10
        diameter = (int) (2 * (Math.sqrt(radius * radius) / Math.PI)) + 10;

        return diameter;
    }

    /**
     * Returns Color.YELLOW once sum reaches max, otherwise -1, which setCell reads as "max not
     * reached".
     */
    private int getBorderColor(double sum, double max) {
        int ringColor;

        if (sum >= max) {
            ringColor = Color.YELLOW;
        } else {
            ringColor = -1;
        }
        return ringColor;
    }

    /**
     * ButterKnife ViewHolder so that View lookups aren't done every time we scroll
     */
    class ViewHolder {
        @InjectView(R.id.date)
        TextView date;
        @InjectView(R.id.circle1)
        CircleView circleOne;
        @InjectView(R.id.circle2)
        CircleView circleTwo;
        @InjectView(R.id.circle3)
        CircleView circleThree;
        @InjectView(R.id.circle4)
        CircleView circleFour;
        @InjectView(R.id.sum1)
        TextView sumOne;
        @InjectView(R.id.sum2)
        TextView sumTwo;
        @InjectView(R.id.sum3)
        TextView sumThree;
        @InjectView(R.id.sum4)
        TextView sumFour;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
