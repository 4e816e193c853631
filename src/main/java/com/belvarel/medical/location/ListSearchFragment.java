/*
 * Lists the branch locations handed in through the constructor and lets the user reorder and
 * narrow them. A header text field geocodes a typed place and sorts every location by its distance
 * from it. The search view filters by name in alphabetical order, and a dialog filters by
 * specialty. Each change builds a fresh LocationListAdapter over a new sorted list, while
 * branchLocations keeps the full set and receives the computed distances. The specialty names and
 * their checked flags are parallel arrays built in onCreate and shared with the filter dialog.
 */
package com.belvarel.medical.location;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListActivity;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class ListSearchFragment extends ListFragment implements AdapterView.OnItemClickListener {

    /**
     * Full, unfiltered list that every filter starts from. onCreate reads it from the arguments
     * the constructor sets, which a recreated fragment gets back.
     */
    private ArrayList<BranchLocation> branchLocations;
    /**
     * Replaced, not updated, every time the displayed list changes.
     */
    LocationListAdapter mLocationListAdapter;
    private EditText mChangeLocation;
    /**
     * Kept from onCreateOptionsMenu so the map item can be hidden when it is chosen.
     */
    private Menu mMenu;
    Comparator<BranchLocation> mDistanceComparator = new Comparator<BranchLocation>() {
        @Override
        public int compare(BranchLocation lhs, BranchLocation rhs) {
            // Ascending distance: distances 12.5 and 10.0 give a positive result, and the first
            // sorts after the second.
            return Double.compare(lhs.getDistance(), rhs.getDistance());
        }
    };
    Comparator<BranchLocation> mNameComparator = new Comparator<BranchLocation>() {
        @Override
        public int compare(BranchLocation lhs, BranchLocation rhs) {
            // Case-insensitive name order; a location without a name sorts before the other.
            return lhs.name != null ? lhs.name.compareToIgnoreCase(rhs.name) : -1;
        }
    };
    /**
     * Sorted, distinct specialty names shown in the filter dialog; index i matches
     * specialitySelected[i].
     */
    private String[] specialityString = new String[] {};
    /**
     * Checked state per specialty, passed to the dialog as its initial checks.
     */
    private boolean[] specialitySelected = new boolean[] {};
    public ListSearchFragment () {}

    /**
     * The constructor that supplies the data; it keeps the list in the arguments, so the empty one
     * the system uses to recreate the fragment finds it there.
     */
    @SuppressLint("ValidFragment")
    public ListSearchFragment (ArrayList<BranchLocation> branchLocations) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("branchLocations", branchLocations);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, 	ViewGroup container, Bundle savedInstanceState){
        setHasOptionsMenu(true);
        // The host activity must be a ListActivity, or this cast throws.
        ListActivity listActivity = (ListActivity) getActivity();
        listActivity.setTitle(R.string.view_locations);

        LocationManager mLocationManager = (LocationManager) listActivity.getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = mLocationManager.getProviders(true);
        for (String provider : providers) {
            Location mLocation = mLocationManager.getLastKnownLocation(provider);
            if (mLocation != null) {
                break;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        branchLocations = (ArrayList<BranchLocation>) getArguments().getSerializable("branchLocations");
        // The first adapter shows branchLocations in the order given.
        mLocationListAdapter = new LocationListAdapter(getActivity(), R.layout.medical_location_list, branchLocations, null);
        // The location field is built in code here and attached as the list header in
        // onViewCreated.
        mChangeLocation = new EditText(getActivity());
        mChangeLocation.setTextColor(Color.WHITE);
        mChangeLocation.setHighlightColor(getResources().getColor(R.color.colorActionBarBackground));
        mChangeLocation.setBackgroundResource(R.drawable.edit_text_holo_dark);
        Drawable mapPointer = getResources().getDrawable(R.drawable.ic_menu_location);
        mChangeLocation.setCompoundDrawablesWithIntrinsicBounds(mapPointer, null, null, null);
        mChangeLocation.setCompoundDrawablePadding(8);
        mChangeLocation.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mChangeLocation.setSingleLine(true);
        mChangeLocation.setHint("near current location");
        mChangeLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action starts a lookup; any other action passes through.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    final Geocoder geocoder = new Geocoder(getActivity());
                    final Handler handler = new Handler();
                    final String strTextEntry = String.valueOf(v.getText());
                    // The lookup runs on a background thread started below; the list update and
                    // any error toast are posted back through handler.
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Address addressIn = null;
                            try {
                                List<Address> addresses = geocoder.getFromLocationName(strTextEntry, 1);
                                // Asks for at most one match; when there is none, the runnable
                                // returns and nothing changes.
                                if (addresses.size()<1) {
                                    return;
                                } else {
                                    addressIn = addresses.get(0);
                                }
                            } catch (final IOException e) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            final Address finalAddress = addressIn;
                            // changeAddress is queued on the handler created in this listener, so
                            // it runs on the UI thread's message loop.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {

                                    changeAddress(finalAddress);
                                }
                            });
                        }
                    };
                    new Thread(runnable).start();
                }
                // Returning false leaves the default handling of the Done action in place.
                return false;
            }

        });
        // Case-insensitive set, so names that differ only in case, such as Cardiology and
        // cardiology, collapse to the first one added, and iteration is alphabetical.
        TreeSet<String> speciality = new TreeSet<String>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
        for(BranchLocation branchLocation : branchLocations) {
            String spec = branchLocation.specialty;
            // Empty specialty strings are left out of the filter list.
            if(!"".equalsIgnoreCase(spec)) {
                speciality.add(spec);
            }
        }
        // Passing the empty array makes toArray allocate one sized to the set.
        specialityString = speciality.toArray(specialityString);
        // A new flag array matching the specialty count, with none checked.
        specialitySelected = new boolean[specialityString.length];
        Arrays.fill(specialitySelected, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        // Setup runs only while the list has no adapter, so the header and click listener are
        // attached before the adapter is installed.
        if ( (getListView() != null) && (getListView().getAdapter() == null) ) {
            ListView listView = getListView();
            LayoutAnimationController layoutAnimationController = new LayoutAnimationController(
                    new ScaleAnimation(0.8f, 1.0f, 1.0f, 0.8f));
            listView.setLayoutAnimation(layoutAnimationController);
            listView.setVerticalFadingEdgeEnabled(false);
            // The header takes position 0, so every location sits one position later in the list.
            listView.addHeaderView(mChangeLocation);
            setListAdapter(mLocationListAdapter);
            listView.setOnItemClickListener(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Writes each location's distance in meters from the address into branchLocations, then shows
     * the whole list sorted nearest first. A null address leaves everything as it was.
     */
    private void changeAddress(Address address) {
        if (address != null) {
            Log.e("ListSearchFragment", address.toString());
            mChangeLocation.setText(address.getAddressLine(0));

            // distanceBetween puts the distance in result[0]; the other slots are not read.
            float[] result = new float[3];
            for (BranchLocation lsb: branchLocations) {
                Location.distanceBetween(lsb.latitude, lsb.longitude, address.getLatitude(), address.getLongitude(), result);
                lsb.setDistance(result[0]);
            }
            resetListAdapter(orderLocationBeans(branchLocations, mDistanceComparator));
        }
    }

    /**
     * Swaps in a new adapter over the given list, which is the list displayed from then on.
     */
    private void resetListAdapter(ArrayList<BranchLocation> branchLocations) {
        mLocationListAdapter = new LocationListAdapter(getActivity(), R.layout.medical_location_list, branchLocations,
                null);
        setListAdapter(mLocationListAdapter);
    }

    /**
     * Sorts a copy of the list with the given comparator. Elements the comparator ranks as equal
     * are all kept.
     */
    private ArrayList<BranchLocation> orderLocationBeans(ArrayList<BranchLocation> unsortedBeans,
                                                                   Comparator<BranchLocation> comparator) {
        ArrayList<BranchLocation> sortedBeans = new ArrayList<BranchLocation>(unsortedBeans);
        Collections.sort(sortedBeans, comparator);
        return sortedBeans;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mapsearch_menu, menu);
        SearchView searchView = (SearchView)menu.findItem(R.id.menu_search).getActionView();

        if (null != searchView) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // The query is trimmed and lower-cased, so an empty query keeps every
                    // location.
                    String s = newText.trim().toLowerCase();
                    ArrayList<BranchLocation> filteredSearchBeans = new ArrayList<BranchLocation>(branchLocations.size());
                    for (BranchLocation branchLocation : branchLocations) {
                        // Substring test on the lower-cased name, e.g. card matches Cardiac
                        // Center.
                        if (branchLocation.name.toLowerCase().contains(s)) {
                            filteredSearchBeans.add(branchLocation);
                        }
                    }
                    // Each keystroke rebuilds the adapter, with the matches in name order.
                    resetListAdapter(orderLocationBeans(filteredSearchBeans, mNameComparator));
                    return true;
                }
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submit is left to the search view's default handling.
                    return false;
                }
            });
        }
        super.onCreateOptionsMenu(menu, inflater);
        mMenu = menu;
        // The map and filter items are both shown while this list is on screen.
        MenuItem item = mMenu.findItem(R.id.menu_item_map);
        if (item != null) {
            item.setVisible(true);
        }
        item = mMenu.findItem(R.id.menu_item_filter);
        if (item != null) {
            item.setVisible(true);
        }
    }

    /**
     * Opens LocationInfoActivity with the tapped location's coordinates and details in its extras.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle sphereBundle = new Bundle();
        BranchLocation sb = (BranchLocation)parent.getItemAtPosition(position);
        // The header row carries no data item, so tapping it yields null and is ignored.
        if (null != sb) {
            sphereBundle.putDouble("LATITUDE", sb.latitude);
            sphereBundle.putDouble("LONGITUDE", sb.longitude);
            sphereBundle.putString("HOSPITAL_NAME", sb.name);
            sphereBundle.putString("HOSPITAL_TYPE", sb.specialty);
            sphereBundle.putString("HOSPITAL_PHONE", sb.phone);
            sphereBundle.putString("HOSPITAL_WEB", sb.website);
            sphereBundle.putString("HOSPITAL_ADDRESS", sb.address);
            // The stored position counts the header row, so the first location is 1.
            Constants.LIST_ID = position;
            Intent i = new Intent(getActivity(), LocationInfoActivity.class);
            i.putExtras(sphereBundle);
            startActivity(i);
        }
    }
    /**
     * Keeps the locations whose specialty equals a checked name, ignoring case, and shows them
     * nearest first. The names are distinct ignoring case, so each location is added at most once.
     * With nothing checked the list is emptied. The toast reports matches against the total, e.g.
     * 3 of 10.
     */
    private void specialitiesSelected() {
        ArrayList<BranchLocation> filteredSearchBeans = new ArrayList<BranchLocation>(branchLocations.size());
        for (int i = 0; i < specialitySelected.length; i++) {
            if (specialitySelected[i]) {
                for (BranchLocation lsb : branchLocations) {
                    if (lsb.specialty.equalsIgnoreCase(specialityString[i])) {
                        filteredSearchBeans.add(lsb);
                    }
                }
            }
        }
        resetListAdapter(orderLocationBeans(filteredSearchBeans, mDistanceComparator));
        Toast.makeText(getActivity(), String.format("Specialities isSelected, adapter updated. %d of %d shown",
        filteredSearchBeans.size(), branchLocations.size()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        final FragmentManager fragmentManager = getFragmentManager();
        switch (item.getItemId()){
            case android.R.id.home:
                // Up returns to the previous back stack entry.
                fragmentManager.popBackStack();
                break;
            case R.id.menu_item_map:
                // The map item is hidden, and the list is replaced by LocationFragment in
                // content_frame, which the host layout must contain.
                MenuItem menuItem = mMenu.findItem(R.id.menu_item_map);
                if (menuItem != null) {
                    menuItem.setVisible(false);
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, new LocationFragment());
                transaction.commit();
                break;
            case R.id.menu_item_filter:
                // The dialog uses specialitySelected as its checked array, and the listener sets a
                // flag whenever an item is checked.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Select Speciality")
                        .setMultiChoiceItems(specialityString, specialitySelected,
                                new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                        if (isChecked) {
                                            specialitySelected[which] = true;
                                        }
                                    }
                                })
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                       // OK applies the current checks to the list.
                                       specialitiesSelected();
                                    }
                                }
                        )
                                .setNegativeButton(R.string.mypills_clear_filter,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // The clear button unchecks every specialty and
                                                // shows the full list sorted by distance.
                                                Arrays.fill(specialitySelected, false);
                                                resetListAdapter(orderLocationBeans(branchLocations, mDistanceComparator));
                                            }
                                        }
                                )
                                .show();
                break;
            default:
                // Other items go to the base class, and its result is returned.
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
