/*
 * Fills a detail screen from intent extras. It hides the map frame and the care-team button of the
 * inflated layout, then sets the title, name and type. It appends a tappable row for phone, web
 * and address, but only for values that are present. A tap starts the row's prepared intent; if no
 * app can handle it, the exception is only printed.
 */
package com.belvarel.medical.location;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.R;

/**
 * A location's details without a map, opened from the plain location list (LocationListFragment):
 * the same extras as LocationInfoActivity (HOSPITAL_NAME, HOSPITAL_TYPE, HOSPITAL_PHONE,
 * HOSPITAL_WEB, HOSPITAL_ADDRESS); the phone row dials, the web row browses and the address row
 * opens the maps URI.
 */
public class LocationInfoNoMapActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_information);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // This screen has neither a map nor a care-team action, so both views are removed from the
        // layout.
        findViewById(R.id.map_frame).setVisibility(View.GONE);
        findViewById(R.id.add_careteam).setVisibility(View.GONE);

        final Bundle extras = getIntent().getExtras();
        // The extras are required: without them the activity stops at once with an AssertionError.
        if (extras == null) {
            throw new AssertionError();
        }
        setTitle(extras.getString("HOSPITAL_NAME"));
        ((TextView) findViewById(R.id.hospitalName)).setText(extras.getString("HOSPITAL_NAME"));
        ((TextView) findViewById(R.id.hospitalType)).setText(extras.getString("HOSPITAL_TYPE"));

        final LinearLayout layout = (LinearLayout) findViewById(R.id.locationInfoLayout);
        final String phone = extras.getString("HOSPITAL_PHONE");
        final String web = extras.getString("HOSPITAL_WEB");
        final String address = extras.getString("HOSPITAL_ADDRESS");
        // Dashes are stripped from the phone number, so "555-123-4567" becomes tel:5551234567. All
        // three intents are built before addRow decides whether their rows appear.
        addRow(layout, R.string.phone, phone, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.replace("-", "")))));
        addRow(layout, R.string.web, web, new Intent(Intent.ACTION_VIEW, Uri.parse(web == null ? "" : web)));
        // The address is inserted into the google_map_uri format string. A null address would be
        // formatted as "null", but addRow then drops the row, so that intent is never used.
        addRow(layout, R.string.address, address, new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.google_map_uri), address))));
    }

    private void addRow(LinearLayout layout, int title, String value, final Intent intent) {
        // A null or empty value adds no row, so the intent built for it is never started.
        if (value == null || "".equals(value)) {
            return;
        }
        final TextView row = new TextView(this);
        // Padding is in pixels, and setTextSize(float) takes scaled pixels (sp).
        row.setPadding(20, 20, 20, 20);
        row.setTextSize(16);
        row.setText(getString(title) + "\n" + value);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        layout.addView(row);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button just finishes this screen and returns to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
