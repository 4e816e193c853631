/*
 * Lists the library entries for one menu selection, grouped by first letter, and opens a
 * definition screen for a tapped entry. onCreate reads the selection id and titles from the extras
 * and fetches an index URL, built from two resources and the id, with Ion. The stream is parsed
 * with a first-aid handler when the title equals "First Aid" ignoring case, otherwise with a
 * listing handler. The parsed list is sorted and split into letter groups in a TreeMap, each group
 * becoming one section of a SectionedListAdapter. Search text changes regroup the list and pass
 * the groups, first letter and trimmed text to LibrarySearchAsyncTask.
 */
package com.belvarel.medical.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.belvarel.common.AxialListActivity;
import com.belvarel.common.ui.SectionedListAdapter;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.adapter.LibrarySearchAsyncTask;
import com.belvarel.medical.bean.MedicalBean;
import com.belvarel.medical.utils.UIWarnings;
import com.belvarel.medical.xmlparser.SaxParser;
import com.belvarel.medical.xmlparser.handler.MedicalLibraryFirstAidDetailsHandler;
import com.belvarel.medical.xmlparser.handler.MedicalLibraryListingHandler;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MedicalLibrarySearchActivity extends AxialListActivity {

    /**
     * Replaced by each parse result. getOrderedList sorts it in place, so its order changes on
     * every load and every search.
     */
    private List<MedicalBean> libraryBean;
    private String selectionTitle;
    private String selectionID;
    private String menuID;
    private String content_title;
    /**
     * Static, so other classes in the package can read the clicked first-aid entry's popup media
     * without it passing through the intent. It is reset to an empty list on each item click.
     */
    static ArrayList<Hashtable<String, String>> sPopupMedia;
    /**
     * Created while the activity is constructed on the main thread, so posted search runnables run
     * on the UI thread.
     */
    private Handler mHandler = new Handler();
    private SectionedListAdapter mSeparatedListAdapter;

    /**
     * Starting with an empty list lets a search typed before the load finishes group nothing
     * instead of failing on null.
     */
    public MedicalLibrarySearchActivity() {
        libraryBean = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.medical_library_search);

        //Get the values selected by the user from the parent activity.
        Bundle b = getIntent().getExtras();
        // Without extras nothing is loaded and the list stays empty.
        if (b != null) {
            selectionTitle = b.getString(Constants.BUNDLE_SELECTION_TITLE);
        }

        setTitle(selectionTitle);

        if (b != null) {
            selectionID = b.getString(Constants.BUNDLE_SELECTION_ID);
            selectionTitle = b.getString(Constants.BUNDLE_SELECTION_TITLE);
            content_title = b.getString(Constants.BUNDLE_CONTENT_TITLE);
            // menuID keeps the menu-level id. In the click bundle it goes out as the menu id,
            // while the selection id key then carries the tapped entry's id.
            menuID = selectionID;
            loadLibraryIndexFromWebservice();
        }
    }

    private void loadListView() {

        TreeMap<String, ArrayList<MedicalBean>> orderList = getOrderedList(libraryBean);

        // The empty view is shown while the adapter has no rows.
        getListView().setEmptyView(findViewById(android.R.id.empty));

        setListAdapter(makeAdapter(orderList));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = false;
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem menuItemSearch = menu.findItem(R.id.menu_search);
        if (menuItemSearch != null) {
            SearchView searchView = (SearchView) menuItemSearch.getActionView();
            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // The query is trimmed, but the first letter comes from the untrimmed
                        // text, upper-cased. For example, " ab" gives first letter " " and query
                        // "ab".
                        final String trimmedText = newText.trim();
                        String firstChar = "";
                        if (newText.length() > 0) {
                            firstChar = newText.substring(0, 1).toUpperCase();
                        }
                        final String firstCharFinal = firstChar;
                        // The runnable runs later on the UI thread. doInBackground is called
                        // directly, so the search runs synchronously there rather than on a
                        // worker.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                TreeMap<String, ArrayList<MedicalBean>> orderList = getOrderedList(libraryBean);
                                LibrarySearchAsyncTask task = new LibrarySearchAsyncTask(getApplicationContext(), getListView(), orderList, firstCharFinal, trimmedText);
                                task.doInBackground("");
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });
                // The result is true only when both the search item and its SearchView exist;
                // otherwise false is returned and the menu is not shown.
                result = super.onCreateOptionsMenu(menu);
            }
        }
        return result;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // Reset on every click, so a non-first-aid entry leaves an empty list here.
        sPopupMedia = new ArrayList<>();
        MedicalBean results;
        Object mListItem = l.getItemAtPosition(position);
        // Rows that are not MedicalBean do nothing.
        if (mListItem instanceof MedicalBean) {
            results = (MedicalBean) mListItem;
            Bundle bundle = new Bundle();
            String resultId = results.getId();
            if (selectionTitle.equalsIgnoreCase("First Aid")) {
                ArrayList<String> sectionHeader = new ArrayList<>();
                ArrayList<String> sectionDescription = new ArrayList<>();
                ArrayList<String> sectionUrl = new ArrayList<>();
                // The tapped row is a grouped copy holding only id, title and description, so the
                // full bean with body, URL and popup media is looked up in libraryBean by id. If
                // no id matches, results ends as the last bean in the list.
                for (int i = 0; i < libraryBean.size(); i++) {
                    results = libraryBean.get(i);
                    if (results.getId().equals(resultId)) {
                        break;
                    }
                }
                // Each body section adds one header, one description and the entry's URL. The
                // three lists therefore stay the same length, and the popup media and update date
                // are set to the same values on every pass.
                ArrayList<MedicalBean> resultBody = results.getBody();
                if (resultBody != null) {
                    for (MedicalBean aResultBody : resultBody) {
                        sectionHeader.add(aResultBody.getSectionTitle());
                        sectionDescription.add(aResultBody.getSectionDescription());
                        sectionUrl.add(results.getUrl());
                        sPopupMedia = results.getPopupMedia();
                        bundle.putString("UPDATE_DATE", results.getUpdateDate());
                    }
                }
                bundle.putStringArrayList("SECTION_HEADER", sectionHeader);
                bundle.putStringArrayList("SECTION_DESCRIPTION", sectionDescription);
                bundle.putStringArrayList("SECTION_URL", sectionUrl);
            }
            Intent intent = new Intent(MedicalLibrarySearchActivity.this, MedicalLibraryDefinitionActivity.class);
            bundle.putString(Constants.BUNDLE_MENU_ID, menuID);
            bundle.putString(Constants.BUNDLE_MENU_TITLE, selectionTitle);
            bundle.putString(Constants.BUNDLE_SELECTION_ID, resultId);
            bundle.putString(Constants.BUNDLE_SELECTION_TITLE, results.getTitle());
            bundle.putString(Constants.BUNDLE_CONTENT_TITLE, content_title);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    private void loadLibraryIndexFromWebservice() {

        // The index URL is the index pattern formatted with the provider string and the selection
        // id.
        String mayoArticle = String.format(getString(R.string.medical_library_index_pattern), getString(R.string.medical_library_provider), selectionID);
        Ion.with(this, mayoArticle).asInputStream().setCallback(new FutureCallback<InputStream>() {
            @Override
            public void onCompleted(Exception e, InputStream inputStream) {

                // A request error or missing stream shows the network warning and leaves the
                // current list untouched.
                if (e != null || inputStream == null) {
                    UIWarnings.displayGeneralNetworkWarning(MedicalLibrarySearchActivity.this);
                } else {
                    if (selectionTitle.equalsIgnoreCase("First Aid")) {
                        MedicalLibraryFirstAidDetailsHandler detailsHandler = new MedicalLibraryFirstAidDetailsHandler(MedicalLibrarySearchActivity.this);
                        try {
                            new SaxParser(inputStream, detailsHandler);
                            // The first-aid result is read from a static field of the handler
                            // class, not from the handler instance.
                            libraryBean = MedicalLibraryFirstAidDetailsHandler.medicalLibraryListBean;
                            // Parse failures are printed and a warning is shown; the list then
                            // keeps its previous contents.
                            loadListView();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            UIWarnings.displayGeneralNetworkWarning(MedicalLibrarySearchActivity.this);
                        }
                    } else {
                        MedicalLibraryListingHandler medicalLibraryListingHandler = new MedicalLibraryListingHandler(MedicalLibrarySearchActivity.this);
                        try {
                            new SaxParser(inputStream, medicalLibraryListingHandler);
                            libraryBean = medicalLibraryListingHandler.medicalLibraryListBean;
                            loadListView();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            UIWarnings.displayGeneralNetworkWarning(MedicalLibrarySearchActivity.this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds one section per letter group in the map's iteration order, which for a TreeMap is
     * ascending key order. The letter keys themselves are not passed to the adapter. Each call
     * replaces mSeparatedListAdapter.
     */
    private SectionedListAdapter makeAdapter(Map<String, ArrayList<MedicalBean>> sortedObjects) {
        mSeparatedListAdapter = new SectionedListAdapter();
        for (Map.Entry<String, ArrayList<MedicalBean>> pairs : sortedObjects.entrySet()) {
            ArrayList<MedicalBean> section = pairs.getValue();
            SectionedListAdapter.SectionAdapter myAdapter = new LibraryListAdapter(this, R.layout.speciality_list, section);
            mSeparatedListAdapter.addSection(myAdapter);
        }
        return (mSeparatedListAdapter);
    }

    private TreeMap<String, ArrayList<MedicalBean>> getOrderedList(List<MedicalBean> libraryBean) {

        // Sorts the caller's list in place, ignoring case, by title; a null or empty title would
        // throw here.
        Collections.sort(libraryBean, new Comparator<MedicalBean>() {
            @Override
            public int compare(MedicalBean  o1, MedicalBean  o2) {
                return o1.getTitle().compareToIgnoreCase(o2.getTitle());
            }
        });

        // String keys sort by character code, so a group keyed by a digit comes before the "A"
        // group.
        TreeMap<String, ArrayList<MedicalBean>> results = new TreeMap<>();
        ArrayList<MedicalBean> contacts = null;
        String currLetter = null;
        // Example: titles "burn", "Apple", "asthma" sort to Apple, asthma, burn and become {"A":
        // [Apple, asthma], "B": [burn]}. The first bean always opens a group, because currLetter
        // starts as null and equalsIgnoreCase(null) is false.
        for (MedicalBean  aLibraryBean : libraryBean) {
            // A new group starts whenever the first letter differs ignoring case, and the key is
            // the upper-case letter, so "apple" and "Apple" share one group.
            if (!Character.toString(aLibraryBean.getTitle().charAt(0)).equalsIgnoreCase(currLetter)) {
                contacts = new ArrayList<>();
                currLetter = Character.toString(aLibraryBean.getTitle().charAt(0)).toUpperCase();
                results.put(currLetter, contacts);
            }
            if (contacts != null) {
                // Groups hold new beans carrying only id, title and description, which is why a
                // first-aid click looks the full bean up again in libraryBean.
                contacts.add(new MedicalBean(aLibraryBean.getId(), aLibraryBean.getTitle(), aLibraryBean.getDescription()));
            }
        }
        return results;
    }
}
