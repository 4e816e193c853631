/*
 * Shows a searchable, specialty-filterable list of physicians fetched from the server, and opens a
 * detail screen for the physician the user taps. onCreate builds a SpecialityFilterManager, which
 * then handles list setup, query text and the specialty dialog. Each onResume registers on the
 * event bus, requests care-team members and fetches physicians from getEndpoint(). A non-empty
 * result goes to the filter manager, and a FilteredCareTeamListEvent passes care-team ids to both
 * this activity and the manager. The nested AhEmployee variant changes only the title and the
 * endpoint.
 */
package com.belvarel.medical.physician;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.belvarel.events.FilteredCareTeamListEvent;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.aco.CareTeamListActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.modules.PhysicianListActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.negusoft.holoaccent.AccentHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class PhysicianListActivity extends CareTeamListActivity
    implements AdapterView.OnItemClickListener, SpecialityFilterManager.SpecialityFilterUser {

  private static final String TAG = "PhysListActivity";

  private static final String CARE_TEAM_IDS = "CARE_TEAM_MEMBERS";

  /**
   * Holds the last non-empty list the server returned; it stays null until the first successful
   * load.
   */
  private ArrayList<PhysicianSummary> physicians;

  private int mSpecialitySelected = 0;

  Future<ArrayList<PhysicianSummary>> loading;

  @Inject Bus mBus;
  @Inject SharedPersistence mPersistence;
  @Inject MixpanelService mMixpanelService;

  private final AccentHelper mAccentHelper = new AccentHelper();

  /**
   * Created in onCreate. onCreateOptionsMenu and onPrepareOptionsMenu dereference it, so they
   * depend on onCreate having run first.
   */
  private SpecialityFilterManager mSpecialityFilterManager;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.list);
    setTitle(getString(R.string.physicians));
    mMixpanelService.trackScreenView("Physicians");
    mSpecialityFilterManager = new SpecialityFilterManager(this, mMixpanelService);

    getActionBar().setDisplayHomeAsUpEnabled(true);

    ListView listView = getListView();
    listView.setFastScrollAlwaysVisible(true);
    listView.setFastScrollEnabled(true);
    // Row taps are routed to onItemClick below.
    listView.setOnItemClickListener(this);

  }

  @Override
  public void onResume() {
    super.onResume();
    // Registered in onResume and unregistered in onPause, so each resume registers once.
    mBus.register(this);

    // Grab CareTeamMember IDs
    HTTPService.getCareTeamMembers(this, mPersistence.readDefaultUserProfile(), mBus);

    // The fetch runs on every resume, so returning to the screen reloads the list. An exception
    // and a null result show the same server-error toast, and both leave the current list as it
    // was.
    HTTPService.GetPhysicians(this, getEndpoint(), new FutureCallback<ArrayList<PhysicianSummary>>() {

        @Override
        public void onCompleted(Exception e, ArrayList<PhysicianSummary> result) {
            if (e != null) {
                Log.e(TAG, "Error on Physician List Get");
                Toast.makeText(PhysicianListActivity.this, PhysicianListActivity.this.getResources().getString(R.string.error_with_server), Toast.LENGTH_LONG).show();
            } else if(result == null) {
                Log.d(TAG, "Get Physicians: Physicians returned null");
                Toast.makeText(PhysicianListActivity.this, PhysicianListActivity.this.getResources().getString(R.string.error_with_server), Toast.LENGTH_LONG).show();
            } else {
                physicianListPopulate(result);
            }
        }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    mBus.unregister(this);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public List<Object> getModules() {
    // Returns a one-element list holding a PhysicianListActivityModule built around this activity.
    return Arrays.<Object>asList(new PhysicianListActivityModule(this));
  }

  /**
   * Stays null until onCreateOptionsMenu runs, which is why setQuery checks it.
   */
  private SearchView mSearchView;
  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.physician_list_menu, menu);

    final MenuItem searchItem = menu.findItem(R.id.menu_search);
    final MenuItem menuFilter = menu.findItem(R.id.menu_item_filter);

    assert searchItem != null;
    assert menuFilter != null;

    mSearchView = (SearchView) searchItem.getActionView();
    mSpecialityFilterManager.setSearchView(mSearchView);

    mSearchView.setQueryHint(getString(R.string.physicians_search_hint));

    // Closing search shows the filter item again. Returning false lets SearchView carry out its
    // default close behaviour.
    mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
      @Override
      public boolean onClose() {
        menu.findItem(R.id.menu_item_filter).setVisible(true);
        return false;
      }
    });

    // Hides the filter item while search is expanded; the close listener above shows it again.
    mSearchView.setOnSearchClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        menu.findItem(R.id.menu_item_filter).setVisible(false);
        mSearchView.requestFocus();
      }
    });

    mSearchView.setOnQueryTextListener(mSpecialityFilterManager.queryTextListener);
    mSearchView.invalidate();
    // Keeps the keyboard hidden when the window gains focus, and stops the layout from resizing
    // when the keyboard does appear.
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    return true;
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem menuFilter = menu.findItem(R.id.menu_item_filter);

    if (menuFilter != null) {
      // The filter item is shown only when the manager reports at least one specialty; with an
      // empty array, such as before physicians load, it stays hidden.
      menuFilter.setVisible(mSpecialityFilterManager.getSpecialityString().length > 0);
    }

    return super.onPrepareOptionsMenu(menu);
  }

  public void setQuery(String query) {
    if (mSearchView != null) {
      // The true argument submits the query, so the query-text listener's submit handling runs as
      // well.
      mSearchView.setQuery(query, true);
    }
  }
  public void resetFilter() {
    loadListView();
  }
  public void setAdapter(Adapter adapter) {
    // The cast throws ClassCastException if the adapter is not a ListAdapter.
    setListAdapter((ListAdapter) adapter);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    FragmentManager fragmentManager = getFragmentManager();
    // Returns false, meaning not handled, when no fragment manager is available.
    if (fragmentManager == null) {
      return false;
    }

    // The value is always true, so every id handled by the switch reports the item as consumed;
    // only unknown ids reach super.
    boolean shouldShowMapsIntent = true;

    switch (item.getItemId()) {
      case R.id.action_settings:
        break;
      case android.R.id.home:
        onBackPressed();
        break;
      case R.id.menu_item_filter:
        mSpecialityFilterManager.showSpecialtyDialog(this);
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return shouldShowMapsIntent;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Object listItem = parent.getItemAtPosition(position);
    // Rows that are not physicians, such as section headers, are ignored.
    if (!(listItem instanceof PhysicianSummary)) {
      return;
    }

    PhysicianSummary results = (PhysicianSummary)listItem;
    if (results != null) {
      // Passes three extras: the physician id, the care-team id derived from it, and whether the
      // physician is in the current care-team type ids.
      startActivity(new Intent(this, PhysicianInfoActivity.class)
          .putExtra(Constants.BUNDLE_SELECTION_ID, results.id)
          .putExtra("CARETEAM_ID", getIdFromTypeId(results.id))
          .putExtra("IS_CARETEAM_MEMBER", results.isMemberOf(getCareTeamTypeIds())));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Sends any queued analytics events before the activity goes away.
    mMixpanelService.flush();
  }

  public String getEndpoint() {
    // Path segment passed to HTTPService.GetPhysicians; AhEmployee overrides it.
    return "physicians";
  }

  protected void loadListView() {
    mSpecialityFilterManager.setupList();
  }

  @Override
  public Resources getResources() {
    // Every resource lookup, including the toast strings above, goes through the AccentHelper
    // wrapper.
    return mAccentHelper.getResources(this, super.getResources());
  }

  private void physicianListPopulate(ArrayList<PhysicianSummary> physicianArrayList) {
      // A list with a single physician is accepted. An empty list is ignored, so both the
      // displayed list and the physicians field keep their previous values.
      if (physicianArrayList.size() >= 1) {
        physicians = physicianArrayList;
        mSpecialityFilterManager.setPhysicians(physicians);
        loadListView();
        Log.d("Phy", "Size: " + physicians.size());
      }
  }

  @Subscribe public void getFilteredMemberIds(FilteredCareTeamListEvent filteredCareTeamListEvent) {
      int type = filteredCareTeamListEvent.type;

      // Only events of type 0 are handled. The activity's ids are set first so that the manager
      // receives the same list through getCareTeamTypeIds().
      if (type == 0) {
          setCareTeamTypeIds(filteredCareTeamListEvent.filteredCareTeamTypeIds);
          setMembers(filteredCareTeamListEvent.filteredCareTeamList);
          mSpecialityFilterManager.setCareTeamTypeIds(getCareTeamTypeIds());
      }
  }

  /**
   * This no-argument overload is not called by onCreate here, which sets the title from
   * R.string.physicians. Only AhEmployee calls it, after super.onCreate, so its title replaces
   * that one.
   */
  protected void setTitle() {
    getActionBar().setTitle("In-Area PPO Providers");
  }

  /**
   * The same screen with a different title, loading from "internal_physicians".
   */
  public static class AhEmployee extends PhysicianListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setTitle();
    }

    @Override
    protected void setTitle() {
      getActionBar().setTitle("Hospital Affiliated Providers");
    }
    @Override
    public String getEndpoint() {
      return "internal_physicians";
    }
  }

}
