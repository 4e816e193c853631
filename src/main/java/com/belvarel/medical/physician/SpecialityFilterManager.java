/*
 * Builds the physician list, grouped under letter headings, for a host screen, filters it as the
 * user types, and offers a dialog for picking a specialty. The context passed in serves as both
 * the Activity and the SpecialityFilterUser callback, which receives each new adapter through
 * setAdapter and the chosen specialty through setQuery. setupList starts a background task that
 * loads specialty names and, meanwhile, sorts the stored physicians into letter-keyed sections
 * through getOrderedList and makeAdapter. Each query change runs a filter task, and only the
 * result for the newest query rebuilds the adapter. setSearchView must be called before a
 * specialty is picked or a query is submitted, since both paths use searchView.
 */
package com.belvarel.medical.physician;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Adapter;
import android.widget.SearchView;

import com.belvarel.medical.R;
import com.belvarel.services.mixpanel.MixpanelService;
import com.negusoft.holoaccent.dialog.AccentAlertDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class SpecialityFilterManager {
    /**
     * Starts empty, so a dialog opened before the specialty task finishes shows no items;
     * onPostExecute replaces it with the loaded names.
     */
    private String[] specialityString = {};
    private ArrayList<PhysicianSummary> physicians;
    private Context context;
    private ArrayList<String> mCareTeamTypeIds = new ArrayList<String>();
    private ArrayList<String> mCareTeamIds = new ArrayList<String>();
    private SearchView searchView;
    private SpecialityFilterUser specialityFilterUser;
    private MixpanelService mixpanelService;
    private boolean firstLoad = true;
    /**
     * The lower-cased text of the most recent query change, compared on the UI thread to discard
     * results from older filter tasks.
     */
    private String latestFilterQuery;


    public interface SpecialityFilterUser {
        void setQuery(String query);
        void resetFilter();
        void setAdapter(Adapter adapter);
    }

    /**
     * The context must implement SpecialityFilterUser, or the cast throws ClassCastException;
     * setupList and the query listener also cast it to Activity.
     */
    public SpecialityFilterManager(Context context, MixpanelService mixpanelService) {
        this.context = context;
        specialityFilterUser = (SpecialityFilterUser)context;
        this.mixpanelService = mixpanelService;
    }

    /**
     * Items come from the current specialityString, and the selected index is looked up in that
     * same array, which is then fed to the host as the query.
     */
    public void showSpecialtyDialog(Context context) {
        if(context != null) {
            new AccentAlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.select_specialty))
                    .setItems(getSpecialityString(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mixpanelService.addEvent("Filter Applied")
                                    .withProperty("Filter Selected", specialityString[which])
                                    .withProperty("Screen Name", "Physicians")
                                    .track();

                            specialityFilterUser.setQuery(specialityString[which]);
                            // Expands the search view so the applied query is visible.
                            searchView.setIconified(false);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling clears the query and tells the host to drop any active
                            // filter.
                            specialityFilterUser.setQuery("");
                            specialityFilterUser.resetFilter();
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Sorts by the name chosen in resources, then buckets each physician under the upper-cased
     * first letter of that name, with " " for a missing or empty name. For example, "smith" and
     * "Stone" both land under "S". The TreeMap keeps sections in key order, so " " comes before
     * the letters.
     */
    public TreeMap<String, ArrayList<PhysicianSummary>> getOrderedList(List<PhysicianSummary> physicianList) {
        Comparator<PhysicianSummary> lastNameComparator = new Comparator<PhysicianSummary>() {
            @Override
            public int compare(PhysicianSummary lhs, PhysicianSummary rhs) {
                int compareResult = -1;

                if (lhs.last_name != null && rhs.last_name != null) {
                    compareResult = lhs.last_name.compareToIgnoreCase(rhs.last_name);
                }
                // A tie returns -1 instead of 0, so the TreeSet keeps physicians with the same
                // name rather than treating them as duplicates and dropping one.
                return compareResult == 0 ? -1 : compareResult;
            }
        };

        Comparator<PhysicianSummary> firstNameComparator = new Comparator<PhysicianSummary>() {
            @Override
            public int compare(PhysicianSummary lhs, PhysicianSummary rhs) {
                int compareResult = -1;

                if (lhs.first_name != null && rhs.first_name != null) {
                    compareResult = lhs.first_name.compareToIgnoreCase(rhs.first_name);
                }
                // Same tie rule as the last-name comparator, so physicians sharing a first name
                // are all kept.
                return compareResult == 0 ? -1 : compareResult;
            }
        };


        Comparator<PhysicianSummary> selectedComparator = lastNameComparator;
        // A true value orders and groups by last name; false switches both the sort and the
        // section letter to the first name.
        boolean isOrderedByLastName = this.context.getResources().getBoolean(R.bool.use_last_name_comparator);

        if (!isOrderedByLastName) {
            selectedComparator = firstNameComparator;
        }

        TreeSet<PhysicianSummary> physicianSummaryTreeSet = new TreeSet<PhysicianSummary>(selectedComparator);

        // A null list yields an empty map.
        if (physicianList != null) {
            physicianSummaryTreeSet.addAll(physicianList);
        }

        TreeMap<String, ArrayList<PhysicianSummary>> results = new TreeMap<String, ArrayList<PhysicianSummary>>();

        String s;
        for (PhysicianSummary physician : physicianSummaryTreeSet) {
            if (physician.last_name != null && physician.last_name.length() >= 1) {
                s = Character.toString(physician.last_name.charAt(0));
            } else {
                s = " ";
            }

            // Overrides the last-name key computed above whenever grouping is by first name.
            if (!isOrderedByLastName) {
                if (physician.first_name != null && physician.first_name.length() >= 1) {
                    s = Character.toString(physician.first_name.charAt(0));
                } else {
                    s = " ";
                }
            }

            // Upper-casing merges "s" and "S" into one section.
            ArrayList<PhysicianSummary> physicianSummaries = results.get(s.toUpperCase());
            if (physicianSummaries == null) {
                physicianSummaries = new ArrayList<PhysicianSummary>();
                results.put(s.toUpperCase(), physicianSummaries);
            }

            physicianSummaries.add(physician);
        }

        return results;
    }

    public void setPhysicians(ArrayList<PhysicianSummary> physicians){
        this.physicians = physicians;
    }

    public ArrayList<PhysicianSummary> getPhysicians() {
        return physicians;
    }

    /**
     * Creates one PhysicianListAdapter per map entry, in the map's iteration order, each titled by
     * its key; every section gets the same care team type ids.
     */
    public  SeparatedListAdapterPhysician makeAdapter(final Map<String, ArrayList<PhysicianSummary>> sortedObjects) {
        final SeparatedListAdapterPhysician adapter = new SeparatedListAdapterPhysician(context);

        for (Map.Entry<String, ArrayList<PhysicianSummary>> item : sortedObjects.entrySet()) {
            PhysicianListAdapter myAdapter = new PhysicianListAdapter(this.context, R.layout.physician_item, item.getValue());
            myAdapter.addCareTeamIds(mCareTeamTypeIds);
            adapter.addSection(item.getKey(), myAdapter);
        }
        return adapter;
    }

    /**
     * Copies the contents into the existing list, so later changes to the caller's list do not
     * affect the adapters built from it.
     */
    public void setCareTeamTypeIds(ArrayList<String> careTeamIds){
        mCareTeamTypeIds.clear();
        mCareTeamTypeIds.addAll(careTeamIds);
    }

    public void setCareTeamIds(ArrayList<String> careTeamIds){
        mCareTeamIds.clear();
        mCareTeamIds.addAll(careTeamIds);
    }

    public void setSearchView(SearchView searchView){
        this.searchView = searchView;
    }

    public SearchView getSearchView(){
        return this.searchView;
    }

    public void setupList() {
        // sort physicians
        final Activity activity = (Activity) this.context;
        // AsyncTask must be started from the UI thread, so the specialty task is posted there.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                makePhysicianListSpecialtyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, physicians);
            }
        });

        // The list adapter is built right away from the unfiltered physicians, without waiting for
        // the specialty task.
        TreeMap<String, ArrayList<PhysicianSummary>> orderList = getOrderedList(physicians);
        final SeparatedListAdapterPhysician adapter = makeAdapter(orderList);
        specialityFilterUser.setAdapter(adapter);
    }

    public String[] getSpecialityString() {
        return  specialityString;
    }

    public PhysicianListSpecialtyTask makePhysicianListSpecialtyTask() {
        Activity activity = (Activity) this.context;
        return  new PhysicianListSpecialtyTask(activity);
    }

    public class PhysicianListSpecialtyTask extends PhysicianSpecialtyTask {
        Activity activity;

        public PhysicianListSpecialtyTask(Activity activity) {
            this.activity = activity;
        }

        /**
         * Stores the loaded names for the dialog and rebuilds the options menu; if resources ask
         * for specialty first, the dialog opens automatically.
         */
        @Override
        protected void onPostExecute(final String[] strings) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    specialityString = strings;
                    activity.invalidateOptionsMenu();

                    if(activity != null){
                        boolean specialtyFirst = activity.getResources().getBoolean(R.bool.show_specialty_first);

                        // firstLoad makes the automatic dialog appear only once per manager, even
                        // if setupList runs again.
                        if(specialtyFirst && firstLoad) {
                            showSpecialtyDialog(activity);
                            firstLoad = false;
                        }
                    }
                }
            });
        }
    }

    public SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        // Logs the term and hides the keyboard; returning false lets the SearchView go on with its
        // default submit handling.
        public boolean onQueryTextSubmit(String query) {

            mixpanelService.addEvent("Term Searched")
                    .withProperty("Term", query)
                    .withProperty("Type", "Physicians")
                    .track();
            searchView.clearFocus();
            return false;
        }

        public boolean onQueryTextChange(String newText) {
            // The query is lower-cased before filtering. Each keystroke starts a new filter task
            // on the thread pool, and results are not ordered. Only the task for the latest query
            // sets its adapter.
            final String str = newText.toLowerCase();
            // Recorded before the task starts, so any older task still running sees a mismatch
            // when it finishes.
            latestFilterQuery = str;
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new PhysicianFilterTask(physicians) {
                        @Override
                        protected void onPostExecute(final ArrayList<PhysicianSummary> filteredBeans) {
                            // A null result leaves the current adapter unchanged.
                            if (filteredBeans != null) {
                                final Activity activity = (Activity) context;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Discards this result if a newer query has arrived since
                                        // the task started.
                                        if (!str.equals(latestFilterQuery)) {
                                            return;
                                        }
                                        Map<String, ArrayList<PhysicianSummary>> orderedList = getOrderedList(filteredBeans);

                                        SeparatedListAdapterPhysician adapter = makeAdapter(orderedList);
                                        specialityFilterUser.setAdapter(adapter);
                                    }
                                });
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, str);
                }
            });
            return true;
        }
    };
}
