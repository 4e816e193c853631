/*
 * Shows a grid of menu actions whose set is chosen by a type string, and dispatches taps on those
 * actions. onCreate sets up the action bar and binds views. It takes the type from the "type"
 * intent extra or else from SharedPersistence, sets the title, and calls initGrid, which inflates
 * the matching resource arrays into a GridMenuAdapter. onPause writes the current type back, so a
 * later launch without the extra reopens the same grid. A tap reads the CustomAction from the
 * view's tag and may start an activity, swap a fragment into R.id.container and run a menu
 * strategy.
 */
package com.belvarel.medical.home;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.adapters.GridMenuAdapter;
import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.common.ExpandableHeightGridView;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.CustomAction;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.MenuConflater;
import com.belvarel.modules.GridMenuActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class GridMenuActivity extends DeprecatedAxialBaseActivity {
    @InjectView(R.id.gridview) ExpandableHeightGridView mGridView;
    /**
     * Set by the injection adapter's injectMembers, together with mPersistence.
     */
    @Inject MixpanelService mMixpanelService;
    @Inject SharedPersistence mPersistence;

    private GridMenuAdapter mGridAdapter;
    /**
     * Chooses which resource arrays initGrid reads: "contact", "aco", or any other value for the
     * visitors arrays.
     */
    private String mType;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_menu);
        try {
            // getActionBar can return null when the theme has no action bar; catching the
            // NullPointerException lets onCreate carry on without one.
            getActionBar().setIcon(R.drawable.transparent_48);
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Must follow setContentView so R.id.gridview exists, and must precede initGrid, which
        // uses mGridView.
        ButterKnife.inject(this);

        // Example: an intent carrying type "aco" shows the aco grid; an intent without the extra
        // reuses the type saved by the last onPause.
        if (getIntent().hasExtra("type")) {
            mType = getIntent().getStringExtra("type");
        } else {
            mType = mPersistence.getGridMenuType();
        }

        if (getIntent().hasExtra("title")) {
            setTitle(getIntent().getStringExtra("title"));
        } else {
            setTitle(getResources().getString(R.string.contact_us));
        }

        initGrid();
    }

    @Override public void onPause() {
        // Saved on every pause so the next launch without a "type" extra restores this grid.
        mPersistence.setGridMenuType(mType);
        super.onPause();
    }

    @Override public List<Object> getModules() {
        // Supplies the module used to build this activity's object graph.
        return Arrays.asList((Object) new GridMenuActivityModule(this));
    }

    private void initGrid() {
        // The listener ignores position i and passes the clicked view, so every item view must
        // carry its CustomAction as its tag.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                click(view);
            }
        });
        List<CustomAction> gridActions;
        // Each branch passes five arrays sharing one prefix to MenuConflater; an unrecognised type
        // falls through to the visitors arrays.
        if (mType.equals("contact"))
            gridActions = MenuConflater.inflateFromResources(this, R.array.contact_grid_menu, R.array.contact_grid_menu_activity, R.array.contact_grid_menu_tracker, R.array.contact_grid_menu_transparent_icons, R.array.contact_grid_menu_colors);
        else if (mType.equals("aco"))
            gridActions = MenuConflater.inflateFromResources(this, R.array.aco_grid_menu, R.array.aco_grid_menu_activity, R.array.aco_grid_menu_tracker, R.array.aco_grid_menu_transparent_icons, R.array.aco_grid_menu_colors);
        else
            gridActions = MenuConflater.inflateFromResources(this, R.array.visitors_grid_menu, R.array.visitors_grid_menu_activity, R.array.visitors_grid_menu_tracker, R.array.visitors_grid_menu_transparent_icons, R.array.visitors_grid_menu_colors);
        mGridAdapter = new GridMenuAdapter(this, gridActions);
        mGridView.setExpanded(true);
        mGridView.setAdapter(mGridAdapter);
    }

    private void click(View view) {
        try {
            // A view with no CustomAction tag yields null, and the getTitle call below throws; the
            // catch at the end absorbs it, so the tap does nothing.
            final CustomAction item = (CustomAction) view.getTag();
            mMixpanelService.addEvent("Drawer Item Tapped").withProperty("Item Name", item.getTitle());
            if(item.getTracker() != null && !"".equalsIgnoreCase(item.getTracker())) {
            }
            Fragment fragment = item.getFragment();
            // An intent is started only when the action has no fragment, so a fragment takes
            // priority over an intent.
            if (fragment == null && item.getIntent() != null) {
                overridePendingTransition(
                        R.anim.right_in, R.anim.left_out);
                this.startActivityForResult(item.getIntent(), Constants.RESULT_CODE_REFRESH_ACTIVITY);
            }
            if (fragment != null) {
                final FragmentTransaction ft = this.getFragmentManager().beginTransaction();
                // The back-stack entry is named by the action's title, so Back undoes this swap.
                ft.addToBackStack(item.getTitle());
                final Fragment fragmentById = this.getFragmentManager().findFragmentById(R.id.container);
                // Skip if the same fragment type is already shown
                if (fragmentById != null && fragmentById.getClass().equals(fragment.getClass())) {
                    // Returning here also skips the menu strategy below and leaves the transaction
                    // uncommitted.
                    return;
                }
                // Removing the current fragment and then adding the new one acts as a replace
                // within R.id.container.
                if (fragmentById != null) {
                    ft.remove(fragmentById);
                }
                ft.add(R.id.container, fragment);
                ft.commit();
            }
            // Runs after any intent or fragment handling, whether or not either of them happened.
            if (item.getMenuStrategy() != null) {
                item.getMenuStrategy().execute(this);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
