package com.belvarel.medical.tracker.health_journal;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.belvarel.common.LocationActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.Weather;

/**
 * Adds a health journal event: first the category grid (EventGridFragment), then the entry form
 * (AddHealthEventFragment). An "action" extra (e.g. "IMMUNIZATION") names the category to open
 * directly.
 */
public class AddHealthEventActivity extends LocationActivity {

    public static final String ACTION = "action";

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_health_event);
        progressDialog = new ProgressDialog(this);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, EventGridFragment.newInstance(getIntent().getStringExtra(ACTION)))
                    .commit();
        }
    }

    /**
     * Permission requests are made on this activity; the camera (31) and gallery (26) answers
     * belong to the entry form.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        if ((requestCode == 31 || requestCode == 26) && fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void updateLocation(UserLocation userLocation) {
    }

    @Override
    protected void updateWeather(Weather weather) {
    }
}
