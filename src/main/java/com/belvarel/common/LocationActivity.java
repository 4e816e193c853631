/*
 * Abstract portrait-only activity that reads the device's last known location through Google Play
 * services, reverse-geocodes it into a UserLocation and fetches the weather. It passes both
 * results to subclasses through updateLocation and updateWeather. Nothing happens until a subclass
 * calls initializeLocation, which connects the client and loads the default UserProfile.
 * onConnected then checks the location permission, and the permission callback continues once
 * access is granted. The activity also stays registered on the Otto bus only while resumed, and it
 * offers a date-picker helper for EditText fields that posts a tracker event.
 */
package com.belvarel.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.belvarel.common.ui.DatePickerManager;
import com.belvarel.common.ui.OnDateSetListener;
import com.belvarel.common.ui.widget.EditText;
import com.belvarel.events.TrackerEvent;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.http.WeatherStore;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.Weather;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.PermissionUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

public abstract class LocationActivity extends AxialBaseActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Registration is tied to onResume and onPause, so subscriber methods only receive events
     * while the activity is resumed.
     */
    @Inject Bus mBus;

    private GoogleApiClient mLocationClient;
    private SharedPersistence mPersistence;
    /**
     * Loaded in initializeLocation; setUserProfileLocation and updateCurrentWeather rely on it,
     * and the client callbacks that reach them only exist once initializeLocation has run.
     */
    private UserProfile mUserProfile;
    /**
     * Set once in onCreate, formatted in the default time zone as weekday, month, day, year and
     * 12-hour time with AM/PM.
     */
    private String mCreatedAt;
    protected UserLocation mUserLocation;
    private WeatherStore mWeatherStore;
    /**
     * Created while the activity is being constructed on the main thread, so posts from the
     * geocoding thread run on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force the orientation to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setCreatedAt();
    }

    protected UserProfile getUserProfile() {
        return mUserProfile;
    }

    public UserLocation getUserLocation() {
        return mUserLocation;
    }

    @Override
    public void onResume() {
        super.onResume();
        mBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The client exists only if initializeLocation ran, hence the null check.
        if (mLocationClient != null) {
            mLocationClient.disconnect();
        }
        super.onDestroy();
    }

    protected void initializeLocation() {
        mLocationClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mLocationClient.connect();

        mPersistence = Constants.getPersistence(this);
        mUserProfile = mPersistence.readDefaultUserProfile();
    }

    private void setCreatedAt() {
        TimeZone tz = TimeZone.getDefault();
        SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy h:mm a");
        df.setTimeZone(tz);
        Date date = new Date();
        mCreatedAt = df.format(date);
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    /**
     * Runs the Geocoder on a background thread because getFromLocation blocks on I/O. It then
     * posts back to the main thread before changing the location and calling updateLocation; after
     * an IOException or an empty result, updateLocation is not called.
     */
    private void startGeocode(final UserLocation userLocation) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(LocationActivity.this);
                try {
                    final List<Address> fromLocation = geocoder.getFromLocation(userLocation.getLat(),
                            userLocation.getLng(), 1);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fromLocation != null && fromLocation.size() > 0) {
                                Address address = fromLocation.get(0);
                                userLocation.setCountry(address.getCountryName());
                                userLocation.setName(address.getAdminArea());
                                LocationActivity.this.updateLocation(userLocation);
                            }
                        }
                    });
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }).start();
    }

    // Connection
    @Override
    public void onConnected(Bundle bundle) {
        // When the permission check returns false, the location is only set later, from
        // onRequestPermissionsResult after a grant.
        if (PermissionUtil.RequestFullLocationPermission(this)) {
            setUserProfileLocation();
        }
    }

    private void setUserProfileLocation() {
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
        // A fresh UserLocation replaces the previous one even when there is no last location; in
        // that case it stays empty and neither geocoding nor the weather fetch starts.
        mUserLocation = new UserLocation();
        if (lastLocation != null) {
            mUserLocation.setLat(lastLocation.getLatitude());
            mUserLocation.setLng(lastLocation.getLongitude());
            // The profile holds this same object, so the country and name set afterwards also show
            // up in the profile.
            mUserProfile.setLocation(mUserLocation);

            try {
                Geocoder geocoder = new Geocoder(this);
                // This first lookup runs synchronously on the calling thread; startGeocode then
                // looks the location up again in the background, and only that lookup calls
                // updateLocation.
                List<Address> fromLocation = geocoder.getFromLocation(mUserLocation.getLat(), mUserLocation.getLng(), 1);
                if (fromLocation != null && !fromLocation.isEmpty()) {
                    mUserLocation.setCountry(fromLocation.get(0).getCountryName());
                    mUserLocation.setName(fromLocation.get(0).getAdminArea());
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            startGeocode(mUserLocation);
            updateCurrentWeather();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 35 is handled; every result still goes on to the superclass.
        if (requestCode == 35) {
            if (PermissionUtil.ArePermissionsGranted(this, permissions, grantResults, requestCode)) {
                setUserProfileLocation();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConnectionSuspended(int num) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // When the location client cannot connect, the weather is still requested with the profile
        // as it was loaded, without a fresh location.
        updateCurrentWeather();
    }


    /**
     * Pressing the field opens a DatePickerManager; the chosen date is written into the field and
     * posted to the bus as a tracker event.
     */
    public void setUpDatePicker(final EditText editText) {
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) factory.inflate(R.layout.datetime_picker, null);
        // Only the date part of the shared layout is used, so its time picker is hidden.
        layout.findViewById(R.id.time_picker).setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DatePicker dateField = (DatePicker) layout.findViewById(R.id.date_picker);
                SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
                Date d = new Date(dateField.getYear(), dateField.getMonth(),dateField.getDayOfMonth());
                editText.setText(df.format(d));
            }
        });

        final DatePickerManager datePickerManager = new DatePickerManager(editText);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -40);

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN keeps the touch from reaching the field's own handling, so
                // the press opens the picker; other actions return false as unhandled.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        datePickerManager.show(LocationActivity.this);
                        return true;
                }
                return false;
            }
        });

        datePickerManager.setOnDateSetListener(new OnDateSetListener() {
            @Override
            public void onDateSet(Calendar cal) {
                Date curDate = new Date();
                // The picked day keeps the current wall-clock time, so the tracker timestamp is
                // not midnight: picking a day when it is 14:30:12 now yields that day at 14:30:12.
                cal.set(Calendar.SECOND, curDate.getSeconds());
                cal.set(Calendar.MINUTE, curDate.getMinutes());
                cal.set(Calendar.HOUR_OF_DAY, curDate.getHours());

                // The field shows the date without hours, while the event carries the full ISO
                // time with its zone.
                editText.setText(Constants.SMTP_DATETIME_NO_HOURS.format(cal.getTime()));
                mBus.post(new TrackerEvent(TrackerEvent.EventType.TIME_EVENT,
                        Constants.ISO_DATETIME_TIME_ZONE.format(cal.getTime())));
            }
        });
    }

    private void updateCurrentWeather() {
        // A new WeatherStore is built for each request from the current profile, and a successful
        // result reaches subclasses through updateWeather.
        mWeatherStore = new WeatherStore(this, mUserProfile);
        mWeatherStore.getWeather(new UserDataStore.ObjectResponse<Weather>() {
            @Override
            public void onSuccess(Weather weather) {
                LocationActivity.this.updateWeather(weather);
            }
        });
    }

    /**
     * Called on the main thread after background geocoding returns at least one address.
     */
    protected abstract void updateLocation(UserLocation userLocation);

    /**
     * Called with each weather result from the success callback in updateCurrentWeather.
     */
    protected abstract void updateWeather(Weather weather);
}
