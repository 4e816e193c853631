/*
 * Shows the categories as a grid and swaps in the entry form for the chosen one. Each onResume
 * registers on the Otto bus and asks HTTPService for the categories. The answer comes back as a
 * HealthJournalEvent to getCategories, which refills mCategories, refreshes the adapter and may
 * open a preselected category. onPause unregisters, so answers that arrive while the form covers
 * the grid are not delivered here. mCategories is shared by the adapter and the click listener, so
 * a grid position indexes it directly.
 */
package com.belvarel.medical.tracker.health_journal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.common.AxialBaseFragment;
import com.belvarel.events.HealthJournalEvent;
import com.belvarel.medical.R;
import com.belvarel.medical.models.HealthEventCategory;
import com.belvarel.services.network.HTTPService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Grid of the health event categories the server offers; a tap opens the entry form for that
 * category. With a preselected category name the form opens as soon as the categories arrive.
 */
public class EventGridFragment extends AxialBaseFragment {

    /**
     * Argument key that holds the category name handed to newInstance, which may be null.
     */
    private static final String ACTION = "action";

    @Inject Bus mBus;

    /**
     * This list outlives each view, and the adapter built in onCreateView reads this same list.
     * Returning from the form therefore shows the last categories until the new answer arrives.
     */
    private final ArrayList<HealthEventCategory> mCategories = new ArrayList<HealthEventCategory>();
    private CategoryAdapter mAdapter;
    /**
     * Names the category to open when the categories arrive. It is cleared once matched, so a
     * later reload, such as the one onResume starts on returning from the form, does not open the
     * form again.
     */
    private String mAction;

    public static EventGridFragment newInstance(String action) {
        EventGridFragment fragment = new EventGridFragment();
        Bundle args = new Bundle();
        args.putString(ACTION, action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAction = getArguments().getString(ACTION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_grid, container, false);
        GridView grid = (GridView) rootView.findViewById(R.id.grid);
        mAdapter = new CategoryAdapter(getActivity());
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position equals the list index because the adapter serves mCategories
                // in order.
                showCategory(mCategories.get(position));
            }
        });
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes first so that an answer posted at once still finds this subscriber.
        mBus.register(this);
        HTTPService.getHealthEventCategories(getActivity(), mBus);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(this);
    }

    @Subscribe
    public void getCategories(HealthJournalEvent healthJournalEvent) {
        // The bus carries other health journal events too; only category lists are handled here.
        if (healthJournalEvent.type != HealthJournalEvent.Type.CATEGORY) {
            return;
        }
        mCategories.clear();
        mCategories.addAll(healthJournalEvent.healthEventCategories);
        mAdapter.notifyDataSetChanged();
        // An empty answer is taken as a failed connection and reported with a toast, and the grid
        // stays empty.
        if (mCategories.isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.null_return_connection), Toast.LENGTH_LONG).show();
        }
        if (mAction != null) {
            for (HealthEventCategory category : mCategories) {
                // The match ignores case, so an extra of "immunization" finds a category named
                // "IMMUNIZATION".
                if (mAction.equalsIgnoreCase(category.name)) {
                    mAction = null;
                    showCategory(category);
                    break;
                }
            }
        }
    }

    private void showCategory(HealthEventCategory category) {
        // Replaces the grid in the activity's container and adds the change to the back stack, so
        // Back returns to the grid.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, AddHealthEventFragment.newInstance(category))
                .addToBackStack(null)
                .commit();
    }

    private class CategoryAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        CategoryAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is reused when the grid offers one, and only its icon and title are
            // rebound.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tracker_entry_item, parent, false);
            }
            HealthEventCategory category = mCategories.get(position);
            ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(category.getIconResource());
            ((TextView) convertView.findViewById(R.id.title)).setText(category.getDisplayName());
            return convertView;
        }
    }
}
