/*
 * Lists buildings fetched from the hospital service and opens the detail screen for the one
 * tapped. The adapter is bound to mBuildings while that list is still empty. When the asynchronous
 * Ion request finishes, the results are appended to that same list and the adapter is told to
 * redraw. A tap indexes back into mBuildings by position and passes that building's id to
 * BuildingDetailActivity.
 */
package com.belvarel.medical.floorplan;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.belvarel.common.AxialListActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.Building;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

/**
 * An activity representing a list of Buildings. Items, when
 * touched, lead to a {@link BuildingDetailActivity} representing
 * item details.
 */
public class BuildingListActivity extends AxialListActivity {

    private BuildingListAdapter mBuildingListAdapter;
    /**
     * Shared with the adapter by reference, so it must be changed in place rather than replaced,
     * or the list on screen would stop following it.
     */
    private ArrayList<Building> mBuildings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        mBuildingListAdapter = new BuildingListAdapter(BuildingListActivity.this, mBuildings);
        setListAdapter(mBuildingListAdapter);

        // The collection URL is built from the bundle_id string resource and the collection name.
        String buildingUrl = String.format(getString(R.string.hospital_uri_format), getString(R.string.bundle_id), "buildings");
        Ion.with(this, buildingUrl).as(new TypeToken<ArrayList<Building>>() {
        }).setCallback(new FutureCallback<ArrayList<Building>>() {
            @Override
            public void onCompleted(Exception e, ArrayList<Building> result) {
                if (e != null) {
                    e.printStackTrace();
                    Toast.makeText(BuildingListActivity.this, R.string.unable_to_save_axial, Toast.LENGTH_LONG).show();
                } else {
                    // Appends rather than replaces, so a second successful load would show every
                    // building twice; notifyDataSetChanged then makes the list redraw from
                    // mBuildings.
                    mBuildings.addAll(result);
                    mBuildingListAdapter.notifyDataSetChanged();
                }
            }
        });
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position is a valid index into mBuildings because the adapter was built over that same
        // list.
        Building item = mBuildings.get(position);
        startActivity(new Intent(this, BuildingDetailActivity.class).
                putExtra(Constants.BUNDLE_SELECTION_ID, item.id));
        super.onListItemClick(l, v, position, id);
    }
}
