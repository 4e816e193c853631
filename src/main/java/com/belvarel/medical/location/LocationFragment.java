/*
 * Shows medical branch locations both as markers on a Google map and as a list, and lets the user
 * narrow them by search text, by specialty or by a chosen address. Once the map is obtained in
 * onCreateView, mapReady starts an Ion download whose result is stored in
 * mLocationsFromWebService. locationSearchListReady then builds markers, the name-sorted list
 * adapter and the specialty choices, and reapplies any stored specialty or search string. Later
 * search, filter and address callbacks reorder that same list and toggle marker visibility through
 * mMarkerLocationLookup. Lifecycle callbacks are forwarded to the MapView, and while resumed the
 * fragment hides several views of the host activity and restores some of them on pause.
 */
package com.belvarel.medical.location;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.R;
import com.belvarel.medical.utils.LoggingUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.negusoft.holoaccent.dialog.AccentAlertDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class LocationFragment extends Fragment
        implements GoogleApiClient.ConnectionCallbacks,
                   GoogleApiClient.OnConnectionFailedListener,
                   LocationListener,
                   GoogleMap.OnInfoWindowClickListener,
                   AdapterView.OnItemClickListener,
                   UpdatableLocationFragment {
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)         // 5 seconds
            .setFastestInterval(16)    // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /**
     * Handle to the pending or finished download started by fetchLocations; the result itself is
     * delivered through the callback, not read from here.
     */
    Future<ArrayList<BranchLocation>> loading;
    private View mActionBarMenuView;
    private TextView mActionBarTextView;
    /**
     * Last address passed to onAddressChange; it is kept only when locations were already loaded
     * at that time.
     */
    Address mAddress;
    private Activity mAxialFragmentActivity;
    private ListView mListView;
    /**
     * Seeded in onCreateView from the first provider with a last known fix, and handed to the list
     * adapter when it is built; it stays null when no provider has a fix.
     */
    protected Location mLocation;
    private GoogleApiClient mLocationClient;
    LocationListAdapter mLocationListAdapter;
    /**
     * The full downloaded branch list; every filter and sort starts from it, and it stays null
     * until the download succeeds.
     */
    private ArrayList<BranchLocation> mLocationsFromWebService;
    private GoogleMap mMap;
    private FrameLayout mMapFrame;
    private MapView mMapView;

    private String mSearchString;

    /**
     * Orders by stored distance, and treats gaps under 0.01 as a tie settled by name. For example,
     * 1500.25 against 1200.0 gives 300.25 * 100, truncated to 30025. A tie with equal names
     * returns -1 instead of 0, so the TreeSet in orderLocationBeans keeps both entries instead of
     * dropping one as a duplicate.
     */
    Comparator<BranchLocation> mDistanceComparator = new Comparator<BranchLocation>() {
        @Override public int compare(BranchLocation lhs, BranchLocation rhs) {
            double difference = lhs.getDistance() - rhs.getDistance();
            if (difference < 0.01 && difference > -0.01) {
                int byName = (lhs.name != null)? lhs.name.compareTo(rhs.name):-1;
                return (byName == 0)? -1:byName;
            }
            return (int) (difference * 100);
        }
    };

    /**
     * Case-insensitive name order; equal names yield -1 rather than 0, so branches sharing a name
     * all survive in the TreeSet.
     */
    Comparator<BranchLocation> mNameComparator = new Comparator<BranchLocation>() {
        @Override public int compare(BranchLocation lhs, BranchLocation rhs) {
            int difference = (lhs.name != null)? lhs.name.compareToIgnoreCase(rhs.name):-1;
            if (difference == 0) difference=-1;
            return difference;
        }
    };
    /**
     * Links each map marker to the branch it shows; filled by addMarkers and read by search,
     * specialty filtering, filter reset and info-window clicks.
     */
    private HashMap<Marker, BranchLocation> mMarkerLocationLookup = new HashMap<Marker, BranchLocation>();
    /**
     * Sorted distinct specialty names offered by the filter dialog; empty until locations load,
     * and mSpecialitySelected indexes into it.
     */
    private String[] mSpecialityString = new String[0];
    /**
     * Index of the chosen specialty in mSpecialityString, or -1 for no filter.
     */
    private int mSpecialitySelected = -1;
    private boolean mIsMapVisible = true;

    public boolean isMapVisible() {
        return mIsMapVisible;
    }

    public void setMapVisible(boolean isMapVisible) {
        mIsMapVisible = isMapVisible;
    }

    @Override
    public int getSpecialitySelected() {
        return mSpecialitySelected;
    }

    @Override
    public void setSpecialitySelected(int specialtyIndex) {
        this.mSpecialitySelected = specialtyIndex;
    }

    @Override
    public String[] getSpecialityString() {
        return mSpecialityString;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        mAxialFragmentActivity = getActivity();
        mAxialFragmentActivity.setTitle(R.string.empty);
        // A resource flag decides whether the map is shown; when false the map frame is collapsed
        // further down and camera moves are skipped.
        setMapVisible(getResources().getBoolean(R.bool.show_map_on_locations_view));


        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.map_search_fragment, container, false);

        if (rootView != null) {
            mListView = (ListView) rootView.findViewById(android.R.id.list);
            mListView.setEmptyView(rootView.findViewById(android.R.id.empty));

            mMapFrame = (FrameLayout) rootView.findViewById(R.id.map_frame);

            // Only scroll-state changes recenter the map, so the camera follows the list's top row
            // after scrolling rather than on every scroll frame.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener(){

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    moveMapToNearestVisibleBranch();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });

            /*
                picking up search dialog view from here and setup the text view to bring in the dialog
             */
            mActionBarMenuView = inflater.inflate(R.layout.search_dialog_ro, null, false);
            if (mActionBarMenuView != null) {
                mActionBarTextView = (TextView) mActionBarMenuView.findViewById(R.id.editSearch);
            }

            mActionBarTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        showSearchDialog();
                }
            });

            // The filter dialog writes the index straight into mSpecialitySelected as soon as a
            // row is tapped; OK applies that index, while Cancel returns to -1 and shows all
            // branches again.
            mActionBarMenuView.findViewById(R.id.filter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if(activity != null) {
                        new AccentAlertDialog.Builder(activity)
                                .setTitle(R.string.speciality_list_header)
                                .setSingleChoiceItems(getSpecialityString(), getSpecialitySelected(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setSpecialitySelected(which);
                                    }
                                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        specialitiesSelected();
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setSpecialitySelected(-1);
                                        resetFilter();
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            });


            // Providers are tried in list order and the first non-null last known location wins;
            // getProviders(false) includes disabled providers too.
            LocationManager mLocationManager = (LocationManager) mAxialFragmentActivity.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = mLocationManager.getProviders(false);
            for( String provider : providers ){
                mLocation = mLocationManager.getLastKnownLocation(provider);
                if( mLocation != null )
                    break;
            }

            if (!isMapVisible()){
                // A 0x0 size collapses the map frame so the list takes the space when the map is
                // configured off.
                mMapFrame.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            }

            int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getActivity());

            if (isAvailable != ConnectionResult.SUCCESS) {
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, this.getActivity(), -1);
                if (errorDialog != null)
                    errorDialog.show();
                // When Play services are missing, no view is returned, and the error dialog is
                // shown instead.
                return null;
            } else {
                try {
                    // MapsInitializer has to run before CameraUpdateFactory and marker factories
                    // are used; any exception is only printed, and the view is still returned
                    // without a map.
                    MapsInitializer.initialize(this.getActivity());
                    mMap = mMapView.getMap();
                    if ( mMap != null ) {
                        // Location loading is driven from mapReady, so branches are fetched only
                        // when a map was obtained here.
                        mapReady(mMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The same MapView lives across view recreation, so it is detached from any previous
            // parent first; adding a view that still has a parent throws.
            ViewGroup parent = (ViewGroup) mMapView.getParent();
            if (parent != null)
                parent.removeView(mMapView);

            mMapFrame.addView(mMapView);

            setHasOptionsMenu(true);

            return rootView;
        } else
            return null;
    }

    @Override
    public void onPause() {
        // Restores host-activity views that onResume hid, and switches the window background back
        // to the blurred drawable.
        getActivity().findViewById(R.id.trackers).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.gridview).setVisibility(View.VISIBLE);
        getActivity().findViewById(android.R.id.list).setVisibility(View.VISIBLE);
        getActivity().getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.home_bg_blur));
        super.onPause();
        if (mMapView != null) {
            // MapView needs each lifecycle call forwarded from its host; the same pattern repeats
            // in onResume, onDestroy, onSaveInstanceState and onLowMemory.
            mMapView.onPause();
        }
    }

    private void fetchLocations() {
        // The URL comes from a format string filled with the bundle id and the path segment
        // "locations"; Gson parses the body into a list of BranchLocation.
        loading = Ion.with(getActivity(),
            String.format(getString(R.string.hospital_uri_format),
                getString(R.string.bundle_id),
                "locations"))
            .as(new TypeToken<ArrayList<BranchLocation>>() {})
            .setCallback(new FutureCallback<ArrayList<BranchLocation>>() {

                @Override
                public void onCompleted(Exception e, ArrayList<BranchLocation> result) {
                    // The callback may arrive after the fragment has detached, so the activity is
                    // null-checked before showing a toast.
                    Activity activity = getActivity();
                    if (e != null) {
                        if (activity != null) {
                            Toast.makeText(activity, R.string.network_connectivity_failed, Toast.LENGTH_LONG).show();
                        }
                        e.printStackTrace();
                    } else {
                        mLocationsFromWebService = result;
                        // Only a successful response updates the list; on failure the previous
                        // data, possibly null, stays in place.
                        locationSearchListReady();
                    }
                }
            });
    }

    /**
     * Called from onCreateView once a map exists; it disables zoom buttons, starts the download
     * and routes info-window taps to onInfoWindowClick.
     */
    protected void mapReady(GoogleMap map) {
        mMap = map;
        mMap.getUiSettings().setZoomControlsEnabled(false);

        fetchLocations();

        mMap.setOnInfoWindowClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView is created in onCreate, before onCreateView, so it receives the saved state
        // first and can be reattached to each new view hierarchy.
        mMapView = new MapView(this.getActivity());
        mMapView.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mLocationClient == null) {
            mLocationClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        }

        // The client is built once and reused, and it connects on every start and disconnects
        // on every stop. Its connection callbacks do nothing.
        mLocationClient.connect();
    }

    @Override
    public void onStop() {
        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }
        super.onStop();
    }

    @Override public void onAddressChange(Address address) {
        if (address != null && mLocationsFromWebService != null) {
            mAddress = address;
            float[] result = new float[3];
            // Each bean's stored distance is overwritten with its distance in metres to the new
            // address. mDistanceComparator then uses that value, so this loop has to run before
            // the list is reordered. Nothing happens if onAddressChange arrives before the
            // locations have loaded.
            for (BranchLocation bean : mLocationsFromWebService) {
                Location.distanceBetween(bean.latitude, bean.longitude,
                        address.getLatitude(), address.getLongitude(),
                        result);
                bean.setDistance(result[0]);
            }

            // Centres on the chosen address at zoom 12.5 with a 45 degree tilt, then the list is
            // shown nearest first using the distances just stored.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(address.getLatitude(), address.getLongitude())).zoom(12.5f).bearing(0).tilt(45).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            mLocationListAdapter.resetListings(orderLocationBeans(mLocationsFromWebService, mDistanceComparator));
        }
    }

    /**
     * Copies through a TreeSet to sort; both comparators used here avoid returning 0 for equal
     * names, so entries with equal sort keys are kept rather than collapsed.
     */
    private ArrayList<BranchLocation> orderLocationBeans(ArrayList<BranchLocation> unsortedBeans, Comparator<BranchLocation> comparator) {
        Set<BranchLocation> orderedTree = new TreeSet<BranchLocation>(comparator);
        for (BranchLocation lsb : unsortedBeans) {
            orderedTree.add(lsb);
        }

        ArrayList<BranchLocation> locationSearchBeanArrayList = new ArrayList<BranchLocation>(orderedTree.size());
        locationSearchBeanArrayList.addAll(orderedTree);
        return locationSearchBeanArrayList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mapsearch_menu, menu);

        MenuItem item = menu.findItem(R.id.menu_search);

        if (item != null) {
            // Places the read-only search field and filter button inside the action bar in place
            // of the menu item's default view.
            item.setActionView(mActionBarMenuView);
        }

        if (mAxialFragmentActivity != null) {
            // Keeps the keyboard hidden and the layout unchanged, so focusing the read-only field
            // does not resize the map and list.
            mAxialFragmentActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean showSearchDialog() {
        // The dialog gets this fragment so it can report results back through the
        // UpdatableLocationFragment callbacks such as onSearchUpdate and onAddressChange.
        SearchDialogFragment searchDialogFragment = new SearchDialogFragment(this);
        searchDialogFragment.setStyle(R.style.TransparentDialogTheme, R.style.TransparentDialogTheme);
        FragmentManager fragmentManager = getFragmentManager();
        // Without a fragment manager, for example when detached, the dialog cannot be shown and
        // false is returned.
        if (fragmentManager == null)
            return false;
        searchDialogFragment.show(fragmentManager, "search_dialog");

        return true;
    }

    @Override
    public void onResume() {
        // Hides host-activity content that would otherwise show around this fragment, and switches
        // action bar and window to white; onPause makes three of these views visible again.
        getActivity().findViewById(R.id.trackers).setVisibility(View.GONE);
        getActivity().findViewById(R.id.gridview).setVisibility(View.GONE);
        getActivity().findViewById(android.R.id.list).setVisibility(View.GONE);
        getActivity().findViewById(R.id.drag_hint).setVisibility(View.GONE);

        getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE) );
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getActivity().setTitle(R.string.empty);

        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onConnectionSuspended(int num) {
    }

    @Override
    public void onSaveInstanceState(Bundle outInstanceBundle) {
        super.onSaveInstanceState(outInstanceBundle);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outInstanceBundle);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onSearchUpdate(CharSequence charSequence) {
        // Does nothing until the list adapter exists, that is, until locations have loaded.
        if (mLocationListAdapter != null) {
            LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
            // Matching branches come from the marker map, and are listed nearest first by their
            // stored distances; the query text is also mirrored into the action-bar field.
            ArrayList<BranchLocation> searchBeans = orderLocationBeans(getMatchingString(String.valueOf(charSequence)), mDistanceComparator);
            mLocationListAdapter.resetListings(searchBeans);
            mActionBarTextView.setText(charSequence);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        FragmentManager fragmentManager = getFragmentManager();
        // handle menu events here
        switch (menuItem.getItemId()) {
            case R.id.menu_search:
                showSearchDialog();
                return super.onOptionsItemSelected(menuItem);
            case R.id.menu_item_map:
                if (fragmentManager != null) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Replaces the content frame with a fresh LocationFragment, so it starts with
                    // default fields and downloads the locations again.
                    fragmentTransaction.replace(R.id.content_frame, new LocationFragment());
                    fragmentTransaction.commit();
                }
                break;
            case android.R.id.home:
                // The home (up) button acts like the back key of the host activity.
                getActivity().onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }

        return true;
    }

    @Override
    public ArrayList<BranchLocation> getMatchingString(String str) {
        // The query is trimmed and lowercased once, and each name or specialty is lowercased
        // before the substring test.
        String lower = str.trim().toLowerCase();
        BranchLocation mlb;
        ArrayList<BranchLocation> branchLocations = new ArrayList<BranchLocation>();
        // Walks markers rather than mLocationsFromWebService, so only branches that got a marker
        // can match, and each marker is shown or hidden to agree with the result.
        for (Map.Entry<Marker, BranchLocation> entry : mMarkerLocationLookup.entrySet()) {
            Marker marker;
            boolean containsCheck;
            marker = entry.getKey();
            mlb = entry.getValue();
            // This is a case-insensitive substring test on the name or the specialty. A trimmed
            // empty query matches every branch. A null name or specialty does not match.
            containsCheck = (mlb.name != null && mlb.name.toLowerCase().contains(lower))
                    || (mlb.specialty != null && mlb.specialty.toLowerCase().contains(lower));
            marker.setVisible(containsCheck);
            if (containsCheck) {
                branchLocations.add(mlb);
            }
        }

        return branchLocations;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BranchLocation branchLocation;
        // The row object comes from the list's adapter; a null item, such as a row without data,
        // shows a toast instead of opening details.
        branchLocation = (BranchLocation) parent.getItemAtPosition(position);
        Activity activity = getActivity();
        if (branchLocation == null) {
            if(activity!=null){
                Toast.makeText(activity,R.string.unable_to_save_axial,Toast.LENGTH_SHORT).show();
            }
        } else {
            startActivity(
                new Intent(activity, LocationInfoActivity.class)
                    .putExtra("LATITUDE", branchLocation.latitude)
                    .putExtra("LONGITUDE", branchLocation.longitude)
                    .putExtra("HOSPITAL_NAME", branchLocation.name)
                    .putExtra("HOSPITAL_TYPE", branchLocation.specialty)
                    .putExtra("HOSPITAL_PHONE", branchLocation.phone)
                    .putExtra("HOSPITAL_WEB", branchLocation.website)
                    .putExtra("HOSPITAL_ADDRESS", branchLocation.address + " " + branchLocation.city + ", " + branchLocation.state + " " + branchLocation.postalCode));

        }
    }

    @Override
    public void specialitiesSelected() {
        ArrayList<BranchLocation> filteredSearchBeans = new ArrayList<BranchLocation>(mLocationsFromWebService.size());
        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();

        // With no specialty selected (-1) nothing changes; otherwise the list and markers show
        // only branches whose specialty equals the chosen name, ignoring case.
        if (mSpecialitySelected >= 0) {
            for (BranchLocation specBean : mLocationsFromWebService) {
                if (mSpecialityString[mSpecialitySelected].equalsIgnoreCase(specBean.specialty)) {
                    filteredSearchBeans.add(specBean);
                    latLngBoundsBuilder.include(new LatLng(specBean.latitude, specBean.longitude));
                }
            }

            // The filtered rows are listed nearest first, using whatever distances were last
            // stored on the beans.
            ArrayList<BranchLocation> orderedBeans = orderLocationBeans(filteredSearchBeans, mDistanceComparator);
            mLocationListAdapter.resetListings(orderedBeans);

            for (Map.Entry<Marker, BranchLocation> entry : mMarkerLocationLookup.entrySet()) {
                entry.getKey().setVisible(mSpecialityString[mSpecialitySelected].equalsIgnoreCase(entry.getValue().specialty));
            }

            // The chosen specialty name is shown in the action-bar search field as the active
            // filter.
            mActionBarTextView.setText(mSpecialityString[mSpecialitySelected]);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.medical_lib).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    private void updateListViewFromWebService() {
        // The first list is ordered by name, since distances are only filled in after an address
        // arrives through onAddressChange.
        ArrayList<BranchLocation> orderedBeans = orderLocationBeans(mLocationsFromWebService, mNameComparator);
        Log.e(LoggingUtils.tagForSelf(this), "Ordered List size: " + orderedBeans.size());
        Activity activity = getActivity();
        if(activity!=null) {
            mLocationListAdapter = new LocationListAdapter(activity, R.layout.medical_location_list, orderedBeans, mLocation);
            mListView.setVerticalFadingEdgeEnabled(false);
            View bigSpaceViewToAllowForScrollToBottom = new View(activity);
            // A blank footer one third of the screen tall lets the last rows scroll up toward the
            // top of the list, where the map follows the first visible row.
            bigSpaceViewToAllowForScrollToBottom.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 3));
            mListView.addFooterView(bigSpaceViewToAllowForScrollToBottom);
            mListView.setAdapter(mLocationListAdapter);
            mListView.setOnItemClickListener(this);
            // Centres the map on the first row of the new list, if the map frame has already been
            // laid out.
            moveMapToNearestVisibleBranch();
            // Case-insensitive ordering merges specialties that differ only in case into the first
            // spelling added.
            Set<String> specialtyList = new TreeSet<String>(new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return (lhs != null) ? lhs.compareToIgnoreCase(rhs) : -1;
                }
            });
            for (BranchLocation specBean : mLocationsFromWebService) {
                String spec = specBean.specialty;
                // Empty and null specialties are skipped so that they never show as a filter
                // choice.
                if (spec != null && !"".equalsIgnoreCase(spec)) {
                    specialtyList.add(spec);
                }
            }
            // Passing the current, initially empty array makes toArray allocate a new array of the
            // right size.
            mSpecialityString = specialtyList.toArray(mSpecialityString);

            if (mSpecialityString.length > 0)
                mActionBarMenuView.findViewById(R.id.filter).setVisibility(View.VISIBLE);

            // With fewer than four branches, the action-bar search and filter view is made
            // invisible.
            if (orderedBeans.size() < 4) mActionBarMenuView.setVisibility(View.INVISIBLE);
        }
    }

    private void addMarkers() {
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
        if (mLocationsFromWebService.size() >= 0) {
            ArrayList<BranchLocation> orderedBeans = orderLocationBeans(mLocationsFromWebService, mDistanceComparator);
            Log.e(LoggingUtils.tagForSelf(this), "Ordered map beans size: " + orderedBeans.size());
            for (BranchLocation s : orderedBeans) {
                // Markers are added in distance order, and each new marker is recorded with its
                // branch in mMarkerLocationLookup.
                Marker m = mMap.addMarker(new MarkerOptions().position(new LatLng(s.latitude, s.longitude))
                    .title(s.name)
                    .snippet(s.specialty));
                mMarkerLocationLookup.put(m, s);
            }
        }
    }

    private void moveMapToNearestVisibleBranch() {
        // Skipped when the map is configured off or its frame has no size yet, such as before the
        // first layout pass.
        if (isMapVisible() && mMapFrame.getWidth() > 0 && mMapFrame.getHeight() > 0) {
            // The row at the top of the list decides the target; zoom 9.5 shows the area around
            // it.
            BranchLocation location = (BranchLocation) mListView.getItemAtPosition(mListView.getFirstVisiblePosition());
            if (location != null) {
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 9.5f);
                mMap.animateCamera(cu);
            }
        }
    }

    /**
     * Runs after each successful download: markers first, so getMatchingString has entries to
     * search; then the adapter and specialty list; then any stored selection or search text is
     * reapplied.
     */
    private void locationSearchListReady() {
        addMarkers();
        updateListViewFromWebService();
        int selected = getSpecialitySelected();
        String mutatedSearchString = getSearchString();
        // The index is range-checked because the rebuilt specialty list may be shorter than the
        // one the index was chosen from.
        if (selected != -1 && selected < getSpecialityString().length) {
            specialitiesSelected();
            // The stored search string becomes the applied specialty name, so the specialty wins
            // over earlier search text.
            setSearchString(getSpecialityString()[selected]);
        } else if (mutatedSearchString != null && !"".equals(mutatedSearchString)) {
            Log.e(LoggingUtils.tagForSelf(this), "Search string set to: " + mutatedSearchString);
            onSearchUpdate(mutatedSearchString);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {}

    @Override
    public void onLocationChanged(Location location) {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    @Override
    public void onInfoWindowClick(Marker marker) {
        Bundle b = new Bundle();
        // The marker is looked up in the map built by addMarkers; unlike a list click, only the
        // street address is passed, without city, state or postal code.
        BranchLocation branchLocation = mMarkerLocationLookup.get(marker);
        b.putDouble("LATITUDE", branchLocation.latitude);
        b.putDouble("LONGITUDE", branchLocation.longitude);
        b.putString("HOSPITAL_NAME", branchLocation.name);
        b.putString("HOSPITAL_TYPE", branchLocation.specialty);
        b.putString("HOSPITAL_PHONE", branchLocation.phone);
        b.putString("HOSPITAL_WEB", branchLocation.website);
        b.putString("HOSPITAL_ADDRESS", branchLocation.address);
        Intent intent = new Intent(mAxialFragmentActivity, LocationInfoActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void resetFilter() {
        // Shows every downloaded branch again nearest first and makes all markers visible, undoing
        // both search and specialty filtering.
        ArrayList<BranchLocation> orderedBeans = orderLocationBeans(mLocationsFromWebService, mDistanceComparator);
        mLocationListAdapter.resetListings(orderedBeans);
        Log.e(LoggingUtils.tagForSelf(this), "Filter reset, size: " + orderedBeans.size());
        for (Marker marker : mMarkerLocationLookup.keySet()) {
            marker.setVisible(true);
        }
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

    public void setSearchString(String searchString) {
        this.mSearchString = searchString;
    }

}
