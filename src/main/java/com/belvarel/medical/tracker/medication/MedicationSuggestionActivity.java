/*
 * Full-screen host for the medication suggestion screen. It reads the current medication list from
 * its launching Intent and places a MedicationSuggestionFragment built from that list into
 * fragment_container. Pressing back closes the screen.
 */
package com.belvarel.medical.tracker.medication;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Window;

import com.belvarel.common.AxialBaseActivity;
import com.belvarel.db.Med;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;

import java.util.ArrayList;
import java.util.List;

public class MedicationSuggestionActivity extends AxialBaseActivity {

    private static final String TAG = "MedSuggestion";
    private List<Med> medList;
    private MedCardFragment activity;

    private FragmentManager mFragmentManager;

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_med_suggestion);
        // The extra may be absent, in which case medList is null. The fragment then falls back to
        // an empty list in onResume.
        medList = (List<Med>) getIntent().getSerializableExtra(Constants.BUNDLE_MEDICATION_LIST);
        overridePendingTransition(R.anim.right_trans_in, R.anim.left_trans_out);

        mFragmentManager = getFragmentManager();

        // Runs on every onCreate, including re-creation, so each call adds a new fragment
        // transaction.
        startMedSuggestion();
    }


    private void startMedSuggestion() {

        mFragmentManager
                .beginTransaction().setCustomAnimations(R.anim.left_in, R.anim.right_out)
                .addToBackStack(null)
                .add(R.id.fragment_container, MedicationSuggestionFragment.newInstance((ArrayList<Med>) medList), "MED_SUGGESTION")
              .commit();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() follows, so the whole activity closes on back instead of only stepping back
        // through fragments.
        mFragmentManager.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        finish();
    }
}
