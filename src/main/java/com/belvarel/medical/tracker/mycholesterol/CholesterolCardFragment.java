/*
 * Renders the cholesterol tracker card and sends the user to the other cholesterol screens.
 * onCreateView inflates the card, shows the device-encryption warning, enables the options menu
 * and wires the empty-state image, empty text and add button to one click handler that opens the
 * main screen. The menu opens the entry screen for a result, an info screen given the raw
 * cholesterol resource, or the graph screen. When the entry or settings screen finishes with
 * REFRESH_ACTIVITY, loadListViewContent rebuilds the list from CHOLESTEROL_TRACKER as one section
 * per year, so it depends on mListView having been set by onCreateView.
 */
package com.belvarel.medical.tracker.mycholesterol;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.tracker.deprecated.trackerutils.MigraineInfoActivity;
import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;
import com.belvarel.medical.tracker.mycholesterol.graph.GraphStatsActivity;
import com.belvarel.medical.tracker.mycholesterol.home.EntryScreenActivity;
import com.belvarel.medical.tracker.mycholesterol.home.MainScreenActivity;
import com.belvarel.medical.tracker.mycholesterol.home.MainScreenListingAdapter;
import com.belvarel.medical.tracker.mycholesterol.home.SeparatedListAdapter;
import com.belvarel.medical.utils.DateConversion;
import com.belvarel.medical.utils.UIWarnings;

import java.util.ArrayList;
import java.util.Calendar;

public class CholesterolCardFragment extends CardFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and dereferenced by loadListViewContent, so the view must exist before a
     * refresh result is handled.
     */
    private ListView mListView;

    public CholesterolCardFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.mycholesterol_card, container, false);
        Activity activity = this.getActivity();

        UIWarnings.displayWarningOnDeviceEncryptionStatus(activity);

        assert rootView != null;
        // Without this the fragment's onOptionsItemSelected is not called for the add, info and
        // graph items.
        setHasOptionsMenu(true);

        mListView = (ListView) rootView.findViewById(R.id.listView);
        ImageView emptyImage = (ImageView)rootView.findViewById(android.R.id.empty);
        TextView emptyText = (TextView)rootView.findViewById(R.id.empty_text);
        Button addCholesterol = (Button)rootView.findViewById(R.id.add_cholesterol);

        // All three views share onClick, which does not check which view was tapped, so each opens
        // the same main screen.
        emptyImage.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        addCholesterol.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card's own buttons open the main screen without a result, so the list is also
        // loaded whenever the card comes back into view.
        loadListViewContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both refresh paths run the same reload; any other pair, such as a CLOSE_ACTIVTY result,
        // leaves the list as it was.
        if (requestCode == Cholesterol_Constants.ENTRY_PAGE
                && resultCode == Cholesterol_Constants.REFRESH_ACTIVITY) {

            loadListViewContent();

        } else if (requestCode == Cholesterol_Constants.SETTINGS_PAGE
                && resultCode == Cholesterol_Constants.REFRESH_ACTIVITY) {

            loadListViewContent();

        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_item_add:
                // Uses request code ENTRY_PAGE so that the entry screen's REFRESH_ACTIVITY result
                // reaches the reload branch in onActivityResult.
                startEntryActivityForResult();
                break;

            case R.id.menu_item_info:
                startActivity(new Intent(getActivity(), MigraineInfoActivity.class).putExtra(Constants.BUNDLE_SELECTION_ID, R.raw.cholesterol));
                break;

            case R.id.menu_item_graph:
                startActivity(new Intent(getActivity(), GraphStatsActivity.class));
                break;

        }
        // The super call runs for every item, including the three handled above, and its return
        // value is what the caller receives.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Always returns a new, empty list.
     */
    public ArrayList<String> getTags() {
        ArrayList<String> tags = new ArrayList<>();
        return tags;
    }

    @Override
    public void onClick(View v) {
        // The literal key matches Cholesterol_Constants.BUNDLE_IDENTIFIER_TRACKER_ID, and tracker
        // id 0 is passed for every click.
        startActivity(new Intent(getActivity(), MainScreenActivity.class).putExtra("TRACKER_ID", 0));
    }

    private void startEntryActivityForResult() {
        startActivityForResult(new Intent(getActivity(), EntryScreenActivity.class).putExtra("TRACKER_ID", 0), Cholesterol_Constants.ENTRY_PAGE);
    }

    private void loadListViewContent() {

        SeparatedListAdapter adapter = new SeparatedListAdapter(getActivity());
        // Returns one row per distinct four-digit year of DATE, e.g. entries spread over two years
        // give two rows, and each row becomes a section headed by that year string.
        Cursor groupByDateResultSet = Constants.getDBConnection(this.getActivity()).select("SELECT STRFTIME(\"%Y\", DATE) FROM CHOLESTEROL_TRACKER GROUP BY STRFTIME(\"%Y\", DATE)");
        if (groupByDateResultSet.getCount() > 0) {
            mListView.setVisibility(View.VISIBLE);
            while (groupByDateResultSet.moveToNext()) {

                String dateString = groupByDateResultSet.getString(0);
                ArrayList<TrackerBean> trackerBeanList = new ArrayList<>();
                // The %%Y survives String.format as %Y for SQLite's STRFTIME, while %s takes the
                // year from the outer cursor; rows come back oldest first.
                Cursor resultSet = Constants.getDBConnection(this.getActivity()).select(String.format("SELECT * FROM CHOLESTEROL_TRACKER WHERE STRFTIME(\"%%Y\", DATE) = '%s' ORDER BY DATE", dateString));
                if (resultSet.getCount() > 0) {

                    while (resultSet.moveToNext()) {

                        int id = resultSet.getInt(resultSet.getColumnIndex("ID"));
                        // DATE is read with the yyyy-MM-dd pattern, matching the format STRFTIME
                        // grouped on above.
                        Calendar date = DateConversion.convertStringToCalendar(resultSet.getString(resultSet.getColumnIndex("DATE")), "yyyy-MM-dd");
                        int total = resultSet.getInt(resultSet.getColumnIndex("TOTAL"));
                        int ldl = resultSet.getInt(resultSet.getColumnIndex("LDL"));
                        int hdl = resultSet.getInt(resultSet.getColumnIndex("HDL"));
                        int tri = resultSet.getInt(resultSet.getColumnIndex("TRI"));
                        String comment = resultSet.getString(resultSet.getColumnIndex("COMMENTS"));

                        trackerBeanList.add(new TrackerBean(id, total, ldl, hdl, tri, comment, date));
                    }
                }

                // Each per-year cursor is closed before the next year is queried, so at most two
                // cursors are open at once.
                resultSet.close();

                MainScreenListingAdapter mainScreenListingAdapter = new MainScreenListingAdapter(getActivity(),
                        R.layout.mycholesterol_mainscreen_list, trackerBeanList);

                adapter.addSection(groupByDateResultSet.getString(0), mainScreenListingAdapter);
            }
        } else {
            mListView.setAdapter(new MainScreenListingAdapter(getActivity(), R.layout.mycholesterol_mainscreen_list, new ArrayList<TrackerBean>()));
        }

        // The year cursor is closed only after the loop, because the loop also reads each section
        // header from it.
        groupByDateResultSet.close();
        mListView.setAdapter(adapter);
    }
}
