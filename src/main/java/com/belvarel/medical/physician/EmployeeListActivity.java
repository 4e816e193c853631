/*
 * Shows a paged, searchable staff directory. Creating the adapter calls updateList, which fetches
 * one page from the employees endpoint using the current offset and search text. Each page is
 * appended to the adapter, and the adapter asks for the next page as rows near the end are drawn.
 * Typing in the search view clears the list, resets the offset and refetches with the new text.
 * Tapping a row opens EmployeeInfoActivity for that employee's id.
 */
package com.belvarel.medical.physician;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.Employee;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.negusoft.holoaccent.AccentHelper;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

public class EmployeeListActivity extends ListActivity
        implements EmployeeListAdapter.EmployeeUpdater {

    private View mActionBarMenuView;
    private TextView mActionBarTextView;

    private String url;
    private EmployeeListAdapter mEmployeeListAdapter;
    private ArrayList<Employee> list = new ArrayList<>();

    private SearchView mSearchView;
    private String filter = "";
    /**
     * Kept as a string because it is sent directly as a query value. It counts the employees
     * already loaded for the current filter.
     */
    private String mOffset = String.valueOf(0);
    /**
     * The pending page request. updateList starts a new one only when this is null or done, so
     * calls made while a request is in flight are dropped.
     */
    private Future<EmployeeWrapper> mFutureOffset;
    private final AccentHelper mAccentHelper = new AccentHelper();

    /**
     * used to wrap employees in a List
     */
    private class EmployeeWrapper {
        /**
         * The count value from each response, passed to the adapter along with the page.
         */
        int count;
        ArrayList<Employee> employees;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.staff_list);

        getActionBar().setTitle("Staff Directory");

        url = String.format(getString(R.string.hospital_uri_format), getString(R.string.bundle_id), "employees");
        // The adapter constructor calls updateList on this activity, so the first page request
        // starts here. Its callback runs later and uses mEmployeeListAdapter, which is assigned on
        // the next line.
        setListAdapter(new EmployeeListAdapter(this, this));
        mEmployeeListAdapter = (EmployeeListAdapter) getListAdapter();
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // A null item opens nothing.
        final Employee emp = (Employee) mEmployeeListAdapter.getItem(position);
        if (emp != null) {
            startActivity(new Intent(this, EmployeeInfoActivity.class).putExtra(Constants.BUNDLE_SELECTION_ID, emp.id));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.employee_list_menu, menu);

        final MenuItem item = menu.findItem(R.id.menu_search);
        mSearchView = (SearchView) item.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The query is lowercased before it is stored as the search parameter.
                final String text = String.valueOf(s).toLowerCase();
                // Clearing the rows and resetting the offset to 0 first makes the next request
                // start a fresh result set for the new text.
                if (mFutureOffset != null) {
                    mFutureOffset.cancel();
                    mFutureOffset = null;
                }
                mEmployeeListAdapter.clear();
                mOffset = String.valueOf(0);
                filter = text;
                updateList();
                return true;
            }
        });

        mSearchView.invalidate();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen keeps the filter, offset and rows, so paging goes on where it was.
    }


    @Override
    public void updateList() {
        if (mFutureOffset == null || mFutureOffset.isDone()) {
            mFutureOffset = Ion.with(this, url)
                    .addQuery("offset", mOffset)
                    .addQuery("search", filter)

            .as(new TypeToken<EmployeeWrapper>() {
        }).setCallback(new FutureCallback<EmployeeWrapper>() {
            @Override
            public void onCompleted(final Exception e, final EmployeeWrapper empWrapper) {
                if (e instanceof CancellationException) {
                    // cancelled for a newer search; its rows are not wanted
                    return;
                }
                if (e != null) {
                    Toast.makeText(EmployeeListActivity.this, R.string.unable_to_save_axial, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } else {
                    // Advances the offset by the page size. With offset 20 and 25 employees
                    // returned, lastIndex is 24 and the offset becomes 45; an empty page leaves it
                    // unchanged.
                    int lastIndex = empWrapper.employees.size() - 1;
                    if (lastIndex > -1) {
                        mOffset = String.valueOf(Integer.parseInt(mOffset) + lastIndex + 1);
                    }
                    mEmployeeListAdapter.update(empWrapper.employees, empWrapper.count);
                }
            }
        });
    }
}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Resources getResources() {
        // Resources are wrapped by AccentHelper so the accent color is applied
        return mAccentHelper.getResources(this, super.getResources());
    }
}
