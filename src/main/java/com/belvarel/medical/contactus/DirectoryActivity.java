/*
 * Loads a phone directory of services for one bundle from the network, groups the entries by the
 * first character of their service name and shows them as a sectioned list whose rows mark care
 * team members. Every resume fetches both the care team and the directory again. A successful
 * directory load replaces phoneDirectory and rebuilds the list, and a matching
 * FilteredCareTeamListEvent from the bus stores new care team ids and rebuilds it too. Typing in
 * the search view hands the grouped map to HospitalDirectorySearchAsyncTask. Tapping a row either
 * opens PhoneInfoActivity or dials the number, and the nested subclasses change only the bundle
 * that is loaded.
 */
package com.belvarel.medical.contactus;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.belvarel.events.FilteredCareTeamListEvent;
import com.belvarel.medical.R;
import com.belvarel.medical.aco.CareTeamListActivity;
import com.belvarel.medical.adapter.HospitalDirectorySearchAsyncTask;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.modules.DirectoryActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.negusoft.holoaccent.AccentHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public class DirectoryActivity extends CareTeamListActivity {

    // Constants
    private static final String CARE_TEAM_IDS = "CARE_TEAM_MEMBERS";

    // Injections
    @Inject MixpanelService mMixpanelService;
    @Inject SharedPersistence mPersistence;
    @Inject Bus mBus;

    /**
     * Starts empty and is replaced as a whole by each successful directory load; search and every
     * list rebuild read it, so a rebuild before the first load shows an empty list.
     */
    private ArrayList<PhoneDirectory> phoneDirectory = new ArrayList<>();

    /**
     * Wraps every resource lookup made through getResources below, including the has_careteam flag
     * read when a row is tapped.
     */
    private final AccentHelper mAccentHelper = new AccentHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets getMemberIds receive care team events; mBus and mMixpanelService
        // must already be injected when onCreate runs, as both are used in this method.
        mBus.register(this);

        setContentView(R.layout.list);
        setTitle(getString(R.string.services));
        mMixpanelService.trackScreenView("Services");
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        mBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks again on every resume, passing the stored default profile and the bus; getMemberIds
        // is where FilteredCareTeamListEvent results are applied.
        HTTPService.getCareTeamMembers(this, mPersistence.readDefaultUserProfile(), mBus);

        // Grab data, creates adapter, sets list view
        Ion.with(this)
                .load(String.format(getString(R.string.hospital_uri_format), getBundle(), "directory"))
                .as(new TypeToken<ArrayList<PhoneDirectory>>() {})
                .setCallback(new FutureCallback<ArrayList<PhoneDirectory>>() {
                        @Override
                        public void onCompleted(Exception e, final ArrayList<PhoneDirectory> result) {
                            // The directory request and the care team request are independent, so
                            // either may finish first; whichever handler runs second rebuilds the
                            // list with both the entries and the care team ids. On failure the
                            // previous phoneDirectory and list are left as they were.
                            if (e != null) {
                                Toast.makeText(DirectoryActivity.this, R.string.network_connectivity_failed, Toast.LENGTH_LONG).show();
                            } else {
                                phoneDirectory = result;
                                loadListView();
                            }
                        }
                    }
                );
    }

    /**
     * The bundle id is placed into the hospital_uri_format string together with "directory"; each
     * nested subclass returns its own fixed id instead of the resource value.
     */
    public String getBundle() {
        return getString(R.string.bundle_id);
    }

    /**
     * Only events whose type is 1 are applied and all others are ignored. The three values are
     * stored in CareTeamListActivity before the rebuild because makeAdapter reads
     * getCareTeamTypeIds to place the stars.
     */
    @Subscribe
    public void getMemberIds(FilteredCareTeamListEvent filteredCareTeamListEvent) {
        if (filteredCareTeamListEvent.type == 1) {
            setCareTeamTypeIds(filteredCareTeamListEvent.filteredCareTeamTypeIds);
            setCareTeamIds(filteredCareTeamListEvent.filteredCareTeamIds);
            setMembers(filteredCareTeamListEvent.filteredCareTeamList);
            resetListView();
        }
    }

    @Override
    public List<Object> getModules() { return Arrays.<Object>asList(new DirectoryActivityModule(this)); }

    // Action bar listeners
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, enabled in onCreate, simply closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.directory_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // If the menu has no search item or the item has no action view, false is returned, which
        // tells Android not to show the menu.
        if (searchItem != null) {
            final SearchView searchView = (SearchView) searchItem.getActionView();
            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Whitespace-only queries count as empty and restore the full grouped
                        // list.
                        newText = newText.trim();
                        if (newText.length() <= 0) {
                            resetListView();
                        } else {
                            TreeMap<String, ArrayList<PhoneDirectory>> orderedList = getOrderedList(phoneDirectory);
                            if (orderedList == null) return true;
                            // The task receives the full grouped map, the lowercased first
                            // character and the whole trimmed query; for example " Car " becomes
                            // "c" and "Car".
                            HospitalDirectorySearchAsyncTask task =
                                    new HospitalDirectorySearchAsyncTask(DirectoryActivity.this, getListView(),
                                            orderedList, newText.substring(0,1).toLowerCase(), newText);
                            task.doInBackground("");
                        }
                        Log.v("DirectoryFragment", "Character entered in actionBar searchView " + newText);
                        // Returning false leaves the SearchView free to run its default handling
                        // of the change.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Only submitted queries are tracked, not each keystroke; clearing focus
                        // afterwards takes the focus off the search field.
                        mMixpanelService.addEvent("Term Searched")
                                .withProperty("Term", query)
                                .withProperty("Type", "Services")
                                .track();
                        searchView.clearFocus();
                        return false;
                    }
                });
                return super.onCreateOptionsMenu(menu);
            }
        }
        return false;
    }

    /**
     * Builds one PhoneDirectoryAdapter per map entry in the map's key order and adds it under its
     * key as a section header. Every section copies the current care team type ids, so the adapter
     * must be rebuilt whenever those ids change. TreeMap order puts uppercase keys before
     * lowercase ones, so a section keyed "c" would follow "Z".
     */
    private SeparatedListAdapterHospitalDirectory makeAdapter(Map<String, ArrayList<PhoneDirectory>> sortedObjects) {
        SeparatedListAdapterHospitalDirectory adapter = new SeparatedListAdapterHospitalDirectory(this);
        for (Map.Entry<String, ArrayList<PhoneDirectory>> pairs : sortedObjects.entrySet()) {
            PhoneDirectoryAdapter phoneDirectoryAdapter =
                    new PhoneDirectoryAdapter(DirectoryActivity.this,
                            R.layout.hospitaldirectory_list, pairs.getValue());
            phoneDirectoryAdapter.addCareTeamIds(getCareTeamTypeIds());
            adapter.addSection(pairs.getKey(), phoneDirectoryAdapter);
        }
        return adapter;
    }

    /**
     * Recomputes the grouping from phoneDirectory and installs a new adapter; this runs after
     * loads, after care team events and when the search is cleared.
     */
    private void resetListView() {
        TreeMap<String, ArrayList<PhoneDirectory>> orderedList = getOrderedList(phoneDirectory);
        SeparatedListAdapterHospitalDirectory adapter = makeAdapter(orderedList);
        setListAdapter(adapter);
    }

    private void loadListView() {
        resetListView();
    }

    /**
     * Groups entries in their incoming order: a new list starts whenever the first character
     * differs from the previous one, ignoring case. For example "Cardiology", "cath lab",
     * "Dermatology" gives "C" → [Cardiology, cath lab] and "D" → [Dermatology], and each key keeps
     * the case of the first entry in its run.
     */
    private TreeMap<String, ArrayList<PhoneDirectory>> getOrderedList(List<PhoneDirectory> hospitalDirectoryBean) {
        TreeMap<String, ArrayList<PhoneDirectory>> results = new TreeMap<>();
        ArrayList<PhoneDirectory> holderList = new ArrayList<>();

        String firstLetter;
        String currLetter = "";

        for (PhoneDirectory hospitalBean : hospitalDirectoryBean) {
            String letter = (hospitalBean.service != null) ? hospitalBean.service : "";
            letter = (letter.length() > 0) ? String.valueOf(letter.charAt(0)) : "";
            firstLetter = String.valueOf(letter);
            if (!firstLetter.equalsIgnoreCase(currLetter)) {
                holderList = new ArrayList<>();
                currLetter = firstLetter;
                results.put(currLetter, holderList);
            }
            holderList.add(hospitalBean);
        }
        return results;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item is looked up through the sectioned adapter. Only entries with a phone number
        // react to a tap, and the base handler runs either way.
        PhoneDirectory directoryBean = (PhoneDirectory) l.getItemAtPosition(position);
        if (directoryBean != null && directoryBean.phone != null) {
            mMixpanelService.addEvent("Call Made")
                    .withProperty("Type", "Service")
                    .withProperty("Name", directoryBean.service)
                    .track();
            // has_careteam, read through the accent-wrapped resources, chooses between the detail
            // screen, where the service can be added to the care team, and dialing straight away.
            if (getResources().getBoolean(R.bool.has_careteam)) {
                // The extra keys match those PhoneInfoActivity reads. CARETEAM_ID is looked up
                // from the entry's id through the base class. IS_CARETEAM_MEMBER is always set
                // here, which makes the detail screen show its care team button.
                startActivity(new Intent(this, PhoneInfoActivity.class)
                        .putExtra("SERVICE_ID", directoryBean.getId())
                        .putExtra("SERVICE_NAME", directoryBean.service)
                        .putExtra("SERVICE_PHONE", directoryBean.phone)
                        .putExtra("CARETEAM_ID", getIdFromTypeId(directoryBean.getId()))
                        .putExtra("IS_CARETEAM_MEMBER", directoryBean.isMemberOf(getCareTeamTypeIds())));
            } else {
                // Dashes are stripped before dialing, so "555-123-4567" becomes "tel:5551234567";
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + directoryBean.phone.replace("-", ""))));
            }
        }
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public Resources getResources() {
        return mAccentHelper.getResources(this, super.getResources());
    }

    protected void setTitle() {
        getActionBar().setTitle("");
    }

    /**
     * Each variant differs only in the bundle id returned by getBundle, which selects the
     * directory URL loaded in onResume.
     */
    public static class AhChilton extends DirectoryActivity {
        protected void setTitle() {
            getActionBar().setTitle("Chilton Services Directory");
        }
        @Override
        public String getBundle() {
            return "ah-chilton";
        }
    }

    public static class AhGoryeb extends DirectoryActivity {
        protected void setTitle() {
            getActionBar().setTitle("Goryeb Services Directory");
        }
        @Override
        public String getBundle() {
            return "ah-goryeb";
        }
    }

    public static class AhMorristown extends DirectoryActivity {
        protected void setTitle() {
            getActionBar().setTitle("MMC Services Directory");
        }
        @Override
        public String getBundle() {
            return "ah-morristown";
        }
    }

    public static class AhNewton extends DirectoryActivity {
        protected void setTitle() {
            getActionBar().setTitle("NMC Services Directory");
        }
        @Override
        public String getBundle() {
            return "ah-newton";
        }
    }

    public static class AhOverlook extends DirectoryActivity {
        protected void setTitle() {
            getActionBar().setTitle("OMC Services Directory");
        }
        @Override
        public String getBundle() {
            return "ah-overlook";
        }
    }

    public static class HRImportantNumbers extends DirectoryActivity {
        protected void setTitle() {
            getActionBar().setTitle("Important Numbers");
        }
        @Override
        public String getBundle() {
            return "ah-employee";
        }
    }

}
