/*
 * Runs a health-library search and lists the summaries in pages, loading each further page with an
 * offset that advances by the number of results received. A new query cancels any pending request,
 * clears the adapter and tells the host activity, and only then starts the first fetch. Each
 * callback checks that the search it belongs to is still current before touching shared state. The
 * host activity must implement OnFragmentInteractionListener. The fragment tells it which article
 * was chosen, when the search was cleared, and gets the analytics service from it.
 */
package com.belvarel.medical.library;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.SearchView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.HealthLibraryArticleSummary;
import com.belvarel.medical.models.HealthLibrarySearchContainer;
import com.belvarel.medical.utils.UIWarnings;
import com.belvarel.services.mixpanel.MixpanelService;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

/**
 * Lists search results with paging. The results, query and offset are static, so they persist
 * across fragment instances and are shared between them; each view gets a new adapter that pages
 * through this fragment.
 */
public class HealthLibrarySearchFragment extends ListFragment implements HealthArticleSummaryAdapter.LazyLoader {
    /**
     * Replaced each time a view is created, and cleared and filled by this fragment's query and
     * fetch methods.
     */
    static HealthArticleSummaryAdapter sHealthSummaryAdapter;
    // Shared search state, kept static across fragment instances.
    static String sOffset = String.valueOf(0);
    static String sQuery = "";
    static final String ARG_QUERY = "query";

    private View mEmptyView;
    private OnFragmentInteractionListener mListener;
    private ListView mListView;
    private String mQuery;
    private String mPath;
    private boolean mTabletLayout;
    /**
     * The pending or last fetch; updateList uses it to allow only one request at a time.
     */
    private Future<HealthLibrarySearchContainer> mFuture;

    public static HealthLibrarySearchFragment newInstance(String query, String PATH) {
        HealthLibrarySearchFragment fragment = new HealthLibrarySearchFragment();
        Bundle args = new Bundle();
        args.putString("QUERY", query);
        args.putString("PATH", PATH);
        fragment.setArguments(args);
        return fragment;
    }

    public HealthLibrarySearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQuery = getArguments().getString("QUERY");
            mPath = getArguments().getString("PATH");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The new adapter is created before any query handling below, because onNewQueryReceived
        // clears it.
        sHealthSummaryAdapter = new HealthArticleSummaryAdapter(getActivity(), this);

        // mListener is set in onAttach, which runs before onCreateView.
        mMixpanelService = mListener.getMixpanelService();

        // inflate and assign views.
        final View rootView = inflater.inflate(R.layout.health_library_list, container, false);
        mEmptyView = rootView.findViewById(R.id.empty);
        mListView = (ListView) rootView.findViewById(android.R.id.list);
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(sHealthSummaryAdapter);
        if (savedInstanceState != null) {
            final String query = savedInstanceState.getString(ARG_QUERY);
            // A restored query starts a search only if it differs, ignoring case, from the shared
            // static query.
            if (!sQuery.equalsIgnoreCase(query)) {
                onNewQueryReceived(query);
            }
        } else {
            if (mQuery != null) {
                onNewQueryReceived(mQuery);
            }
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ARG_QUERY, sQuery);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // The article fragment's presence in the same layout marks the two-pane layout, which
        // updateList uses to reset the list position.
        if (mListView != null && getFragmentManager() != null) {
            // Tablet layout when the article fragment is shown alongside the list.
            mTabletLayout = getFragmentManager().findFragmentById(R.id.fragment_article) != null;
        }
        super.onStart();
    }

    private MixpanelService mMixpanelService;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Hosts that do not implement the listener fail here with a message naming the
            // activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        assert searchItem != null;
        final SearchView searchView = (SearchView) searchItem.getActionView();
        assert searchView != null;
        // The search box is prefilled with the current shared query without submitting it.
        searchView.setQuery(sQuery, false);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs the search, hides the soft keyboard and records a "Term
                // Searched" analytics event with the term.
                onNewQueryReceived(query);
                InputMethodManager inputManager = (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                mMixpanelService.addEvent("Term Searched")
                        .withProperty("Term", query)
                        .withProperty("Type", "Health Library")
                        .track();

                // clear focus on search to hide the keyboard.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone starts no search; only submit does.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    void onNewQueryReceived(String query) {
        // Queries equal to the current one, ignoring case, are ignored. For example, "flu" after
        // "Flu" keeps the results already loaded.
        if (!sQuery.equalsIgnoreCase(query)) {
            sQuery = query;
            sOffset = String.valueOf(0);
            if (mFuture != null) {
                // A cancelled future never reports done, so it is dropped for the new fetch.
                mFuture.cancel();
                mFuture = null;
            }
            // The old results are removed and the host is told before any fetch. An empty query
            // stops here with an empty list.
            sHealthSummaryAdapter.clear();
            mListener.onSearchCleared();
            if (query.length() != 0) {
                updateList();
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        final HealthLibraryArticleSummary artSummary = (HealthLibraryArticleSummary) l
                .getItemAtPosition(position);
        // The host receives the chosen summary's path, and the row is marked checked.
        mListener.onArticleSelected(artSummary.getPath());
        mListView.setItemChecked(position, true);
    }

    // update or retrieve new search on addQuery or offset
    @Override
    public void updateList() {
        if (!isAdded() || sQuery == null ) {
            return;
        }
        // Only one request runs at a time. Calls made while a request is in flight are dropped
        // rather than queued; a new query cancels the running request before fetching.
        if (mFuture != null && !mFuture.isDone()) {
            return;
        }
        // The query and offset are captured so the callback can spot a stale response and know
        // which page it is handling.
        final String query = sQuery;
        final String offset = sOffset;
        mFuture = Ion.with(getActivity(),
                String.format(getString(R.string.health_library_uri_format),
                        getString(R.string.medical_library_provider), "search"))
                .addQuery("query", sQuery).addQuery("offset", sOffset)
                .as(new TypeToken<HealthLibrarySearchContainer>() {
                })
                .setCallback(new FutureCallback<HealthLibrarySearchContainer>() {
                    @Override
                    public void onCompleted(Exception e, HealthLibrarySearchContainer result) {
                        // A response for a query that has since been replaced is discarded without
                        // touching the offset or the adapter.
                        if (!query.equals(sQuery)) {
                            return;
                        }
                        if (e != null) {
                            UIWarnings.displayGeneralNetworkWarning(getActivity());
                            e.printStackTrace();
                            return;
                        }
                        // mPath comes from the arguments, and the article is selected once, after
                        // the first completed page.
                        if (mPath != null) {
                            mListener.onArticleSelected(mPath);
                            mPath = null;
                        }
                        final ArrayList<HealthLibraryArticleSummary> results = result.getList();
                        if (results == null) {
                            return;
                        }
                        int resultCount = results.size();
                        if (resultCount > 0) {
                            // The offset advances by the size of the page. For example, offset
                            // "20" with 10 results becomes "30". An empty page leaves it
                            // unchanged.
                            sOffset = String.valueOf(Integer.parseInt(sOffset) + resultCount);
                        }
                        sHealthSummaryAdapter.update(results, resultCount);
                        // The captured offset tells whether this was the first page of a search.
                        if (mTabletLayout && String.valueOf(0).equals(offset)) {
                            // On tablets, move the list to the first item for a new search's first page.
                            mListView.setSelection(0);
                        }
                    }
                });
    }

    /**
     * Implemented by the host activity and cast in onAttach.
     */
    public interface OnFragmentInteractionListener {
        void onArticleSelected(String path);

        void onSearchCleared();

        MixpanelService getMixpanelService();
    }
}
