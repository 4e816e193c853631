/*
 * Shows a list of location categories and opens LocationFragment with the chosen category, or with
 * text typed in the action bar, as its search string. onCreateView seeds four fixed categories and
 * starts the locations request. When the reply arrives, each non-empty speciality not already
 * listed (ignoring case) is appended and the list adapter is set. Both ways of choosing push
 * LocationFragment onto the back stack, so back returns to this list.
 */
package com.belvarel.medical.location;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.R;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This is the fragment used to show list of categories currently supported in mobile application.
 * This list will launch the map/list with the speciality/category set to the search string
 * which will then automatically show the matching hospitals.
 */
public class MapCategoryFragment extends ListFragment implements AdapterView.OnItemClickListener {

    /**
     * The activity hosting this fragment
     */
    private Activity mAxialFragmentActivity;

    /**
     * This is the list of speciality of a hospital clubbed with some notable hospital specialities
     */
    private String[] mSpeciality = new String[0];
    /**
     * Generic adapter that will be used to setup the speciality list at the end
     */
    private ArrayAdapter<String> mAdapter;
    /**
     * Keeps a reference to the location list fetched from web service
     */
    private ArrayList<BranchLocation> mLocationsFromWebService;

    /**
     * A public no-argument constructor lets the framework recreate the fragment, for example after
     * a configuration change.
     */
    public MapCategoryFragment() {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mAxialFragmentActivity is set in onCreateView, which the framework calls before this
        // method, so it is available here. Row taps go to onItemClick.
        final ListView lv = getListView();
        if (lv != null) {
            lv.setOnItemClickListener(this);
            mAxialFragmentActivity.setTitle(R.string.view_locations);
            setHasOptionsMenu(true);
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mapsearch_menu, menu);
        final Activity activity = getActivity();
        if (activity != null) {
            // A new search bar is inflated each time the menu is built. Its filter button is
            // hidden because this screen offers only text search.
            final View actionBarMenuView = activity.getLayoutInflater().inflate(R.layout.search_dialog_ro, null, false);
            //Setup all the action bar elements for finding locations
            if (actionBarMenuView != null) {
                actionBarMenuView.findViewById(R.id.filter).setVisibility(View.INVISIBLE);
                final EditText editSearchText = (EditText) actionBarMenuView.findViewById(R.id.editSearch);

                //handle search entry
                editSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        //A key press is treated as "done", otherwise the keyboard's action id is used
                        int action = actionId;
                        // Any key-down event counts as DONE whatever the action id, so pressing
                        // Enter opens the search. Other action ids, such as IME_ACTION_SEARCH,
                        // fall through to return false.
                        switch (null != event && event.getAction() == KeyEvent.ACTION_DOWN ? EditorInfo.IME_ACTION_DONE : action) {
                            case EditorInfo.IME_ACTION_UNSPECIFIED:
                            case EditorInfo.IME_ACTION_GO:
                            case EditorInfo.IME_ACTION_DONE: {
                                final FragmentManager fragmentManager = getFragmentManager();
                                if (fragmentManager != null) {
                                    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.addToBackStack(null);
                                    final LocationFragment locationFragment = new LocationFragment();
                                    // The typed text becomes the new fragment's search string,
                                    // even when it is empty.
                                    locationFragment.setSearchString(String.valueOf(v.getText()));
                                    fragmentTransaction.replace(R.id.content_frame, locationFragment);
                                    fragmentTransaction.commit();
                                    return true;
                                }
                            }
                        }
                        // Reached for unhandled actions, or when there is no FragmentManager, so
                        // the editor keeps its default handling.
                        return false;
                    }
                });
                //Add the action bar menu item view to the menu
                final MenuItem menuSearch = menu.findItem(R.id.menu_search);
                if (menuSearch != null) {
                    menuSearch.setActionView(actionBarMenuView);
                    super.onCreateOptionsMenu(menu, inflater);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final FragmentManager fragmentManager = getFragmentManager();
        // Without a FragmentManager every item returns false and never reaches super. Only home is
        // handled here.
        if (fragmentManager == null) {
            return false;
        } else {
            switch (item.getItemId()) {
                case android.R.id.home: {
                    fragmentManager.popBackStack();
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mAxialFragmentActivity = getActivity();
        //Build the speciality list
        //Categories that will be added by default to the list of map categories

        final ArrayList<String> specialityList = new ArrayList<String>();
        // These four categories always head the list, in this order, ahead of any speciality from
        // the server.
        Collections.addAll(specialityList, new String[]{"Main Campus", "Emergency Department", "Urgent Care", "Medical Network"});

        // The request starts each time the view is created. The adapter is set only in the
        // callback, so the list stays empty until the reply arrives, and it stays empty if the
        // request fails.
        Ion.with(getActivity(), String.format(getString(R.string.hospital_uri_format), getString(R.string.bundle_id), "locations"))
                .as(new TypeToken<ArrayList<BranchLocation>>() {
                }).setCallback(new FutureCallback<ArrayList<BranchLocation>>() {
                    @Override
                    public void onCompleted(Exception e, ArrayList<BranchLocation> result) {
                        Activity activity = getActivity();
                        if (e != null) {
                            if (activity != null) {
                                Toast.makeText(activity, R.string.network_connectivity_failed, Toast.LENGTH_LONG).show();
                            }

                            e.printStackTrace();
                        } else {
                            mLocationsFromWebService = result;
                            boolean addAxial;
                            String str;
                            for (BranchLocation locationSearchBean : mLocationsFromWebService) {
                                addAxial = false;
                                // Duplicates are checked ignoring case against everything already
                                // listed, fixed categories included. A server specialty "urgent
                                // care" is therefore not added again, and new specialities are
                                // appended in reply order with the first spelling kept.
                                str = locationSearchBean.specialty;
                                if (!"".equalsIgnoreCase(str)) {
                                    for (String added : specialityList) {
                                        //search specialityList to see if an add candidate already exists in the list
                                        if (added.equalsIgnoreCase(str)) {
                                            addAxial = true;
                                            break;
                                        }
                                    }
                                    //found new speciality
                                    if (!addAxial) {
                                        specialityList.add(str);
                                    }
                                }
                            }

                            //set the related arrays and initialize adapter for setting the list
                            mSpeciality = new String[0];
                            mSpeciality = (specialityList.toArray(mSpeciality));
                            // Uses the activity saved in onCreateView; each category string
                            // becomes one row.
                            mAdapter = new ArrayAdapter<String>(mAxialFragmentActivity, R.layout.home_list, mSpeciality);
                            setListAdapter(mAdapter);
                        }
                    }
                });
        // Returns the standard ListFragment view at once; the categories are filled in later by
        // the callback.
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            final LocationFragment locationFragment = new LocationFragment();
            // The adapter's items are the category strings, so the tapped row's value is passed on
            // as the search string.
            final String searchString = (String) parent.getItemAtPosition(position);
            locationFragment.setSearchString(searchString);
            fragmentTransaction.replace(R.id.content_frame, locationFragment);
            fragmentTransaction.commit();
        }
    }
}
