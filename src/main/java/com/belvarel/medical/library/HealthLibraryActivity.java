/*
 * Hosts the health library screen. onCreate adds a search fragment to the container, seeded from
 * optional QUERY and PATH intent extras, and the activity then answers the search fragment's
 * callbacks. A selected article is shown in the article fragment when the layout has one.
 * Otherwise it replaces the search fragment and goes on the back stack, so back returns to the
 * results. Clearing the search empties the article pane only in that two-pane case, and the
 * injected MixpanelService is handed out through getMixpanelService.
 */
package com.belvarel.medical.library;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.R;
import com.belvarel.modules.HealthLibraryActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class HealthLibraryActivity extends DeprecatedAxialBaseActivity implements HealthLibrarySearchFragment.OnFragmentInteractionListener {

    @Inject MixpanelService mMixpanelService;

    private boolean mIsFromTracker = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.health_library);

        HealthLibrarySearchFragment healthLibrarySearchFragment;

        // The search fragment is added only when the layout provides fragment_container.
        if (findViewById(R.id.fragment_container) != null) {
            if (savedInstanceState != null) {
                // On recreation the fragment manager restores the fragment added earlier, so
                // adding another one here would stack a duplicate.
                return;
            }

            // PATH is read only together with QUERY, so a PATH extra without a QUERY extra is
            // ignored and the fragment starts with no arguments. mIsFromTracker becomes true only
            // when a QUERY extra is present.
            if (getIntent().getStringExtra("QUERY") != null) {
                String query = getIntent().getStringExtra("QUERY");
                String path;

                if (getIntent().getStringExtra("PATH") != null) {
                    path = getIntent().getStringExtra("PATH");
                    healthLibrarySearchFragment = HealthLibrarySearchFragment.newInstance(query, path);
                } else {
                    healthLibrarySearchFragment = HealthLibrarySearchFragment.newInstance(query, null);
                }
                mIsFromTracker = true;
            } else {
                healthLibrarySearchFragment = HealthLibrarySearchFragment.newInstance(null, null);
            }

            getFragmentManager().beginTransaction().add(R.id.fragment_container, healthLibrarySearchFragment).commit();
        }
    }

    @Override
    public List<Object> getModules() {
        return Arrays.asList((Object) new HealthLibraryActivityModule(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The action bar's home button acts like the back key; every other item returns false
            // so other handlers can take it.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = false;
                break;
        }

        return result;

    }

    @Override
    public void onArticleSelected(String path) {
        // fragment_article is found only in a layout that declares it, and that choice decides
        // between updating in place and swapping fragments.
        HealthLibraryArticleFragment healthLibraryArticleFragment = (HealthLibraryArticleFragment)getFragmentManager().findFragmentById(R.id.fragment_article);
        if (healthLibraryArticleFragment != null) {
            // If article frag is available, we're in two-pane layout...
            healthLibraryArticleFragment.updateArticleView(path);
        } else {
            // Otherwise, we're in the one-pane layout and must swap frags...
            // Create fragment and give it an argument for the selected article
            HealthLibraryArticleFragment newFragment = HealthLibraryArticleFragment.newInstance(path);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            // Replace whatever is in the fragment_container view with this fragment,
            // and add the transaction to the back stack so the user can navigate back
            transaction.replace(R.id.fragment_container, newFragment);
            transaction.addToBackStack(null);

            // Commit the transaction
            transaction.commit();
        }
    }

    @Override
    public void onSearchCleared() {
        // With no article fragment on screen there is nothing to clear, so the call does nothing.
        HealthLibraryArticleFragment healthLibraryArticleFragment = (HealthLibraryArticleFragment)getFragmentManager().findFragmentById(R.id.fragment_article);
        if (healthLibraryArticleFragment != null) {
            healthLibraryArticleFragment.clearContent();
        }
    }

    @Override
    public MixpanelService getMixpanelService() {
        // Null until injectMembers has run on this activity.
        return mMixpanelService;
    }
}
