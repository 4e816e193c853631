/*
 * Shows a cholesterol statistics screen: average, minimum and maximum totals, LDL, HDL and
 * triglycerides from CHOLESTEROL_TRACKER, plus a two-page ViewFlipper of month graphs that the
 * user swipes through month by month. onCreate must run init, then setupDefaults, then
 * setupEvents, because the later steps use the views, handler, animations and flipper that init
 * creates. The flipper holds only two GraphViews and reuses them: before each flip, the page about
 * to appear is reloaded with the new month. The fields count, max_month_view and currentDate are
 * shared between the graph-building runnable and the swipe listener.
 */
package com.belvarel.medical.tracker.mycholesterol.graph;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.tracker.deprecated.trackerutils.MigraineInfoActivity;
import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;
import com.belvarel.medical.tracker.mycholesterol.home.EntryScreenActivity;
import com.belvarel.medical.utils.DateConversion;

import java.util.ArrayList;
import java.util.Calendar;

public class GraphStatsActivity extends BaseActivity {

    private GraphView graphView1;
    private GraphView graphView2;
    /**
     * Month the visible graph page shows; init pins it to day 1, so stepping by whole months
     * starts from a day that every month has.
     */
    private Calendar currentDate;
    /**
     * Belongs to this instance; each onCreate builds it through init().
     */
    private ViewFlipper flipper;
    private Animation left_in, left_out, right_in, right_out;
    private FrameLayout frameLayout;
    private Handler mHandler;
    /**
     * 1-based page position: 1 is the month init starts on, and each backward swipe adds one, up
     * to max_month_view.
     */
    private long count;
    private ArrayList<TrackerBean> trackerBeanList;
    /**
     * Upper bound for count, set once the tracker rows are loaded; it stays 0 until that runnable
     * has run, so backward swipes do nothing before then.
     */
    private long max_month_view;
    private TextView avgTotal, avgLDL , avgHDL, avgTRI, maxTotal, maxLDL, maxHDL, maxTRI, minTotal, minLDL, minHDL, minTRI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycholesterol_graphstats);
        init();
        setupDefaults();
        setupEvents();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mycholesterol_graphstats_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void startEntryActivityForResult(){
        // Opens the entry screen with tracker id 0 and request code 1.
        startActivityForResult(new Intent(this, EntryScreenActivity.class).putExtra("TRACKER_ID", 0), 1);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                finish(); // go home
                break;
            case R.id.menu_item_add:
                startEntryActivityForResult();
                break;
            case R.id.menu_item_share:
                new EmailComposer(this).showMyEmail();
                break;
            case R.id.menu_item_info:
                startActivity(new Intent(this, MigraineInfoActivity.class).putExtra(Constants.BUNDLE_SELECTION_ID, R.raw.cholesterol));
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void init(){
        avgTotal = (TextView) findViewById(R.id.avgTotal);
        avgLDL = (TextView) findViewById(R.id.avgLDL);
        avgHDL = (TextView) findViewById(R.id.avgHDL);
        avgTRI = (TextView) findViewById(R.id.avgTRI);

        minTotal = (TextView) findViewById(R.id.minTotal);
        minLDL = (TextView) findViewById(R.id.minLDL);
        minHDL = (TextView) findViewById(R.id.minHDL);
        minTRI = (TextView) findViewById(R.id.minTRI);

        maxTotal = (TextView) findViewById(R.id.maxTotal);
        maxLDL = (TextView) findViewById(R.id.maxLDL);
        maxHDL = (TextView) findViewById(R.id.maxHDL);
        maxTRI = (TextView) findViewById(R.id.maxTRI);

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        flipper = new ViewFlipper(this);
        mHandler = new Handler();
        // Calendar.getInstance gives the current date; only its day is reset here.
        currentDate = Calendar.getInstance();
        // Pinning to day 1 keeps the later previous/next-month steps on the first day of each
        // month.
        currentDate.set(Calendar.DATE, 1);
        left_in = AnimationUtils.loadAnimation(this,
                R.anim.legacy_left_in);
        left_out = AnimationUtils.loadAnimation(this,
                R.anim.legacy_left_out);
        right_in = AnimationUtils.loadAnimation(this,
                R.anim.legacy_right_in);
        right_out = AnimationUtils.loadAnimation(this,
                R.anim.legacy_right_out);
    }

    private void setupDefaults() {
        // The statistics load runs synchronously on the calling thread, before the graph work is
        // queued.
        loadStatistics();
        // Page 1 is the first child added to the flipper, graphView1.
        count = 1;
        // These match the pair used for a backward swipe.
        flipper.setInAnimation(left_in);
        flipper.setOutAnimation(right_out);
        final Runnable statRunner = new Runnable() {
            @Override
            public void run() {
                // The handler was created in init on the thread running onCreate, so posting to it
                // runs this query and the view building on that thread's looper, after onCreate
                // returns, not on statThread.
                trackerBeanList = CholesterolUtils.getTrackerBeanResultList("SELECT * FROM CHOLESTEROL_TRACKER ORDER BY DATE", GraphStatsActivity.this);
                Log.d("ViewProgressActivity", "CholesterolTrackerBean List Count : " + trackerBeanList.size());
                if(trackerBeanList.size() > 0){
                    // The arithmetic is 1 minus the month difference between the earliest entry
                    // (the first row, since the query orders by DATE) and today. For example, a
                    // returned difference of -5 gives 6, which allows count to reach 6.
                    max_month_view = -(DateConversion.getMonthDifference(trackerBeanList.get(0).getDate(), Calendar.getInstance()) - 1);
                } else {
                    // With no rows, the bound equals the starting count, so no backward swipe is
                    // allowed.
                    max_month_view = 1;
                }
                Log.d("ViewProgressActivity", "CholesterolTrackerBean List Count : " + trackerBeanList.size());
                graphView1 = new GraphView(GraphStatsActivity.this, true);
                graphView2 = new GraphView(GraphStatsActivity.this, false);
                flipper.addView(graphView1.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                flipper.addView(graphView2.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                // The flipper is attached only now, so it is empty and off screen until this
                // runnable has run.
                frameLayout.addView(flipper);
            }
        };
        Thread statThread = new Thread() {
            @Override
            public void run() {
                // The thread does nothing except post; all the real work happens in statRunner.
                mHandler.post(statRunner);
            }
        };
        statThread.start();

    }

    private void setupEvents() {
        // xDown and xUp live in the listener, so each ACTION_UP is compared with the most recent
        // ACTION_DOWN.
        flipper.setOnTouchListener(new View.OnTouchListener() {
            private int xDown, xUp;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xDown = x;
                        break;
                    case MotionEvent.ACTION_UP:
                        xUp = x;
                        // taps are handled by the graph views themselves; only swipes flip months here
                        if (xUp != xDown) {

                            Log.d("GraphStatsActivity","graphView1.isMonthSelected :" + graphView1.isMonthSelected +
                                    " graphView2.isMonthSelected :" + graphView2.isMonthSelected );
                            // A month flip happens only when both graph views report
                            // isMonthSelected.
                            if(graphView1.isMonthSelected
                                    && graphView2.isMonthSelected){
                                // A rightward swipe (xUp greater than xDown) moves one month into
                                // the past, and a leftward swipe moves back toward the starting
                                // month.
                                if (xUp - xDown > 0) {
                                    if (count < max_month_view) {
                                        currentDate = DateConversion.getPreviousMonth(currentDate);
                                        // With two children alternating, an odd count means
                                        // graphView1 is showing, so the page about to appear is
                                        // graphView2. For example, at count 1 graphView2 is loaded
                                        // and shown, and count becomes 2.
                                        if (count % 2 == 0){
                                            graphView1.loadGraphMonthViewList(currentDate);
                                        }
                                        else{
                                            graphView2.loadGraphMonthViewList(currentDate);
                                        }
                                        flipper.setInAnimation(left_in);
                                        flipper.setOutAnimation(right_out);
                                        flipper.showNext();
                                        count++;
                                    }
                                } else {
                                    // The lower bound 1 stops forward swipes at the month init
                                    // started on.
                                    if (count > 1) {
                                        currentDate = DateConversion.getNextMonth(currentDate);
                                        // Going the other way, count 2 means graphView2 is
                                        // showing, so graphView1 is reloaded before showPrevious
                                        // brings it back.
                                        if (count % 2 == 0) {
                                            graphView1.loadGraphMonthViewList(currentDate);
                                        } else {
                                            graphView2.loadGraphMonthViewList(currentDate);
                                        }
                                        flipper.setInAnimation(right_in);
                                        flipper.setOutAnimation(left_out);
                                        flipper.showPrevious();
                                        count--;
                                    }
                                }
                            }
                            Log.d("GraphStatsActivity", "Month :" +
                                    DateConversion.calendarToStringWithSlash(currentDate));
                        }


                }
                // Returning true for every event, including ACTION_DOWN, is what keeps ACTION_UP
                // arriving at this listener.
                return true;
            }
        });
    }

    private void loadStatistics(){
        // Each aggregate query returns a single row even when the table is empty; its columns are
        // then NULL, which the standard SQLite cursor reads through getInt as 0.
        Cursor resultSet = Constants.getDBConnection(this).select("SELECT avg(total),avg(ldl),avg(hdl),avg(tri) FROM CHOLESTEROL_TRACKER");
        if (resultSet.getCount() > 0){
            if(resultSet.moveToNext()) {
                // getInt drops the fraction of the SQL averages, so an average of 197.8 is shown
                // as 197.
                int totalVol = resultSet.getInt(0);
                int ldlVol = resultSet.getInt(1);
                int hdlVol = resultSet.getInt(2);
                int triVol = resultSet.getInt(3);
                avgTotal.setText(Integer.toString(totalVol));
                avgLDL.setText(Integer.toString(ldlVol));
                avgHDL.setText(Integer.toString(hdlVol));
                avgTRI.setText(Integer.toString(triVol));
            }
        }
        // Each cursor is closed before the variable is reused for the next query.
        resultSet.close();
        resultSet = Constants.getDBConnection(this).select("SELECT min(total),min(ldl),min(hdl),min(tri) FROM CHOLESTEROL_TRACKER");
        if (resultSet.getCount() > 0){
            if(resultSet.moveToNext()) {
                int totalVol = resultSet.getInt(0);
                int ldlVol = resultSet.getInt(1);
                int hdlVol = resultSet.getInt(2);
                int triVol = resultSet.getInt(3);
                minTotal.setText(Integer.toString(totalVol));
                minLDL.setText(Integer.toString(ldlVol));
                minHDL.setText(Integer.toString(hdlVol));
                minTRI.setText(Integer.toString(triVol));
            }
        }

        resultSet.close();
        // The max block mirrors the min and avg blocks; only the aggregate function and the target
        // TextViews differ.
        resultSet = Constants.getDBConnection(this).select("SELECT max(total),max(ldl),max(hdl),max(tri) FROM CHOLESTEROL_TRACKER");
        if (resultSet.getCount() > 0){
            if(resultSet.moveToNext()) {
                int totalVol = resultSet.getInt(0);
                int ldlVol = resultSet.getInt(1);
                int hdlVol = resultSet.getInt(2);
                int triVol = resultSet.getInt(3);
                maxTotal.setText(Integer.toString(totalVol));
                maxLDL.setText(Integer.toString(ldlVol));
                maxHDL.setText(Integer.toString(hdlVol));
                maxTRI.setText(Integer.toString(triVol));
            }
        }
        // Closing this last cursor releases the final query's result.
        resultSet.close();
    }



}
