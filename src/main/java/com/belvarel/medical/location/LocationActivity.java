/*
 * Shows branch locations from a web service as a list and as map markers, with text search, a
 * specialty filter and marker spreading at close zoom. onCreate sets up the MapView, and once the
 * map exists mapReady starts fetchLocations. Its callback appends the parsed branches to
 * mLocationsFromWebService and calls locationSearchListReady, which adds markers, builds the list
 * adapter and reapplies any saved filter or search. mMarkerLocationLookup ties each marker to its
 * branch and is what search, filtering, info-window clicks and zoom grouping walk. Care-team data
 * arrives as a bus event, and an address from the search dialog re-sorts the list by distance.
 */
package com.belvarel.medical.location;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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

import com.belvarel.common.AxialBaseActivity;
import com.belvarel.events.FilteredCareTeamListEvent;
import com.belvarel.medical.R;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.LoggingUtils;
import com.belvarel.medical.utils.PermissionUtil;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.negusoft.holoaccent.dialog.AccentAlertDialog;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

public class LocationActivity extends AxialBaseActivity implements
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener,
    GoogleMap.OnInfoWindowClickListener,
    AdapterView.OnItemClickListener,
    UpdatableLocationFragment,
    GoogleMap.OnCameraChangeListener
{
  private static final String                           CARE_TEAM_IDS         = "CARE_TEAM_MEMBERS";
  private static final double                           MAP_OFFSET            = 0.00009;
  /**
   * Asks for high-accuracy updates every 5000 ms, accepting them as often as every 16 ms.
   */
  private static final LocationRequest                  REQUEST               = LocationRequest.create().setInterval(5000).setFastestInterval(16).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
  private              String                           mCategory             = "";
  private              Activity                         mAxialFragmentActivity;
  private              GoogleMap                        mMap;
  private              GoogleApiClient                  mLocationClient;
  private              TextView                         mActionBarTextView;
  private              View                             mActionBarMenuView;
  private              MapView                          mMapView;
  protected            Location                         mLocation;
  private              FrameLayout                      mMapFrame;
  private              ListView                         mListView;
  private              ArrayList<BranchLocation>        mLocationSearchBeans;
  LocationListAdapter mLocationListAdapter;
  Address                                               mAddress;
  Future<JsonArray>                                     loading;
  private String mSearchString;
  @Inject Bus                     mBus;
  private ArrayList<String>               mCareTeamTypeIds = new ArrayList<>();
  private ArrayList<FilteredCareTeamListEvent.MemberWrapper>        mMembers = new ArrayList<>();

  /**
   * Orders branches nearest first, using the distances that onAddressChange stores on each branch.
   */
  Comparator<BranchLocation> mDistanceComparator = new Comparator<BranchLocation>()
  {
    @Override
    public int compare(BranchLocation lhs, BranchLocation rhs)
    {
      // Branches whose distances differ by less than 0.01 are treated as equal and ordered by
      // name. Equal names are never reported as 0, so the TreeSet that uses this comparator keeps
      // same-named branches at nearly equal distance.
      final double difference = lhs.getDistance() - rhs.getDistance();
      if (difference < 0.01 && difference > -0.01)
      {
        final int byName = lhs.name != null ? lhs.name.compareTo(rhs.name) : -1;
        return byName == 0 ? -1 : byName;
      }

      // Gaps outside the tie band are scaled by 100 before truncation to int, so 1234.5 against
      // 1200.0 gives 3450, and a gap of 0.5 still gives 50 rather than truncating to 0.
      return (int) (100.0 * difference);
    }
  };

  /**
   * Orders branches alphabetically, ignoring case; equal names return -1 rather than 0 so the
   * TreeSet in orderLocationBeans keeps both, and a null left-hand name sorts first.
   */
  Comparator<BranchLocation> mNameComparator = new Comparator<BranchLocation>()
  {
    @Override
    public int compare(BranchLocation lhs, BranchLocation rhs)
    {
      int difference = lhs.name != null ? lhs.name.compareToIgnoreCase(rhs.name) : -1;
      if (difference == 0)
      {
        return -1;
      }

      return difference;
    }
  };

  /**
   * Zoom stored by the last onCameraChange that got past its early returns; it is static, so every
   * instance of this activity shares it, and it starts at the 12.5 zoom used elsewhere for camera
   * moves.
   */
  private static float currentZoom = 12.5f;

  /**
   * Links each map marker to its branch; getMatchingString, specialitiesSelected, resetFilter,
   * onInfoWindowClick and onCameraChange reach branches or markers only through this map, so a
   * branch without a marker cannot be found by search.
   */
  private HashMap<Marker, BranchLocation> mMarkerLocationLookup  = new HashMap<>();
  /**
   * Every branch parsed from the web service, in response order; fetchLocations only appends to
   * it, and sorting produces new lists rather than reordering this one.
   */
  private ArrayList<BranchLocation>       mLocationsFromWebService   = new ArrayList<>();
  /**
   * Filter choices rebuilt by updateHelper; mSpecialitySelected indexes into this array, and -1
   * means no filter.
   */
  private String[]                        mSpecialityString     = new String[0];
  private int                             mSpecialitySelected   = -1;
  private boolean                         mIsMapVisible         = true;
  /**
   * Grouped markers inside the visible region, collected by onCameraChange when zooming in and
   * then spread out by offSetMarkersInACircle.
   */
  private List<com.google.android.gms.maps.model.Marker>            groupedMarkersInView = new ArrayList<>();

  @Inject MixpanelService mMixpanelService;
  @Inject SharedPersistence mPersistence;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.map_search_fragment);

    // Registered here and unregistered in onDestroy, so FilteredCareTeamListEvent posts reach
    // getFilteredMemberIds for the whole life of the activity.
    mBus.register(this);

    // fetchLocations sends this category as a query parameter; without the extra an empty category
    // is sent.
    if(getIntent().hasExtra("CATEGORY"))
    {
      mCategory = getIntent().getStringExtra("CATEGORY");
    }

    // The MapView is created in code and has to receive the activity's lifecycle calls, which
    // onResume, onPause, onDestroy, onSaveInstanceState and onLowMemory forward to it.
    mMapView = new MapView(this);
    mMapView.onCreate(savedInstanceState);
    mMixpanelService.trackScreenView("Locations");

    getActionBar().setDisplayHomeAsUpEnabled(true);
    mListView = (ListView) findViewById(android.R.id.list);
    mListView.setEmptyView(findViewById(android.R.id.empty));
    mMapFrame = (FrameLayout) findViewById(R.id.map_frame);

    // Recentres the map on the topmost visible branch each time the scroll state changes,
    // including when scrolling starts and when it stops.
    mListView.setOnScrollListener(new AbsListView.OnScrollListener()
    {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int scrollState)
      {
        moveMapToNearestVisibleBranch();
      }

      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
      }
    });

    mActionBarMenuView = getLayoutInflater().inflate(R.layout.search_dialog_ro, null, false);
    mActionBarTextView = (TextView) mActionBarMenuView.findViewById(R.id.editSearch);
    // Nothing is typed into this field; gaining focus opens the search dialog, and its updates
    // come back through onSearchUpdate.
    mActionBarTextView.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        if(hasFocus)
        {
          showSearchDialog();
        }
      }
    });

    mActionBarMenuView.findViewById(R.id.filter).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Picking an item only stores its index; OK applies it through specialitiesSelected, while
        // Cancel clears the index to -1 and shows every branch again through resetFilter.
        new AccentAlertDialog.Builder(LocationActivity.this).setTitle(R.string.speciality_list_header).setSingleChoiceItems(getSpecialityString(), getSpecialitySelected(), new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialogInterface, int item)
          {
            setSpecialitySelected(item);
          }
        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int id)
          {
            specialitiesSelected();
            dialog.dismiss();
          }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            setSpecialitySelected(-1);
            resetFilter();
            dialog.dismiss();
          }
        }).show();
      }
    });

    // The last known fix is read here only when permission is already held; otherwise
    // onRequestPermissionsResult reads it after the user grants it.
    if(PermissionUtil.RequestFineLocationPermission(this))
    {
      getLastKnownLocation();
    }

    // A hidden map keeps its frame at zero size, which also stops moveMapToNearestVisibleBranch
    // from moving the camera.
    if(!isMapVisible())
    {
      mMapFrame.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
    }

    int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    if(status != ConnectionResult.SUCCESS) // Google Play Services are not available
    {
      // Show error dialog
      Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, this, -1);
      if(errorDialog != null)
      {
        errorDialog.show();
      }
    }
    else // Google Play Services are available
    {
      // Locations are fetched only from mapReady, so if getMap returns null or Play Services are
      // missing, no branches or markers are loaded.
      try
      {
        // Try to initialize the map
        MapsInitializer.initialize(this);
        mMap = mMapView.getMap();
        if(mMap != null)
        {
          mapReady(mMap);
        }
      }
      catch(Exception e)
      {
        // Even when map setup throws, the care-team members are still requested.
        HTTPService.getCareTeamMembers(this, mPersistence.readDefaultUserProfile(), mBus);
        e.printStackTrace();
      }
      // addView throws if the MapView already has a parent, so it is detached first.
      final ViewGroup parent = (ViewGroup) mMapView.getParent();
      if(parent != null)
      {
        parent.removeView(mMapView);
      }
      mMapFrame.addView(mMapView);
    }
  }

  @Override
  public void onResume()
  {
    if(mMapView != null)
    {
      mMapView.onResume();
    }
    super.onResume();
    // Care-team members are requested on every resume so the membership flags stay current; the
    // answer arrives through getFilteredMemberIds.
    HTTPService.getCareTeamMembers(this, mPersistence.readDefaultUserProfile(), mBus);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    if(mMapView != null)
    {
      mMapView.onPause();
    }
  }

  @Override
  public void onDestroy()
  {
    // Unregistering before teardown stops bus events from reaching a destroyed activity.
    mBus.unregister(this);
    super.onDestroy();
    if(mMapView != null)
    {
      mMapView.onDestroy();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.mapsearch_menu, menu);
    final MenuItem search = menu.findItem(R.id.menu_search);

    if(search != null)
    {
      search.setActionView(mActionBarMenuView);
    }

    // Keeps the soft keyboard hidden and the layout unchanged when the read-only search field in
    // the action view takes focus.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if(mMapView != null)
    {
      mMapView.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onLowMemory()
  {
    super.onLowMemory();
    if(mMapView != null)
    {
      mMapView.onLowMemory();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only request code 30 is handled here; other codes go straight to the base class.
    if(requestCode == 30)
    {
      if(PermissionUtil.ArePermissionsGranted(this, permissions,grantResults,requestCode))
      {
        getLastKnownLocation();
      }
    }

    super.onRequestPermissionsResult(requestCode,permissions,grantResults);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handeled = true;

    FragmentManager fm = getFragmentManager();

    switch(item.getItemId())
    {
      case android.R.id.home:
        onBackPressed();
        break;
      case R.id.menu_search:
        showSearchDialog();
        // The search item opens the dialog and still returns the base class's result.
        handeled = super.onOptionsItemSelected(item);
        break;
      case R.id.menu_item_map:

        // Replaces whatever is in content_frame with a new LocationFragment.
        if(fm != null)
        {
          FragmentTransaction tx = fm.beginTransaction();
          tx.replace(R.id.content_frame, new LocationFragment());
          tx.commit();
        }

        break;
      default:
        handeled = super.onOptionsItemSelected(item);
    }

    return handeled;
  }

  /**
   * Takes the first non-null last known fix, trying providers in the order LocationManager returns
   * them, disabled ones included; if no provider has a fix, mLocation stays null.
   */
  private void getLastKnownLocation()
  {
    LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    List<String> providers = mLocationManager.getProviders(false);

    for(String provider : providers)
    {
      mLocation = mLocationManager.getLastKnownLocation(provider);

      if(mLocation != null)
      {
        break;
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    BranchLocation branchLocation =
        (BranchLocation) adapterView.getItemAtPosition(position);
    // The null check skips the footer spacer added in updateHelper, which has no data item.
    if(branchLocation != null)
    {
      // Passes every field LocationInfoActivity shows, plus whether the branch id is among the
      // care-team type ids and the matching member id, which is empty when no member matches; the
      // address is joined as street, then city, then state and postal code.
      startActivity(new Intent(this, LocationInfoActivity.class).putExtra("LOCATION_ID", branchLocation.id)
                                                                .putExtra("LATITUDE", branchLocation.latitude)
                                                                .putExtra("LONGITUDE", branchLocation.longitude)
                                                                .putExtra("HOSPITAL_NAME", branchLocation.name)
                                                                .putExtra("HOSPITAL_TYPE", branchLocation.specialty)
                                                                .putExtra("HOSPITAL_PHONE", branchLocation.phone)
                                                                .putExtra("HOSPITAL_WEB", branchLocation.website)
                                                                .putExtra("IS_CARETEAM_MEMBER", branchLocation.isMemberOf(mCareTeamTypeIds))
                                                                .putExtra("CARETEAM_ID", getIdFromTypeId(branchLocation.id))
                                                                .putExtra("HOSPITAL_ADDRESS", branchLocation.address + " " + branchLocation.city + ", " + branchLocation.state + " " + branchLocation.postalCode));

    }
  }


  /**
   * The Google API client and location callbacks have empty bodies; nothing in this activity
   * reacts to them.
   */
  @Override
  public void onConnected(Bundle bundle)
  {

  }

  @Override
  public void onConnectionSuspended(int i)
  {

  }

  @Override
  public void onLocationChanged(Location location)
  {

  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult)
  {

  }

  @Override
  public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker)
  {
    // Opened from a marker's info window, LocationInfoActivity gets fewer extras than from a list
    // tap: no location id, no care-team values, and only the street part of the address.
    Bundle b = new Bundle();
    BranchLocation locationSearchBean = mMarkerLocationLookup.get(marker);
    b.putDouble("LATITUDE", locationSearchBean.latitude);
    b.putDouble("LONGITUDE", locationSearchBean.longitude);
    b.putString("HOSPITAL_NAME", locationSearchBean.name);
    b.putString("HOSPITAL_TYPE", locationSearchBean.specialty);
    b.putString("HOSPITAL_PHONE", locationSearchBean.phone);
    b.putString("HOSPITAL_WEB", locationSearchBean.website);
    b.putString("HOSPITAL_ADDRESS", locationSearchBean.address);

    Intent i = new Intent(this, LocationInfoActivity.class);
    i.putExtras(b);

    startActivity(i);
  }

  @Subscribe
  public void getFilteredMemberIds(FilteredCareTeamListEvent event)
  {
    // Only events of type 2 are handled; they replace both the care-team type ids and the member
    // list before the list and the filter are rebuilt.
    if(event.type == 2)
    {
      mCareTeamTypeIds.clear();
      mCareTeamTypeIds.addAll(event.filteredCareTeamTypeIds);
      mMembers.clear();
      mMembers.addAll(event.filteredCareTeamList);
      if(mLocationListAdapter != null)
      {
        // The adapter is null until the first fetch completes; the ids are still stored for later
        // use.
        mLocationListAdapter.addCareTeamIds(mCareTeamTypeIds);
      }
      updateHelper();
    }
  }

  public boolean isMapVisible()
  {
    return mIsMapVisible;
  }

  public void setMapVisible(boolean isMapVisible)
  {
    this.mIsMapVisible = isMapVisible;
  }

  @Override
  public int getSpecialitySelected()
  {
    return mSpecialitySelected;
  }

  @Override
  public void setSpecialitySelected(int specialitySelected)
  {
    this.mSpecialitySelected = specialitySelected;
  }

  @Override
  public String[] getSpecialityString()
  {
    return mSpecialityString;
  }

  private void fetchLocations()
  {
    // Builds the request URL from two string resources and asks for a JSON array, filtered by the
    // category extra.
    final String url = String.format(getString(R.string.hospital_uri_format), getString(R.string.bundle_id), "locations");
    Log.i("url", url);
    loading = Ion.with(this, url)
                 .addQuery("category", mCategory)
                 .asJsonArray()
                 .setCallback(new FutureCallback<JsonArray>()
                 {
                   @Override
                   public void onCompleted(Exception e, JsonArray result)
                   {
                     // On a failed request the error is only printed, so the list and markers stay
                     // as they were.
                     if(e != null)
                     {
                       e.printStackTrace();
                     }
                     else
                     {
                       for(JsonElement loc : result)
                       {
                         JsonObject location = loc.getAsJsonObject();
                         double latitude = 0d;
                         double longitude = 0d;

                         // Coordinates are read as text, and a blank one leaves that coordinate at
                         // 0.
                         final String latitudeString = location.get("latitude").getAsString();
                         final String longitudeString = location.get("longitude").getAsString();

                         if(StringUtils.isNotBlank(latitudeString))
                         {
                           latitude = Double.parseDouble(latitudeString);
                         }

                         if(StringUtils.isNotBlank(longitudeString))
                         {
                           longitude = Double.parseDouble(longitudeString);
                         }

                         final BranchLocation branchLocation = new BranchLocation(location.get("id").getAsString(),
                                                                                  location.get("website").getAsString(),
                                                                                  location.get("city").getAsString(),
                                                                                  location.get("specialty").getAsString(),
                                                                                  location.get("phone").getAsString(),
                                                                                  location.get("address").getAsString(),
                                                                                  location.get("postal_code").getAsString(),
                                                                                  location.get("name").getAsString(),
                                                                                  location.get("state").getAsString(),
                                                                                  latitude,
                                                                                  longitude);


                         // this code is here to check if the current branches that are being
                         // created are within 10 meters of another branch
                         Location startLocation = new Location("");
                         startLocation.setLatitude(latitude);
                         startLocation.setLongitude(longitude);
                         for (BranchLocation bl: mLocationsFromWebService) {
                           Location endLocation = new Location("");
                           endLocation.setLongitude(bl.longitude);
                           endLocation.setLatitude(bl.latitude);

                           float distance = startLocation.distanceTo(endLocation);
                           // Both branches are flagged, so each member of a close pair is grouped,
                           // and a new branch is checked against every earlier one; for example,
                           // three branches 4 m apart all end up grouped once the third is added.
                           if (distance < 10) {
                             branchLocation.setGrouped(true);
                             bl.setGrouped(true);
                           }
                         }
                         mLocationsFromWebService.add(branchLocation);
                       }

                       // Runs once after the whole array has been parsed, not for each element.
                       locationSearchListReady();
                     }
                   }
                 });
  }

  protected void mapReady(GoogleMap map)
  {
    mMap = map;
    mMap.getUiSettings().setZoomControlsEnabled(false);
    fetchLocations();
    mMap.setOnInfoWindowClickListener(LocationActivity.this);
    mMap.setOnCameraChangeListener(this);
  }

  @Override
  public void onAddressChange(Address address)
  {
    // Nothing happens if onAddressChange arrives before the locations have loaded.
    if(address != null && mLocationListAdapter != null)
    {
      // The address is kept for getAddress, and the distance from it is stored on every branch in
      // meters for the distance comparator to sort by.
      mAddress = address;
      final float[] result = new float[3];

      for(BranchLocation branchLocation : mLocationsFromWebService)
      {
        // result[0] holds the distance; the two other slots receive bearings that are not used
        // here.
        Location.distanceBetween(branchLocation.latitude, branchLocation.longitude, address.getLatitude(), address.getLongitude(), result);
        branchLocation.setDistance(result[0]);
      }

      // The camera flies to the address at zoom 12.5, tilted 45 degrees and facing north.
      final CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(address.getLatitude(), address.getLongitude())).zoom(12.5f).bearing(0).tilt(45).build();
      mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

      mLocationListAdapter.resetListings(orderLocationBeans(mLocationsFromWebService, mDistanceComparator));
    }
  }

  private ArrayList<BranchLocation> orderLocationBeans(final ArrayList<BranchLocation> unsortedBeans, Comparator<BranchLocation> comparator)
  {
    // The TreeSet sorts by the given comparator; both comparators answer -1 instead of 0 for equal
    // names, so same-named branches are kept rather than merged. The result is a new list, and the
    // input keeps its order.
    final TreeSet<BranchLocation> tree = new TreeSet<>(comparator);
    for(BranchLocation lsb : unsortedBeans)
    {
      tree.add(lsb);
    }
    final ArrayList<BranchLocation> locationSearchBeanArrayList = new ArrayList<>(tree.size());
    locationSearchBeanArrayList.addAll(tree);
    return locationSearchBeanArrayList;
  }

  private boolean showSearchDialog()
  {
    final SearchDialogFragment searchDialogFragment = new SearchDialogFragment(this);
    searchDialogFragment.setStyle(R.style.TransparentDialogTheme, R.style.TransparentDialogTheme);
    final FragmentManager fm = getFragmentManager();
    // Returns false without showing anything when there is no FragmentManager.
    if(fm == null)
    {
      return false;
    }
    else
    {
      searchDialogFragment.show(fm, "search_dialog");
      return true;
    }
  }

  @Override
  public void onSearchUpdate(CharSequence s)
  {
    if(mLocationListAdapter != null)
    {
      final LatLngBounds.Builder llb = new LatLngBounds.Builder();

      // Matches are found through the markers, whose visibility getMatchingString also updates,
      // and are then listed nearest first.
      final ArrayList<BranchLocation> searchBeans = orderLocationBeans(getMatchingString(String.valueOf(s)), mDistanceComparator);

      mLocationListAdapter.resetListings(searchBeans);
      // Echoes the query in the action bar field so the active search stays visible.
      mActionBarTextView.setText(s);
    }
  }

  @Override
  public ArrayList<BranchLocation> getMatchingString(String locString)
  {
    // The query is trimmed and lower-cased; an empty query matches every branch, because every
    // string contains the empty string, so all markers become visible again.
    final String query = locString.trim().toLowerCase();
    final ArrayList<BranchLocation> branchLocations = new ArrayList<>();
    for(Map.Entry<com.google.android.gms.maps.model.Marker, BranchLocation> entry : mMarkerLocationLookup.entrySet())
    {
      com.google.android.gms.maps.model.Marker marker = entry.getKey();
      BranchLocation locationSearchBean = entry.getValue();
      // A branch matches when its name or its specialty text contains the query, ignoring case;
      // for example, the query card matches the specialty Cardiology, Pediatrics.
      boolean matches = locationSearchBean.name.toLowerCase().contains(query) || locationSearchBean.specialty.toLowerCase().contains(query);
      marker.setVisible(matches);
      if(matches)
      {
        branchLocations.add(locationSearchBean);
      }
    }

    return branchLocations;
  }

  @Override
  public void specialitiesSelected()
  {
    final ArrayList<BranchLocation> filteredSearchBeans = new ArrayList<>(mLocationsFromWebService.size());

    final LatLngBounds.Builder llb = new LatLngBounds.Builder();

    // With no specialty chosen (-1) nothing changes, and the list and markers keep their previous
    // state.
    if(mSpecialitySelected >= 0)
    {
      for(BranchLocation locationSearchBean : mLocationsFromWebService)
      {
        // The filter list is built from specialty items split on commas, so each branch is matched
        // item by item.
        if(hasSpecialty(locationSearchBean, mSpecialityString[mSpecialitySelected]))
        {
          filteredSearchBeans.add(locationSearchBean);
          llb.include(new LatLng(locationSearchBean.latitude, locationSearchBean.longitude));
        }
      }

      final ArrayList<BranchLocation> searchBeans = orderLocationBeans(filteredSearchBeans, mDistanceComparator);

      mLocationListAdapter.resetListings(searchBeans);
      // Marker visibility uses the same test, so the map shows the same branches as the list.
      for(Map.Entry<com.google.android.gms.maps.model.Marker, BranchLocation> entry : mMarkerLocationLookup.entrySet())
      {
        com.google.android.gms.maps.model.Marker marker = entry.getKey();
        BranchLocation locationSearchBean = entry.getValue();
        boolean matches = hasSpecialty(locationSearchBean, mSpecialityString[mSpecialitySelected]);
        marker.setVisible(matches);
      }
      // The chosen specialty name replaces the text in the action bar field.
      mActionBarTextView.setText(mSpecialityString[mSpecialitySelected]);
    }
  }

  private static boolean hasSpecialty(BranchLocation branchLocation, String specialty)
  {
    // Splits on commas and any spaces around them, so Cardiology , Pediatrics gives Cardiology and
    // Pediatrics, and compares each item with the chosen name, ignoring case.
    for(String item : branchLocation.specialty.split("\\s*,\\s*"))
    {
      if(item.equalsIgnoreCase(specialty))
      {
        return true;
      }
    }
    return false;
  }

  private void updateListViewFromWebService()
  {
    // The initial list is sorted by name; filters, searches and new addresses later replace it
    // with distance-ordered lists.
    mLocationSearchBeans = orderLocationBeans(mLocationsFromWebService, mNameComparator);

    // mLocation is passed as it stands and may be null when no fix was found.
    mLocationListAdapter = new LocationListAdapter(this, R.layout.medical_location_list, mLocationSearchBeans, mLocation);
    // Requests the care-team members again so the new adapter gets their ids through
    // getFilteredMemberIds.
    HTTPService.getCareTeamMembers(this, mPersistence.readDefaultUserProfile(), mBus);
    updateHelper();
  }

  private void updateHelper()
  {
    mListView.setVerticalFadingEdgeEnabled(false);

    // we want the scrollview to be able to scroll past the last list_item added to the listviews footer
    // so that the list_item can be in the top of the list.
    View bigSpaceViewToAllowForScrollToBottom = new View(LocationActivity.this);
    // The footer is one third of the screen height, so the last real item can scroll up toward the
    // top. It is added only once, as this runs again on every care-team event.
    bigSpaceViewToAllowForScrollToBottom.setLayoutParams(new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 3));
    if(mListView.getFooterViewsCount() == 0)
    {
      mListView.addFooterView(bigSpaceViewToAllowForScrollToBottom);
    }

    // The adapter is set again on each call, so the list is rebound to whatever
    // mLocationListAdapter holds now.
    mListView.setAdapter(mLocationListAdapter);
    mListView.setOnItemClickListener(this);

    moveMapToNearestVisibleBranch();

    // The comparator returns 0 for names that differ only in case, so cardiology and Cardiology
    // become one choice, spelled as first seen, and the choices come out in alphabetical order.
    final TreeSet<String> speciality = new TreeSet<>(new Comparator<String>()
    {
      @Override
      public int compare(String lhs, String rhs)
      {
        return lhs != null ? lhs.compareToIgnoreCase(rhs) : -1;
      }
    });

    for(BranchLocation branchLocation : mLocationsFromWebService)
    {
      String spec = branchLocation.specialty;

      // Branches with an empty specialty add no choices.
      if(!"".equalsIgnoreCase(spec))
      {
        List<String> items = Arrays.asList(spec.split("\\s*,\\s*"));
        for(String item : items)
        {
          speciality.add(item);
        }
      }
    }
    mSpecialityString = speciality.toArray(mSpecialityString);

    // The filter button is shown only when at least one specialty exists.
    if(mSpecialityString.length > 0)
    {
      mActionBarMenuView.findViewById(R.id.filter).setVisibility(View.VISIBLE);
    }

    // When the name-sorted list holds fewer than four branches, the whole search and filter view
    // is hidden.
    if(mLocationSearchBeans != null && mLocationSearchBeans.size() < 4)
    {
      mActionBarMenuView.setVisibility(View.INVISIBLE);
    }
  }

  private void addMarkers()
  {
    if(mLocationsFromWebService.size() >= 0)
    {
      // This sorted copy is used only for the size it logs; markers are added in the order of
      // mLocationsFromWebService.
      final ArrayList<BranchLocation> searchBeans = orderLocationBeans(mLocationsFromWebService, mDistanceComparator);
      Log.e(LoggingUtils.tagForSelf(this), "Ordered map beans size: " + searchBeans.size());

      for(BranchLocation locationSearchBean : mLocationsFromWebService)
      {
        // Grouped branches get hue 0 and single ones hue 30; onCameraChange switches grouped
        // markers to 30 while zoomed in and back to 0 when zoomed out.
        float hue = 30.0f;
        if (locationSearchBean.isGrouped()) {
          hue = 0.0f;
        }
        com.google.android.gms.maps.model.Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(locationSearchBean.latitude, locationSearchBean.longitude))
                                                         .title(locationSearchBean.name)
                                                         .snippet(locationSearchBean.specialty)
                                                         .icon(BitmapDescriptorFactory.defaultMarker(hue)));
        // Each new marker is recorded so that search, filtering and zoom grouping can reach it.
        mMarkerLocationLookup.put(marker, locationSearchBean);
      }
    }
  }


  private void moveMapToNearestVisibleBranch()
  {
    // Runs only when the map is shown and its frame has a laid-out size; before layout, or with
    // the frame shrunk to 0x0, the camera is left alone.
    if(isMapVisible() && mMapFrame.getWidth() > 0 && mMapFrame.getHeight() > 0)
    {
      final BranchLocation itemAtPosition = (BranchLocation) mListView.getItemAtPosition(mListView.getFirstVisiblePosition());
      // A null item, such as the footer spacer or an empty list, leaves the camera where it is.
      if(itemAtPosition != null)
      {
        final CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(itemAtPosition.latitude, itemAtPosition.longitude), 12.5f);
        mMap.animateCamera(cu);
      }
    }
  }

  private void locationSearchListReady()
  {
    // Markers must exist before the saved search below runs, because getMatchingString walks the
    // marker lookup.
    addMarkers();
    updateListViewFromWebService();

    final int specialitySelected = getSpecialitySelected();
    final String searchString = getSearchString();

    // A saved specialty wins over a saved search string; its index is checked against the freshly
    // built choices, and applying it also stores the specialty name as the search string.
    if(specialitySelected != -1 && specialitySelected < getSpecialityString().length)
    {
      specialitiesSelected();
      setSearchString(getSpecialityString()[specialitySelected]);
    }
    else if(searchString != null && !"".equals(searchString))
    {
      Log.e(LoggingUtils.tagForSelf(this), "Search string set to: " + searchString);
      onSearchUpdate(searchString);
    }
  }

  private String getIdFromTypeId(String typeId)
  {
    String id = "";
    for(FilteredCareTeamListEvent.MemberWrapper member : mMembers)
    {
      // The first member whose type id equals the branch id supplies the id; with no match the
      // result stays the empty string.
      boolean isMember = member.typeId.equals(typeId);
      if(isMember)
      {
        id = member.id;
        break;
      }
    }
    return id;
  }

  @Override
  public void resetFilter()
  {
    final ArrayList<BranchLocation> locationSearchBeans = orderLocationBeans(mLocationsFromWebService, mDistanceComparator);
    mLocationListAdapter.resetListings(locationSearchBeans);
    Log.e(LoggingUtils.tagForSelf(this), "Filter reset, size: " + locationSearchBeans.size());

    // Every marker is shown again, which undoes both search and specialty filtering.
    for(com.google.android.gms.maps.model.Marker marker : mMarkerLocationLookup.keySet())
    {
      marker.setVisible(true);
    }
  }

  @Override
  public String getSearchString()
  {
    return mSearchString;
  }

  @Override
  public Address getAddress()
  {
    return mAddress;
  }

  @Override
  public Location getLocation()
  {
    return mLocation;
  }

  public void setSearchString(String searchString)
  {
    this.mSearchString = searchString;
  }

  /**
   * Spreads the collected markers around a circle: marker i moves from its own position along an
   * angle of i times 2π/n, by n × 10 / 2 meters. Four markers are each moved 20 meters, at 0°,
   * 90°, 180° and 270°. At least one marker must be collected, since the first is read.
   */
  private void offSetMarkersInACircle() {
    LatLng center = groupedMarkersInView.get(0).getPosition();
    int radius = 10; //spacing per marker in meters

    double increment = 2*Math.PI / groupedMarkersInView.size();

    for(int i = 0; i < groupedMarkersInView.size(); i++){
      com.google.android.gms.maps.model.Marker marker = groupedMarkersInView.get(i);
      marker.setPosition(getLatLngForCircle(marker.getPosition(), increment*i, groupedMarkersInView.size()*radius/2.0));
    }
  }

  /**
   * Moves a point along a bearing given in radians by a distance in meters on a sphere: the
   * coordinates become radians, the distance is divided by 6378100 to give an angle, and the
   * result is turned back into degrees.
   */
  private LatLng getLatLngForCircle(LatLng latLng, double radians, double radius) {
    double radLati = latLng.latitude * Math.PI / 180;
    double radLongi = latLng.longitude * Math.PI / 180;

    double radDist = radius / 6378100;

    //Set your original point [b1=LAT RAD] [L1=LNG RAD]
    double b1 = radLati;
    double L1 = radLongi;

    double b2 = Math.asin(Math.sin(b1) * Math.cos(radDist) + Math.cos(b1) * Math.sin(radDist) * Math.cos(radians));
    double L2 = L1 + Math.atan2(Math.sin(radians) * Math.sin(radDist) * Math.cos(b2), Math.cos(radDist)-Math.sin(b2)* Math.sin(b2));

    return new LatLng(b2*180/Math.PI, L2*180/Math.PI);
  }

  @Override
  public void onCameraChange(CameraPosition cameraPosition) {
    boolean shouldGroup = false; //will be true when zooming in past 15

    // Acts only when the zoom crosses the bands. Going above 15 from a stored zoom of 15 or less
    // groups; going to 15 or less ungroups unless the stored zoom is already below 14. From 12.5,
    // zooming to 16 spreads the markers, going back to 13 restores them and stores 13, and going
    // on to 12 returns early.
    if (cameraPosition.zoom > 15) { //Large
      //Had been large
      if (currentZoom > 15) {
        return;
      } else { //Was small
        shouldGroup = true;
        currentZoom = cameraPosition.zoom;
      }
    } else { //Small
      //check if already small
      if (currentZoom < 14) {
        return;
      } else { //check changed was large
        currentZoom = cameraPosition.zoom;
      }
    }

    // Only grouped branches whose markers lie inside the visible region are changed.
    groupedMarkersInView.clear();
    LatLngBounds curScreen = mMap.getProjection().getVisibleRegion().latLngBounds;
    for(Map.Entry<com.google.android.gms.maps.model.Marker, BranchLocation> entry : mMarkerLocationLookup.entrySet()) {
      com.google.android.gms.maps.model.Marker marker = entry.getKey();
      if (curScreen.contains(marker.getPosition()) && entry.getValue().grouped) {
        //toggle to new shape thingy.
        if (shouldGroup) {
          // Zoomed in, grouped markers take hue 30 and are collected for spreading.
          marker.setIcon(BitmapDescriptorFactory.defaultMarker(30.0f));
          groupedMarkersInView.add(marker);
        } else {
          // Zoomed out, they return to hue 0 and to the branch's stored coordinates, which undoes
          // any circle offset.
          marker.setIcon(BitmapDescriptorFactory.defaultMarker(0.0f));
          double newLati = entry.getValue().latitude;
          double newLongi = entry.getValue().longitude;
          marker.setPosition(new LatLng(newLati, newLongi));
        }
      }
    }

    // A single grouped marker in view is left where it is.
    if (groupedMarkersInView.size() > 1) {
      offSetMarkersInACircle();
    }
  }
}
