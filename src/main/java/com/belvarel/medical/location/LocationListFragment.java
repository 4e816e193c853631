/*
 * Shows hospital branch locations fetched from the back end as a list that can be searched by
 * text, filtered by speciality and re-sorted by distance from a chosen address. onViewCreated
 * builds the action bar search view, reads a last known device location and calls fetchLocations.
 * The network callback stores the reply in mLocationsFromWebService, and locationSearchListReady
 * then builds the adapter and the speciality list and replays any pending speciality index or
 * search string. Later calls from the search dialog, the filter dialog and address changes each
 * build a new ordered copy of the fetched list and pass it to mLocationListAdapter.resetListings,
 * leaving the fetched list itself unsorted. Every ordering goes through orderLocationBeans, and
 * its comparators turn ties into -1.
 */
package com.belvarel.medical.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.R;
import com.belvarel.medical.utils.LoggingUtils;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * This fragment will load the locations primarily the hospitals from the back end server
 * and display them in the fragment as a list
 */
public class LocationListFragment extends ListFragment implements UpdatableLocationFragment {
    /**
     * Hold a reference to the action bar search view
     */
    private View mActionBarMenuView;
    /**
     * Hold a reference to the plain action bar text
     */
    private TextView mActionBarTextView;
    /**
     * Pending search text that locationSearchListReady replays once the list arrives; null or
     * empty means no text search is replayed. After a replayed speciality filter it holds that
     * speciality's name.
     */
    private String mSearchString;
    /**
     * The activity hosting this fragment
     */
    private Activity mAxialFragmentActivity;
    /**
     * Current location of the user used to calculate distance of hospitals from the user automatically
     */
    protected Location mLocation;
    /**
     * Custom adapter that matches the BranchLocation to the desired view
     */
    LocationListAdapter mLocationListAdapter;
    /**
     * Keeps a reference to the location list fetched from web service
     */
    private ArrayList<BranchLocation> mLocationsFromWebService;
    /**
     * Keeps track of the currently selected specialities from all that are available
     * set the value to -1 to denote nothing selected
     */
    private int mSpecialitySelected = -1;
    /**
     * the currently set address
     */
    Address mAddress;
    /**
     * Will compare BranchLocations by distance, then by name
     */
    Comparator<BranchLocation> mDistanceComparator = new Comparator<BranchLocation>() {
        // Distances within 0.01 of each other fall back to name order. Outside that band the
        // difference is scaled by 100 and truncated, so 5.0 vs 2.0 gives 300 and nearer locations
        // sort first. The band |d| < 0.01 is exactly where (int) (100 * d) would truncate to zero,
        // so no pair ever compares as equal.
        @Override
        public int compare(BranchLocation lhs, BranchLocation rhs) {
            double difference = lhs.getDistance() - rhs.getDistance();

            //Do NOT return zero otherwise all equally distant locations won't make it to the array list.
            if (difference < 0.01 && difference > -0.01) {
                // A null left-hand name yields -1, which puts that location first.
                int byName = lhs.name != null ? lhs.name.compareTo(rhs.name) : -1;
                return byName == 0 ? -1 : byName;
            }
            return (int) (100 * difference);
        }
    };

    /**
     * Will compare BranchLocations by name, ignoring case
     */
    Comparator<BranchLocation> mNameComparator = new Comparator<BranchLocation>() {
        // Names are compared ignoring case, so "clinic" and "Clinic" count as a tie, and the tie
        // becomes -1. A null left-hand name also yields -1.
        @Override
        public int compare(BranchLocation lhs, BranchLocation rhs) {
            int difference = lhs.name != null ? lhs.name.compareToIgnoreCase(rhs.name) : -1;

            //Do NOT return zero otherwise all equally named locations won't make it to the array list.
            return difference == 0 ? -1 : difference;
        }
    };

    /**
     * Distinct speciality names from the last fetch, sorted ignoring case and indexed by
     * mSpecialitySelected. It is empty until updateListViewFromWebService fills it, so the filter
     * dialog offers no choices before the fetch completes.
     */
    private String[] mSpecialityString = new String[0];

    /**
     * @return the index of the currently selected speciality
     */
    @Override
    public int getSpecialitySelected() {
        return mSpecialitySelected;
    }

    /**
     * @param specialitySelected the index of speciality selected
     */
    @Override
    public void setSpecialitySelected(int specialitySelected) {
        this.mSpecialitySelected = specialitySelected;
    }

    /**
     * @return the specialities loaded from the web service
     */
    @Override
    public String[] getSpecialityString() {
        return mSpecialityString;
    }

    /**
     * Handle to the request started by fetchLocations; the data itself arrives through the
     * callback, not through this field.
     */
    Future<ArrayList<BranchLocation>> loading;

    /**
     * Try to fetch the list of hospitals
     */
    private void fetchLocations() {
        // The URL is the hospital_uri_format resource filled with the bundle id and "locations",
        // and the JSON reply is parsed into a list of BranchLocation.
        loading = Ion.with(getActivity(), String.format(getString(R.string.hospital_uri_format), getString(R.string.bundle_id), "locations"))
                .as(new TypeToken<ArrayList<BranchLocation>>() {
                }).setCallback(new FutureCallback<ArrayList<BranchLocation>>() {
                    @Override
                    public void onCompleted(Exception e, ArrayList<BranchLocation> result) {
                        // getActivity returns null once the fragment is detached, so the failure
                        // toast is shown only while it is still attached.
                        final Activity activity = getActivity();
                        if (e != null) {
                            if (activity != null) {
                                Toast.makeText(activity, R.string.network_connectivity_failed, Toast.LENGTH_LONG).show();
                            }

                            e.printStackTrace();
                        } else {
                            // The raw reply is kept in server order as the source for every later
                            // search, filter and re-sort.
                            mLocationsFromWebService = result;
                            locationSearchListReady();
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAddressChange(Address address) {
        // Ignored until both an address and the fetched list exist. The same callback that sets
        // the list also creates the adapter, so resetListings has a target.
        if (address != null && mLocationsFromWebService != null) {
            mAddress = address;
            float[] result = new float[3];
            for (BranchLocation locationBean : mLocationsFromWebService) {
                // Location.distanceBetween writes the distance in metres into result[0]. It is
                // stored on each bean so the distance comparator can order the list nearest first.
                Location.distanceBetween(locationBean.latitude, locationBean.longitude, address.getLatitude(), address.getLongitude(), result);
                locationBean.setDistance(result[0]);
            }
            mLocationListAdapter.resetListings(orderLocationBeans(mLocationsFromWebService, mDistanceComparator));
        }
    }

    /**
     * Orders a list of locations using the given comparator
     *
     * @param unsortedBeans
     * @param comparator
     * @return ordered collection of BranchLocations
     */
    private ArrayList<BranchLocation> orderLocationBeans(ArrayList<BranchLocation> unsortedBeans, Comparator<BranchLocation> comparator) {
        // The TreeSet does the sorting. Because both comparators turn ties into -1, every input
        // entry is kept, duplicates included. The result is a new list and the input is left
        // untouched; empty input gives an empty list.
        final TreeSet<BranchLocation> tree = new TreeSet<>(comparator);
        for (BranchLocation lsb : unsortedBeans) {
            tree.add(lsb);
        }

        final ArrayList<BranchLocation> locationSearchBeanArrayList = new ArrayList<>(tree.size());
        locationSearchBeanArrayList.addAll(tree);

        return locationSearchBeanArrayList;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        mAxialFragmentActivity = getActivity();
        mAxialFragmentActivity.setTitle(R.string.empty);
        final Activity activity = getActivity();
        // The search bar is inflated once here and reused by onCreateOptionsMenu as the action
        // view of the search item.
        mActionBarMenuView = activity.getLayoutInflater().inflate(R.layout.search_dialog_ro, null, false);
        //Setup all the action bar elements for finding locations
        if (mActionBarMenuView != null) {
            mActionBarTextView = (TextView) mActionBarMenuView.findViewById(R.id.editSearch);
        }
        // Tapping the bar's text opens the search dialog instead of editing the text in place.
        mActionBarTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }
        });
        mActionBarMenuView.findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog checks the current selection, and -1 checks no row. Tapping a row
                // stores its index at once. OK applies it through specialitiesSelected, while
                // Cancel clears it to -1 and restores the full list, nearest first.
                new AlertDialog.Builder(activity).setTitle(R.string.speciality_list_header).setSingleChoiceItems(getSpecialityString(), getSpecialitySelected(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setSpecialitySelected(i);
                    }
                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        specialitiesSelected();
                        dialog.dismiss();
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        setSpecialitySelected(-1);
                        resetFilter();
                        dialog.dismiss();
                    }
                }).show();
            }

        });

        LocationManager mLocationManager = (LocationManager) mAxialFragmentActivity.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(false) also lists disabled providers. The first provider with a cached fix
        // is used, and mLocation stays null if none has one. The adapter receives it when the list
        // is built.
        List<String> providers = mLocationManager.getProviders(false);
        //if we have more than one location providers, let's see if any returns a known location
        for (String provider : providers) {
            mLocation = mLocationManager.getLastKnownLocation(provider);
            if (mLocation != null) {
                break;
            }
        }

        // Called last, so the search bar and mLocation are already set when the callback builds
        // the list.
        fetchLocations();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mapsearch_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        if (menuItem != null) {
            menuItem.setActionView(mActionBarMenuView);
        }
        if (mAxialFragmentActivity != null) {
            // Keeps the soft keyboard hidden and stops the window from resizing or panning while
            // this menu is shown.
            mAxialFragmentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns false, without showing anything, when the fragment has no FragmentManager.
     */
    private boolean showSearchDialog() {
        SearchDialogFragment dialogFragment = new SearchDialogFragment(LocationListFragment.this);
        dialogFragment.setStyle(R.style.TransparentDialogTheme, R.style.TransparentDialogTheme);
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            dialogFragment.show(fragmentManager, "search_dialog");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        getActivity().setTitle(R.string.empty);
        super.onResume();
    }

    @Override
    public void onSearchUpdate(CharSequence newText) {
        // The adapter exists only after a successful fetch, which also guarantees the list that
        // getMatchingString reads. Matches are sorted by name and the text is echoed in the bar.
        if (mLocationListAdapter != null) {
            final ArrayList<BranchLocation> searchBeans = orderLocationBeans(getMatchingString(String.valueOf(newText)), mNameComparator);
            mLocationListAdapter.resetListings(searchBeans);
            mActionBarTextView.setText(newText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final FragmentManager fragmentManager = getFragmentManager();
        switch (item.getItemId()) {
            // The search item opens the dialog and then still reaches super. Home pops the back
            // stack. The map item swaps in LocationFragment without adding to the back stack.
            case R.id.menu_search: {
                showSearchDialog();
                break;
            }
            case android.R.id.home: {
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                }
                return true;
            }
            case R.id.menu_item_map: {
                if (fragmentManager != null) {
                    final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, new LocationFragment());
                    fragmentTransaction.commit();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * This is a custom search method that rather than directly being attached to
     * search view, is manually called to find the locations whose name or speciality
     * contains the given string, ignoring case
     *
     * @param compare the string of which we need the matching locations
     * @return the matching locations
     */
    @Override
    public ArrayList<BranchLocation> getMatchingString(String compare) {
        // The query is trimmed and lower-cased once, so each field only needs lower-casing. For
        // example, " Cardio " matches the specialty "Cardiology". An empty query matches every
        // location whose name or speciality is non-null.
        compare = compare.trim().toLowerCase();
        final ArrayList<BranchLocation> branchLocations = new ArrayList<>();
        boolean addAxial;
        for (BranchLocation locationSearchBean : mLocationsFromWebService) {
            addAxial = (locationSearchBean.name != null && locationSearchBean.name.toLowerCase().contains(compare))
                    || (locationSearchBean.specialty != null && locationSearchBean.specialty.toLowerCase().contains(compare));
            if (addAxial) {
                branchLocations.add(locationSearchBean);
            }
        }
        return branchLocations;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The row's BranchLocation is read back from the list. A null entry shows a toast instead
        // of opening the detail screen.
        final BranchLocation locationBean = (BranchLocation) l.getItemAtPosition(position);
        final Activity activity = getActivity();
        if (locationBean == null) {
            if (activity != null) {
                Toast.makeText(activity, R.string.unable_to_save_axial, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Each field travels as its own extra. The address extra joins street, city, state and
            // postal code as "street city, state code".
            startActivity(new Intent(activity, LocationInfoNoMapActivity.class)
                            .putExtra("LATITUDE", locationBean.latitude)
                            .putExtra("LONGITUDE", locationBean.longitude)
                            .putExtra("HOSPITAL_NAME", locationBean.name)
                            .putExtra("HOSPITAL_TYPE", locationBean.specialty)
                            .putExtra("HOSPITAL_PHONE", locationBean.phone)
                            .putExtra("HOSPITAL_WEB", locationBean.website)
                            .putExtra("HOSPITAL_ADDRESS", locationBean.address + " " + locationBean.city + ", " + locationBean.state + " " + locationBean.postalCode)
            );
        }
    }

    @Override
    public void specialitiesSelected() {
        // Does nothing before the fetch, and with a negative index it leaves the list as it is.
        // Otherwise it shows only the locations whose speciality equals the chosen name ignoring
        // case, nearest first, and puts the name in the bar. The index must be below
        // mSpecialityString.length.
        if (mLocationsFromWebService == null) {
            return;
        }
        final ArrayList<BranchLocation> filteredSearchBeans = new ArrayList<>(mLocationsFromWebService.size());
        if (mSpecialitySelected >= 0) {
            for (BranchLocation locationSearchBean : mLocationsFromWebService) {
                if (mSpecialityString[mSpecialitySelected].equalsIgnoreCase(locationSearchBean.specialty)) {
                    filteredSearchBeans.add(locationSearchBean);
                }
            }
            final ArrayList<BranchLocation> searchBeans = orderLocationBeans(filteredSearchBeans, mDistanceComparator);
            mLocationListAdapter.resetListings(searchBeans);
            mActionBarTextView.setText(mSpecialityString[mSpecialitySelected]);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void updateListViewFromWebService() {
        // The first display is sorted by name. A new adapter, given mLocation, replaces any
        // earlier one.
        final ArrayList<BranchLocation> locationSearchBeans = orderLocationBeans(mLocationsFromWebService, mNameComparator);
        Log.e(LoggingUtils.tagForSelf(this), "Ordered List size: " + locationSearchBeans.size());
        mLocationListAdapter = new LocationListAdapter(getActivity(), R.layout.medical_location_list, locationSearchBeans, mLocation);
        setListAdapter(mLocationListAdapter);

        //Setup the specialities based on what the server sends us using a tree set (sorted set)
        final TreeSet<String> specialitySet = new TreeSet<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs != null ? lhs.compareToIgnoreCase(rhs) : -1;
            }
        });
        String str;
        for (BranchLocation locationSearchBean : mLocationsFromWebService) {
            str = locationSearchBean.specialty;
            // Empty and null specialities are skipped.
            if (str != null && !"".equalsIgnoreCase(str)) {
                specialitySet.add(str);
            }
        }

        // The array holds the specialities in case-insensitive order. With none at all the filter
        // button is hidden.
        mSpecialityString = specialitySet.toArray(mSpecialityString);
        if (mSpecialityString.length < 1) {
            mActionBarMenuView.findViewById(R.id.filter).setVisibility(View.INVISIBLE);
        }
    }

    private void locationSearchListReady() {
        // Runs after every successful fetch. A stored speciality index that still fits the new
        // list wins over a search string; a non-empty search string is replayed through
        // onSearchUpdate only when no index applies.
        Log.e(LoggingUtils.tagForSelf(this), "LocationSearchListReady, size: " + mLocationsFromWebService.size());
        updateListViewFromWebService();
        final int spec = getSpecialitySelected();
        final String search = getSearchString();

        if (!(spec == -1) && (spec < getSpecialityString().length)) {
            specialitiesSelected();
            //Make sure the following statement always follows the one declared above
            setSearchString(getSpecialityString()[spec]);
        } else if (search != null && !"".equals(search)) {
            Log.e(LoggingUtils.tagForSelf(this), "Search string set to: " + search);
            onSearchUpdate(search);
        }
    }

    @Override
    public void resetFilter() {
        // Does nothing before the fetch. Otherwise it shows every fetched location, nearest first,
        // using the distances last set by onAddressChange.
        if (mLocationsFromWebService == null) {
            return;
        }
        final ArrayList<BranchLocation> locationSearchBeans = orderLocationBeans(mLocationsFromWebService, mDistanceComparator);
        mLocationListAdapter.resetListings(locationSearchBeans);
        Log.e(LoggingUtils.tagForSelf(this), "Filter reset, size: " + locationSearchBeans.size());
    }

    @Override
    public String getSearchString() {
        return mSearchString;
    }

    @Override
    public Address getAddress() {
        return mAddress;
    }

    @Override
    public Location getLocation() {
        return mLocation;
    }

    /**
     * Takes effect only when locationSearchListReady next runs after a fetch; it does not filter
     * the list already shown.
     */
    public void setSearchString(String mSearchString) {
        this.mSearchString = mSearchString;
    }
}
