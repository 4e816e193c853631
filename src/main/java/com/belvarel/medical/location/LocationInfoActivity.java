/*
 * Shows one location's details from the launch intent's extras: name, type and optional phone, web
 * and address rows built by infoDetails, plus a LocationInfoMapFragment centred on the extras'
 * latitude and longitude. The device's last known fix, if one exists, replaces the default current
 * coordinates and becomes the start point for the directions menu item. The add-contact item
 * writes name, phone and address into the system contacts after a write-contacts permission check.
 * The care-team button sends add or remove requests through HTTPService, and the results come back
 * on the Otto bus to handleCareTeamUpdate, which flips the button and mIsCareTeamMember.
 */
package com.belvarel.medical.location;

import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.Application;
import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.events.CareTeamUpdateEvent;
import com.belvarel.medical.R;
import com.belvarel.medical.models.CareTeamMember;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.ContactUtil;
import com.belvarel.medical.utils.PermissionUtil;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LocationInfoActivity extends BaseActivity {
    private String hospitalAddress = "";
    private TextView hospitalName;
    /**
     * Holds the origin longitude for showDirection; it keeps this default unless onCreate finds a
     * last known fix.
     */
    private double current_log = -112.3651123;
    private double current_lat = 42.1545105;
    private String hospitalPhone;
    private String hospitalWeb;
    /**
     * Destination coordinates from the LATITUDE and LONGITUDE extras; Bundle.getDouble yields 0.0
     * for a missing key. The map fragment, restore and directions all use them.
     */
    private double lat;
    private double lon;

    @Inject MixpanelService mMixpanelService;
    @Inject SharedPersistence mSharedPersistence;
    @Inject Bus mBus;

    private Button mAddCareTeamButton;
    /**
     * Decides whether a button click adds or removes. It is set from the IS_CARETEAM_MEMBER extra,
     * and after that only the two setCareTeamButton methods change it.
     */
    private boolean mIsCareTeamMember = false;

    private LocationInfoMapFragment mAxialMapFragment;
    private String mCareTeamId;
    /**
     * The member sent with a remove request; it carries only the CARETEAM_ID extra until an ADD
     * event replaces it with the event's member.
     */
    private CareTeamMember mMember = new CareTeamMember();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_information);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(android.R.color.transparent);

        ((Application) getApplication()).getObjectGraph().inject(this);
        // Registration lets handleCareTeamUpdate receive the events that HTTPService calls post to
        // mBus.
        mBus.register(this);

        LinearLayout locationInfoLayout = (LinearLayout) findViewById(R.id.locationInfoLayout);

        mAddCareTeamButton = (Button) findViewById(R.id.add_careteam);
        // Only hides the button; the click listener below is still attached.
        if (!getResources().getBoolean(R.bool.has_careteam)) mAddCareTeamButton.setVisibility(View.GONE);

        hospitalName = (TextView) findViewById(R.id.hospitalName);
        TextView hospitalType = (TextView) findViewById(R.id.hospitalType);

        LocationManager mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. The loop takes the first cached fix and
        // requests no fresh one, so the fix may be stale or absent.
        List<String> providers = mLocationManager.getProviders(true);
        Location location = null;
        for (String provider : providers) {
            location = mLocationManager.getLastKnownLocation(provider);
            if (location != null) {
                break;
            }
        }

        if (location != null) {
            current_log = location.getLongitude();
            current_lat = location.getLatitude();
        }

        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // Extras are required; a launch without any stops here.
            throw new AssertionError();
        }

        String strHospitalName = extras.getString("HOSPITAL_NAME");
        hospitalName.setText(strHospitalName);
        setTitle(strHospitalName);
        lat = extras.getDouble("LATITUDE");
        lon = extras.getDouble("LONGITUDE");
        hospitalType.setText(extras.getString("HOSPITAL_TYPE"));

        // If provided, get careTeamId for Remove request
        if (extras.containsKey("CARETEAM_ID") && extras.getString("CARETEAM_ID").length() > 0) {
            mCareTeamId = extras.getString("CARETEAM_ID");
            mMember.id = mCareTeamId;
        }

        // Each optional row is added only when its extra is not the empty string, so rows appear
        // in the order phone, web, address.
        if (!"".equals(extras.getString("HOSPITAL_PHONE"))) {
            hospitalPhone = extras.getString("HOSPITAL_PHONE");
            locationInfoLayout.addView(infoDetails(getResources().getString(R.string.phone), hospitalPhone, new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Dashes are stripped, so "555-123-4567" opens the dialer with 5551234567.
                    // ACTION_DIAL does not place the call.
                    final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hospitalPhone.replace("-", "")));
                    startActivity(intent);
                }
            }));
        }

        if (!"".equals(extras.getString("HOSPITAL_WEB"))) {
            hospitalWeb = extras.getString("HOSPITAL_WEB");
            locationInfoLayout.addView(infoDetails(getResources().getString(R.string.web), hospitalWeb, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(hospitalWeb)));
                    } catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                    }
                }
            }));
        }

        if (!"".equals(extras.getString("HOSPITAL_ADDRESS"))) {
            hospitalAddress = extras.getString("HOSPITAL_ADDRESS");
            locationInfoLayout.addView(infoDetails(getResources().getString(R.string.address), hospitalAddress, new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Log.e("Location Search", "Address Text");
                    try {
                        // The geo-URI format is tried first. If no app accepts it, the same
                        // address is formatted into the map-URL resource and launched instead.
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.google_geo_uri), hospitalAddress)));
                        startActivity(myIntent);
                    } catch (ActivityNotFoundException e1) {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.google_map_uri), hospitalAddress)));
                        startActivity(myIntent);
                    }
                }
            }));
        }

        if (extras.containsKey("IS_CARETEAM_MEMBER")) {
            mIsCareTeamMember = extras.getBoolean("IS_CARETEAM_MEMBER");
        }

        // Also sets mIsCareTeamMember to true again.
        if (mIsCareTeamMember) {
            setCareTeamButtonToDelete(mAddCareTeamButton);
        }

        // The button gets a click listener only when LOCATION_ID is present; otherwise tapping it
        // does nothing.
        if (extras.getString("LOCATION_ID") != null) {
            final String locId = extras.getString("LOCATION_ID");
            mSharedPersistence.readDefaultUserProfile();
            mAddCareTeamButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The flag is read at click time, so one listener alternates between posting a
                    // new "location" member for locId and removing mMember as bus events flip the
                    // flag.
                    if (!mIsCareTeamMember) {
                        HTTPService.PostCareTeamMember(LocationInfoActivity.this, mSharedPersistence.readDefaultUserProfile(), new CareTeamMember("location", locId),
                                mBus);
                    } else {
                        HTTPService.removeCareTeamMember(LocationInfoActivity.this, mSharedPersistence.readDefaultUserProfile(), mMember, mBus);
                    }
                }
            });
        }

        // replace, rather than add, means a recreated activity swaps in a fresh fragment for
        // map_frame instead of stacking another one.
        mAxialMapFragment = new LocationInfoMapFragment(lat, lon);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.map_frame, mAxialMapFragment);
        fragmentTransaction.commit();
    }

    @Override protected void onDestroy() {
        mBus.unregister(this);
        super.onDestroy();
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, pointing the newly built fragment at lat and lon before the
        // superclass restores view state.
        mAxialMapFragment.setLocation(lat, lon);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.location_info_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled; only the default branch uses the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_add_contact:
                // If the permission is already held, the contact is added at once; otherwise
                // onRequestPermissionsResult finishes the job.
                if (PermissionUtil.RequestWriteContactsPermission(this)) {
                    addContacts();
                }
                break;
            case R.id.menu_directions_to_here:
                showDirection();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        // Only request code 29, with the permissions reported granted by PermissionUtil, triggers
        // addContacts. super is always called afterwards.
        if (requestCode == 29
                && PermissionUtil.ArePermissionsGranted(this, permissions, grantResults, requestCode)) {
            addContacts();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe
    public void handleCareTeamUpdate(final CareTeamUpdateEvent careTeamUpdateEvent) {
        // ADD stores the event's member so a later remove sends that object. REMOVE only switches
        // the button and leaves mMember as it is. Any other action is ignored.
        switch (careTeamUpdateEvent.action) {
            case ADD:
                setCareTeamButtonToDelete(mAddCareTeamButton);
                mMember = careTeamUpdateEvent.member;
                break;
            case REMOVE:
                setCareTeamButtonToAdd(mAddCareTeamButton);
                break;
        }
    }

    /**
     * Builds a vertical block of a small grey title, a larger value text and a thin divider. The
     * caller appends it to locationInfoLayout.
     */
    private LinearLayout infoDetails(String title, String values, View.OnClickListener onClickListener) {

        LinearLayout contactDetailsLayoutInner = new LinearLayout(this);
        contactDetailsLayoutInner.setPadding(10, 10, 15, 10);
        contactDetailsLayoutInner.setGravity(Gravity.CENTER_VERTICAL);
        contactDetailsLayoutInner.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(this);
        titleView.setTextSize(13);
        titleView.setTextColor(getResources().getColor(R.color.prof_label));
        titleView.setText(title);
        titleView.setGravity(Gravity.LEFT);
        titleView.setPadding(10, 0, 0, 0);

        LinearLayout.LayoutParams valuesParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        valuesParams.bottomMargin = 10;
        valuesParams.leftMargin = 10;

        TextView valuesView = new TextView(this);
        valuesView.setTextSize(16);
        valuesView.setLayoutParams(valuesParams);
        // Mask 15 turns on all Linkify patterns (web, email, phone and map address), so the value
        // text itself becomes tappable links.
        valuesView.setAutoLinkMask(15);
        valuesView.setGravity(Gravity.LEFT);
        valuesView.setTextColor(Color.parseColor("#323232"));
        valuesView.setPadding(12, 0, 10, 0);
        valuesView.setText(values);

        LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        View border = new View(this);
        border.setBackgroundColor(getResources().getColor(R.color.lightGray));
        border.setLayoutParams(borderParams);
        // The height is set after the params are attached, giving a 3 px divider that spans the
        // parent's width.
        border.getLayoutParams().height = 3;

        // Replaces the padding set earlier, so the value's left inset comes only from its 10 px
        // leftMargin.
        valuesView.setPadding(0, 0, 10, 0);

        contactDetailsLayoutInner.setOnClickListener(onClickListener);
        contactDetailsLayoutInner.addView(titleView);
        contactDetailsLayoutInner.addView(valuesView);
        contactDetailsLayoutInner.addView(border);
        return contactDetailsLayoutInner;
    }

    private void showDirection() {
        // The origin is the last known fix or the field defaults, and the destination is the
        // extras' lat and lon. Each %s receives the double's string form, so a 42.1545105 origin
        // yields saddr=42.1545105,...
        final Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s",
                        String.valueOf(current_lat),
                        String.valueOf(current_log),
                        lat,
                        lon)));
        startActivity(intent);
    }

    private void addContacts() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so quality 0 changes nothing; the icon's bytes become the contact
        // photo.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
        byte[] bitmap_bytes = bos.toByteArray();

        try {
            ArrayList<String> addressList = new ArrayList<String>();
            ArrayList<String> phoneList = new ArrayList<String>();
            // These are one-entry lists. hospitalPhone is still null when the phone row was
            // skipped, and hospitalAddress is then "".
            phoneList.add(hospitalPhone);
            addressList.add(hospitalAddress);
            ArrayList<ContentProviderOperation> ops = ContactUtil.createContactContent(
                    (String) hospitalName.getText(),
                    phoneList,
                    "",
                    addressList,
                    bitmap_bytes);

            // All operations go to the contacts provider in a single batch. A RemoteException or
            // OperationApplicationException shows the failure toast instead of the success one.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            Toast.makeText(this, getResources().getString(R.string.contact_added), Toast.LENGTH_SHORT).show();
        } catch (RemoteException | OperationApplicationException e) {
            Toast.makeText(this, getResources().getString(R.string.contact_failed_to_added), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both setters change the button text, icon and flag together; the flag they set decides what
     * the next click sends.
     */
    private void setCareTeamButtonToDelete(Button careTeamButton) {
        careTeamButton.setText("Remove From Care Team");
        careTeamButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_filled, 0, 0, 0);
        mIsCareTeamMember = true;
    }

    private void setCareTeamButtonToAdd(Button careTeamButton) {
        careTeamButton.setText("Add To My Care Team");
        careTeamButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star, 0, 0, 0);
        mIsCareTeamMember = false;
    }

}
