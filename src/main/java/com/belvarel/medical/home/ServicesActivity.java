/*
 * Shows a list of hospital-service actions built from three parallel resource arrays and
 * dispatches a tapped row to the action stored on it. onCreate must call makeList before binding
 * the list view, because the adapter it sets is created there. In onItemClick an action with a
 * fragment never starts its intent, and a fragment whose class is already on screen ends the click
 * early, so its menu strategy does not run.
 */
package com.belvarel.medical.home;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belvarel.adapters.HomeMenuAdapter;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.CustomAction;
import com.belvarel.medical.utils.MenuConflater;
import com.negusoft.holoaccent.activity.AccentActivity;

import java.util.ArrayList;
import java.util.List;

public class ServicesActivity extends AccentActivity implements AdapterView.OnItemClickListener {
    /**
     * Starts empty and is replaced by makeList; the adapter is built from whatever list makeList
     * leaves here.
     */
    protected List<CustomAction> mCustomActions = new ArrayList<>();
    protected HomeMenuAdapter mHomeMenuAdapter;
    private AbsListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        // Must precede setAdapter, otherwise mHomeMenuAdapter is still null when it is bound.
        makeList();
        // Cast to AbsListView so the layout may hold either a ListView or a GridView under
        // android.R.id.list.
        mListView = (AbsListView) findViewById(android.R.id.list);
        mListView.setAdapter(mHomeMenuAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.services, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any further action, so the superclass never sees
        // it.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each list row carries its CustomAction as the view tag. The action either starts an
     * intent, swaps a fragment into the content frame, and/or runs its menu strategy.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            CustomAction action = (CustomAction) view.getTag();
            if (action.getTracker() != null && !"".equalsIgnoreCase(action.getTracker())) {
            }

            Fragment fragment = action.getFragment();
            // The intent is used only when the action has no fragment, with the refresh constant
            // as the request code.
            if (fragment == null && action.getIntent() != null) {
                startActivityForResult(action.getIntent(), Constants.RESULT_CODE_REFRESH_ACTIVITY);
            }

            if (fragment != null) {
                //swap the fragment in the content_frame.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The back-stack entry is named by the action title; popping it reverses both the
                // remove and the add below.
                ft.addToBackStack(action.getTitle());
                //get the fragment currently shown
                Fragment oFrag = getFragmentManager().findFragmentById(R.id.content_frame);

                //same fragment class already shown: nothing more happens
                if (oFrag != null && oFrag.getClass().equals(fragment.getClass())) {
                    // Returning here leaves the transaction uncommitted and also skips the menu
                    // strategy at the end.
                    return;
                }
                if (oFrag != null) {
                    ft.remove(oFrag);
                }

                // Uses add after an explicit remove of the current fragment, so exactly one
                // fragment ends up in content_frame.
                ft.add(R.id.content_frame, fragment);
                ft.commit();
            }

            if (action.getMenuStrategy() != null) {
                action.getMenuStrategy().execute(this);
            }
        } catch (Exception e) {
            // A row tag that is not a CustomAction ends here as a ClassCastException, and a null
            // tag as a NullPointerException from the tracker check; either way the click does
            // nothing visible.
            e.printStackTrace();
        }
    }

    /**
     * The titles, activities and trackers arrays are read in parallel, one entry per row; a
     * subclass may override this to build a different list, since onCreate only uses the adapter
     * left in mHomeMenuAdapter.
     */
    protected void makeList(){
        mCustomActions = MenuConflater
                .inflateFromResourcesWithNoIconAndNoSubtext(this, R.array.hospital_services_titles,
                        R.array.hospital_services_activities, R.array.hospital_services_trackers);
        mHomeMenuAdapter = new HomeMenuAdapter(this, mCustomActions);
    }
}
