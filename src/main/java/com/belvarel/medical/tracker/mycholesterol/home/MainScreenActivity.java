/*
 * Shows all saved cholesterol readings grouped into one section per year, and opens the add, edit,
 * graph and info screens. loadListViewContent queries the distinct years, then each year's
 * readings in date order. It turns those rows into TrackerBean lists and wraps each list in a
 * MainScreenListingAdapter section of a SeparatedListAdapter. Tapping a row or adding opens
 * EntryScreenActivity with request code 1, and when it returns 30 the whole list is rebuilt from
 * the database.
 */
package com.belvarel.medical.tracker.mycholesterol.home;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.database.DBSQLite;
import com.belvarel.medical.tracker.deprecated.trackerutils.MigraineInfoActivity;
import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;
import com.belvarel.medical.tracker.mycholesterol.graph.GraphStatsActivity;
import com.belvarel.medical.utils.DateConversion;
import com.belvarel.medical.utils.UIWarnings;

import java.util.ArrayList;
import java.util.Calendar;

public class MainScreenActivity extends BaseActivity
{
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycholesterol_mainscreen);

        UIWarnings.displayWarningOnDeviceEncryptionStatus(this);

        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id)
            {
                // The clicked item is cast to TrackerBean. If it is null, the bundle stays empty
                // and the entry screen opens in add mode, because its TRACKER_ID lookup then
                // defaults to 0.
                TrackerBean tb = (TrackerBean) parentView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                if (tb != null)
                {
                    bundle.putInt("TRACKER_ID", tb.getTrackerID());
                }
                Intent myIntent = new Intent(MainScreenActivity.this, EntryScreenActivity.class);
                myIntent.putExtras(bundle);
                startActivityForResult(myIntent, 1);
            }
        });

        loadListViewContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result 30 means the entry screen saved. Both request codes reload the list, though this
        // class starts activities only with code 1.
        if (requestCode == 1 && resultCode == 30)
        {
            loadListViewContent();
        }
        else if (requestCode == 3 && resultCode == 30)
        {
            loadListViewContent();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mycholesterol_mainscreen_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_item_add:
                startEntryActivityForResult();
                break;
            case R.id.menu_item_info:
                startActivity(new Intent(this, MigraineInfoActivity.class).putExtra(Constants.BUNDLE_SELECTION_ID, R.raw.cholesterol));
                break;
            case R.id.menu_item_graph:
                startActivity(new Intent(this, GraphStatsActivity.class));
                break;
        }
        // Returns the superclass result even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does the same as the add menu item. The public signature taking a View is the form Android
     * needs for click handlers named in a layout.
     */
    public void onClick(View v)
    {
        startEntryActivityForResult();
    }

    private void startEntryActivityForResult()
    {
        // TRACKER_ID 0 puts EntryScreenActivity in add mode, with defaults and today's date.
        Intent intent = new Intent(this, EntryScreenActivity.class).putExtra("TRACKER_ID", 0);
        startActivityForResult(intent, 1);
    }

    /**
     * Builds a new adapter from the database on every call instead of updating the old one, so any
     * save or edit appears after a reload.
     */
    private void loadListViewContent()
    {
        SeparatedListAdapter separatedListAdapter = new SeparatedListAdapter(this);
        DBSQLite mDB;
        String sql;

        mDB = Constants.getDBConnection(this);

        // Returns one row per distinct year of DATE. Column 0 holds the year, which is used both
        // in the next query and as the section header.
        sql = "SELECT STRFTIME(\"%Y\", DATE) FROM CHOLESTEROL_TRACKER GROUP BY STRFTIME(\"%Y\", DATE)";
        Cursor myCursor = mDB.select(sql);
        if (myCursor.getCount() > 0)
        {
            listView.setVisibility(View.VISIBLE);
            while (myCursor.moveToNext())
            {
                ArrayList<TrackerBean> trackerBeanList = new ArrayList<>(); // reset array on each iteration
                int trackerID;
                String dateString;
                Calendar trackerDate;
                int totalValue;
                int ldlValue;
                int hdlValue;
                int triValue;
                String comment;
                TrackerBean tb;

                // String.format turns %% into a single %, leaving SQLite's %Y, and puts the year
                // into %s. For a year Y, the query becomes STRFTIME("%Y", DATE) = 'Y'.
                sql = "SELECT * FROM CHOLESTEROL_TRACKER WHERE STRFTIME(\"%%Y\", DATE) = '%s' ORDER BY DATE";
                sql = String.format(sql, myCursor.getString(0));

                // ORDER BY DATE lists each section's readings oldest first.
                Cursor myReadingsCursor = Constants.getDBConnection(this).select(sql);
                if (myReadingsCursor.getCount() > 0)
                {
                    while (myReadingsCursor.moveToNext())
                    {
                        trackerID = myReadingsCursor.getInt(myReadingsCursor.getColumnIndex("ID"));
                        dateString = myReadingsCursor.getString(myReadingsCursor.getColumnIndex("DATE"));
                        trackerDate = DateConversion
                                .convertStringToCalendar(dateString, "yyyy-MM-dd");
                        totalValue = myReadingsCursor.getInt(myReadingsCursor.getColumnIndex("TOTAL"));
                        ldlValue = myReadingsCursor.getInt(myReadingsCursor.getColumnIndex("LDL"));
                        hdlValue = myReadingsCursor.getInt(myReadingsCursor.getColumnIndex("HDL"));
                        triValue = myReadingsCursor.getInt(myReadingsCursor.getColumnIndex("TRI"));
                        comment = myReadingsCursor.getString(myReadingsCursor.getColumnIndex("COMMENTS"));

                        tb = new TrackerBean(trackerID, totalValue, ldlValue, hdlValue, triValue, comment, trackerDate);
                        trackerBeanList.add(tb);
                    }
                }
                myReadingsCursor.close();

                MainScreenListingAdapter mainScreenListingAdapter;
                mainScreenListingAdapter = new MainScreenListingAdapter(this, R.layout.mycholesterol_mainscreen_list, trackerBeanList);
                // The year string is the section label, and the sections are added in the order
                // the year cursor returns them.
                separatedListAdapter.addSection(myCursor.getString(0), mainScreenListingAdapter);
            }
        }
        else
        {
            ArrayList<TrackerBean> trackerBeanList = new ArrayList<>();
            MainScreenListingAdapter mainScreenListingAdapter;
            mainScreenListingAdapter = new MainScreenListingAdapter(this, R.layout.mycholesterol_mainscreen_list, trackerBeanList);
            listView.setAdapter(mainScreenListingAdapter);

        }

        myCursor.close();
        listView.setAdapter(separatedListAdapter);

    }
}
