package com.belvarel.medical.home;

import android.app.Fragment;
import android.os.Bundle;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.modules.PersonalizeNewsActivityModule;

import java.util.Arrays;
import java.util.List;

/**
 * Hosts one profile step chosen by the int extra BUNDLE_SELECTION_ID (0 = BirthAndGenderFragment,
 * 1 = SetPIDFragment). The step calls {@link #setFragmentDone()} once saved, which hands a
 * refresh result back to the caller and closes.
 */
public class PersonalizeNewsActivity extends DeprecatedAxialBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalize_news);
        if (savedInstanceState == null) {
            int selection = getIntent().getIntExtra(Constants.BUNDLE_SELECTION_ID, 0);
            Fragment fragment = selection == 1 ? SetPIDFragment.newInstance() : new BirthAndGenderFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.personalize_container, fragment)
                    .commit();
        }
    }

    public void setFragmentDone() {
        setResult(Constants.RESULT_CODE_REFRESH_ACTIVITY);
        finish();
    }

    @Override
    public List<Object> getModules() {
        return Arrays.<Object>asList(new PersonalizeNewsActivityModule(this));
    }
}
