/*
 * Shows the user's medications in a list, or an empty-state image and text when there are none.
 * onCreate registers with the Bus, reads the default profile and opens the local "meds-db"
 * database. onCreateView binds the views and attaches the ScheduleAdapter, which shares medList.
 * Each onResume refreshes notifications and fetches the medications over HTTP; the callback
 * replaces the contents of medList and switches between the list and the empty views. UPDATE_MED
 * results swap an edited Med into the list by its oakz id, and onDestroy unregisters from the Bus
 * and closes the database.
 */
package com.belvarel.medical.tracker.medication;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.common.ui.widget.Button;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.db.DaoMaster;
import com.belvarel.db.DaoSession;
import com.belvarel.db.Med;
import com.belvarel.db.MedDao;
import com.belvarel.medical.Constants;
import com.belvarel.medical.NOTIFICATIONS;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.utils.UIWarnings;
import com.belvarel.services.network.HTTPService;
import com.squareup.otto.Bus;

import icepick.Icepick;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Card that lists the user's current medications.
 */
public class MedCardFragment extends CardFragment {
    private static final String TAG = "Main Activity";
    /**
     * Request code checked in onActivityResult; results with any other code only reach the
     * superclass.
     */
    public static final int UPDATE_MED = 85832;

    @Inject
    Bus mBus;
    @Inject
    SharedPersistence mPersistence;

    private UserProfile userProfile;

    @InjectView(R.id.list_view)
    ListView listView;
    @InjectView(R.id.add_new_med_button)
    Button addNewMedButton;
    @InjectView(R.id.empty)
    ImageView empty;
    @InjectView(R.id.empty_text)
    TextView descriptionText;
    @InjectView(R.id.progress_bar)
    ProgressBar progressBar;
    @InjectView(R.id.main_layout)
    LinearLayout layout;

    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private MedDao medDao;
    /**
     * The same list object is held by scheduleAdapter, so it is cleared and refilled in place
     * rather than reassigned, followed by notifyDataSetChanged.
     */
    private ArrayList<Med> medList;
    private ScheduleAdapter scheduleAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores any Icepick-saved fields before they are used; onSaveInstanceState writes them
        // back.
        Icepick.restoreInstanceState(this, savedInstanceState);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Registered here and unregistered in onDestroy, so the fragment receives Bus events for
        // its whole lifetime, not just while visible.
        mBus.register(this);
        userProfile = mPersistence.readDefaultUserProfile();

        final DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(getActivity(), "meds-db", null);
        // The database handle stays open until onDestroy closes it; the DAO obtained below works
        // through it.
        db = devOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        medDao = daoSession.getMedDao();
        medList = new ArrayList<>();
        // Built before any view exists, so onCreateView can attach it and the network callback can
        // notify it.
        scheduleAdapter = new ScheduleAdapter(getActivity(), medList, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_med_tracker, container, false);
        Activity activity = this.getActivity();
        // Returns no view when the fragment is detached or inflation produced nothing, which skips
        // view binding.
        if (activity == null || rootView == null) {
            return null;
        }
        ButterKnife.inject(this, rootView);
        UIWarnings.displayWarningOnDeviceEncryptionStatus(activity);

        // This is a big image, so let the system reclaim its memory when needed
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tracker_intro_medication, options);
        empty.setImageBitmap(bitmap);
        listView.setAdapter(scheduleAdapter);

        return rootView;
    }

    private void populateCurentMedSchedule() {
        // Notifications are refreshed on every fetch, and a fetch happens on each resume.
        NOTIFICATIONS.UpdateNotifications(getActivity(), mPersistence);

        HTTPService.GetUserMeds(getActivity(), userProfile, new HTTPService.OnMedEntryRequestListener() {

            @Override
            public void addMedication(ArrayList<Med> medArrayList) {
                // Handles a null or empty result by showing the empty state and clearing any
                // previous items from medList.
                progressBar.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                if (medArrayList == null || medArrayList.size() < 1) {
                    Log.d(TAG, "Returned");
                    medList.clear();
                    scheduleAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    descriptionText.setVisibility(View.VISIBLE);
                } else {
                    descriptionText.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    medList.clear();
                    medList.addAll(medArrayList);
                    scheduleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.add_new_med_button)
    public void medAddClicked() {
        Intent intent = new Intent(getActivity(), MedicationSuggestionActivity.class);
        // Passes the whole current list as a serializable extra; Med is serializable, as the
        // getSerializableExtra casts elsewhere show.
        intent.putExtra(Constants.BUNDLE_MEDICATION_LIST, medList);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UPDATE_MED) {
                // The Med is read only when both the result and request code match. A missing Med
                // returns before the superclass call is reached.
                Med updatedMed = (Med) data.getSerializableExtra(Constants.BUNDLE_MEDICATION);
                if (updatedMed == null) {
                    return;
                }
                // Matches by oakz id, since the returned Med is a separate deserialized object.
                // Only the first match is replaced, and the list is untouched when none matches;
                // with ids 10, 20, 30 and an updated id of 20, index 1 is replaced.
                long updatedOakzId = updatedMed.getOakz_id();

                for (int i = 0; i < medList.size(); i++) {
                    long mId = medList.get(i).getOakz_id();

                    if (mId == updatedOakzId) {
                        medList.set(i, updatedMed);
                        scheduleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, so the list reflects what the server returns
        // at that moment.
        populateCurentMedSchedule();
    }

    @Override
    public void onDestroy() {
        // Unregisters and closes the database before super.onDestroy, mirroring the setup done in
        // onCreate.
        mBus.unregister(this);
        db.close();
        super.onDestroy();
    }

    @Override
    public ArrayList<String> getTags() {
        return null;
    }
}
