/*
 * Medication entry screen that lists the user's current medications and offers suggestions while a
 * name is typed. The list view switches between two adapters: currentMedicationAdapter, which
 * supports swipe to delete, when the text box is empty, and medicationAdapter for suggestions
 * otherwise. Suggestions start with a row for the typed text itself, followed by prefix matches
 * from a local greenDAO database. When the database has no match, the server is asked and its
 * results are cached. Tapping a suggestion posts it to the server and adds it to the current list.
 * A swipe removes a row at once, and the server delete runs only when the removal is discarded
 * rather than undone.
 */
package com.belvarel.medical.tracker.medication;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.common.AxialBaseFragment;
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
import com.belvarel.medical.tracker.medication.enums.PillColor;
import com.belvarel.medical.tracker.medication.enums.PillShape;
import com.belvarel.services.network.HTTPService;
import com.squareup.otto.Bus;

import de.timroes.android.listview.EnhancedListView;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MedicationSuggestionFragment extends AxialBaseFragment {

    private static final String TAG = "MedSuggestionFrag";

    @InjectView(R.id.edit_text) EditText editText;
    @InjectView(R.id.list_view) EnhancedListView listView;
    @InjectView(R.id.title) TextView titleText;

    @Inject Bus mBus;
    @Inject UserProfile mUserProfile;
    @Inject SharedPersistence sharedPersistence;

    private MedicationAdapter medicationAdapter;
    private ArrayList<Med> medList;
    /**
     * Backs currentMedicationAdapter. onResume replaces it with the list from the arguments.
     */
    private ArrayList<Med> currentMedList;
    private CurrentMedicationAdapter currentMedicationAdapter;
    private MedicationSuggestionActivity mActivity;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private MedDao medDao;
    private SQLiteDatabase db;

    /**
     * A result in onActivityResult is handled only when its request code equals this value.
     */
    public static int UPDATE_MED = 28572;

    /**
     * The list is stored under BUNDLE_MEDICATION_LIST. onResume reads it back on every resume, and
     * a null list becomes an empty one there.
     */
    public static MedicationSuggestionFragment newInstance(ArrayList<Med> meds) {
        MedicationSuggestionFragment f = new MedicationSuggestionFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.BUNDLE_MEDICATION_LIST, meds);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Throws ClassCastException if another activity hosts this fragment. onCreateView needs
        // mActivity for the database helper and the adapters.
        mActivity = (MedicationSuggestionActivity) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onDestroyView() {
        // The database is opened again in each onCreateView, so it is closed with the view. A
        // server reply that arrives later checks db.isOpen() before writing.
        if (db != null) db.close();
        super.onDestroyView();
    }

    /**
     * Runs after onCreateView, so currentMedicationAdapter already exists here. The list read from
     * the arguments is loaded into the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        if (args != null) {
            // Runs on every resume, so the argument list is shown again until the server reply
            // from populateCurrentMedSchedule replaces it.
            currentMedList = (ArrayList<Med>) getArguments().getSerializable(Constants.BUNDLE_MEDICATION_LIST);
            if (currentMedList == null)
                currentMedList = new ArrayList<Med>();

            // Refresh the list
            currentMedicationAdapter.clear();
            currentMedicationAdapter.addAll(currentMedList);
            currentMedicationAdapter.notifyDataSetChanged();
        } else {
            currentMedList = new ArrayList<Med>();

        }
        populateCurrentMedSchedule();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Icepick.restoreInstanceState(this, savedInstanceState);
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_med_suggestion, container, false);
        // Must run before titleText, listView or editText is used, because those fields are null
        // until it binds them.
        ButterKnife.inject(this, rootView);

        titleText.setText(getString(R.string.card_medication));

        // Initialize Greendao
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mActivity, "meds-db", null);
        // Writable because server suggestions are inserted into this database.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        medDao = daoSession.getMedDao();

        // Create the list and adapter
        medList = new ArrayList<Med>();
        currentMedList = new ArrayList<Med>();
        medicationAdapter = new MedicationAdapter(mActivity, medList);
        currentMedicationAdapter = new CurrentMedicationAdapter(mActivity, currentMedList, this);

        listView.setAdapter(currentMedicationAdapter);
        populateCurrentMedSchedule();


        // Edittext Listener
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each change first empties the suggestion list through initList, and
                // medSuggestion then rebuilds it for the full current text.
                String med = editText.getText().toString();
                initList();
                medSuggestion(med);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {

                // With an empty box the list shows current meds, not suggestions. Position would
                // not index medicationAdapter, so the click is ignored.
                if (TextUtils.isEmpty(editText.getText())) return;
                final Med med = medicationAdapter.getItem(position);

                // First item is the user's own typed entry
                if (position == 0) {
                    // Row 0 is the typed-text row, whose strength holds the label "Create New
                    // Med". Blanking it keeps that label out of the posted medication.
                    med.setStrength("");
                }

                // getItem(position) returns the same object as med, so the blanked strength is
                // what gets posted.
                HTTPService.PostNewMed(mActivity, mUserProfile, medicationAdapter.getItem
                        (position), new HTTPService.OnPostMedListener() {

                    @Override
                    public void medicationPosted(Med med) {
                        // Update the list and set properly
                        currentMedicationAdapter.clear();
                        // Once the server confirms, the current list is cleared and fetched again,
                        // replacing the row added below with the server's version.
                        populateCurrentMedSchedule();
                    }
                });

                // Clear typed text
                editText.setText("");

                // Add to observable list
                currentMedicationAdapter.add(med);
                listView.setAdapter(currentMedicationAdapter);

            }
        });

        setUpDelete();

        return rootView;
    }

    /**
     * Shows the current adapter, then asks the server for the user's meds. The reply replaces the
     * adapter contents and turns swipe to dismiss back on.
     */
    private void populateCurrentMedSchedule() {
        listView.setAdapter(currentMedicationAdapter);
        NOTIFICATIONS.UpdateNotifications(mActivity, sharedPersistence);
        HTTPService.GetUserMeds(getActivity(), mUserProfile, new HTTPService.OnMedEntryRequestListener() {
            @Override
            public void addMedication(final ArrayList<Med> medications) {
                // An empty or null server reply clears the current list, so meds loaded from the
                // arguments do not stay shown.
                if (medications == null || medications.size() < 1) {
                    currentMedicationAdapter.clear();
                    return;
                }

                // Empties the suggestion adapter as well, not only the current list.
                initList();
                currentMedicationAdapter.clear();
                currentMedicationAdapter.notifyDataSetChanged();
                for (Med m : medications) {
                    currentMedicationAdapter.add(m);
                    currentMedicationAdapter.notifyDataSetChanged();
                }


                listView.enableSwipeToDismiss();
            }
        });
    }

    /**
     * Callers must empty medicationAdapter first, as onTextChanged does through initList.
     * Otherwise the typed-text row and the matches from earlier keystrokes pile up.
     */
    private void medSuggestion(String med) {
        // Display populated list if text box is empty
        if (TextUtils.isEmpty(med)) {
            listView.setAdapter(currentMedicationAdapter);
            listView.enableSwipeToDismiss();
        } else {
            listView.setAdapter(medicationAdapter);
            listView.disableSwipeToDismiss();

            // First object is the text that user typed
            Med medication = new Med();
            medication.setName(med);
            medication.setStrength("Create New Med");
            medication.setShape(PillShape.CAPSULE.getDatabaseName());
            medication.setColor(PillColor.GRAY.getDatabaseName());
            medicationAdapter.add(medication);
            medicationAdapter.notifyDataSetChanged();

            // Check greendao for med suggestions
            List<Med> greenMedList = getAllMedSuggestions(med);

            // Update medication libary if greendao data is found
            if (greenMedList.size() > 0) {
                Log.i(TAG, "Getting Meds form Greendao for Med Suggestion");
                medicationAdapter.addAll(greenMedList);
                medicationAdapter.notifyDataSetChanged();
                listView.setAdapter(medicationAdapter);

                // Else send http request and add results to greenDAO
            } else {
                // The server is asked only on a cache miss. Once any stored name matches a prefix,
                // later lookups for that prefix stay local.
                HTTPService.MedSuggestion(mActivity, med, new HTTPService.OnMedEntryRequestListener() {
                    @Override
                    public void addMedication(ArrayList<Med> medications) {
                        // Ignore results if the typed text changed during the request
                        if (med.equals(editText.getText().toString()) && medications != null && medications.size() >= 1) {
                            medicationAdapter.addAll(medications);
                            medicationAdapter.notifyDataSetChanged();
                            //Insert medication list in MedDao
                            if (db.isOpen()) medDao.insertOrReplaceInTx(medications, false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Check which request we're responding to
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UPDATE_MED) {
                Med updatedMed = (Med) data.getSerializableExtra(Constants.BUNDLE_MEDICATION);
                if(updatedMed == null) return;

                long updatedOakzId = updatedMed.getOakz_id();

                // The edited med is one of the current meds shown by currentMedicationAdapter.
                ArrayList<Med> currentMeds = new ArrayList<Med>();
                // The items are copied out first, because clearing the adapter below would
                // otherwise lose them.
                for (int i = 0; i < currentMedicationAdapter.getCount(); i++) currentMeds.add(currentMedicationAdapter.getItem(i));

                for (int i = 0; i < currentMeds.size(); i++) {

                    long mId = currentMeds.get(i).getOakz_id();
                    // The first row whose oakz_id matches is replaced in place. Example: ids [5,
                    // 9, 12] with an updated 9 become [5, updated, 12], keeping their order.
                    if(mId == updatedOakzId){
                        currentMeds.set(i, updatedMed);
                        currentMedicationAdapter.clear();
                        currentMedicationAdapter.addAll(currentMeds);
                        currentMedicationAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setUpDelete() {
        listView.setShouldSwipeCallback(new EnhancedListView.OnShouldSwipeCallback() {
            @Override
            public boolean onShouldSwipe(final EnhancedListView listView, final int position) {
                final Med item = currentMedicationAdapter.getItem(position);
                // Every row may be swiped. The item that is looked up does not affect the answer.
                return true;
            }
        });

        listView.setDismissCallback(new EnhancedListView.OnDismissCallback() {
            @Override
            public EnhancedListView.Undoable onDismiss(final EnhancedListView listView,
                                                       final int position) {
                // Returning null for a position past the end adds no undo entry.
                if (position >= currentMedicationAdapter.getCount()) {
                    return null;
                }

                final Med med = currentMedicationAdapter.getItem(position);

                // The row leaves the adapter at once, while the server delete waits for discard,
                // so an undo needs no network call.
                currentMedicationAdapter.remove(med);
                currentMedicationAdapter.notifyDataSetChanged();

                final int index = position;
                return new EnhancedListView.Undoable() {

                    // Put the dismissed item back at its position.
                    @Override
                    public void undo() {
                        // The med is put back at the index it was removed from.
                        currentMedicationAdapter.insert(med, index);
                        currentMedicationAdapter.notifyDataSetChanged();
                    }

                    // Title shown when the item is dismissed.
                    @Override
                    public String getTitle() {
                        return "Entry deleted.";
                    }

                    // Called when the dismissal becomes final; deletes the medication for good.
                    @Override
                    public void discard() {
                        // The medication is deleted on the server, and its reminder is removed by
                        // looking it up by name.
                        HTTPService.DeleteMedication(getActivity(), mUserProfile, med);
                        NOTIFICATIONS.DeleteSingleMedReminder(getActivity(), med.getName());
                    }
                };
            }
        });
        listView.enableSwipeToDismiss();
        // With the multilevel style, several dismissals can be undone one after another.
        listView.setUndoStyle(EnhancedListView.UndoStyle.MULTILEVEL_POPUP);
    }

    private void initList() {
        medicationAdapter.clear();
        medicationAdapter.notifyDataSetChanged();
    }

    // Greendao Med Suggestions
    private List<Med> getAllMedSuggestions(String medSuggestion) {

        // The typed text is bound as a parameter, so it cannot change the SQL. A % or _ in the
        // text still acts as a LIKE wildcard.
        return medDao.queryRawCreate(
                "WHERE " + "Name" + " LIKE ?", medSuggestion + "%"
        ).list();

    }

    @OnClick(R.id.close)
    public void close() {
        // Closing finishes the host activity, not only this fragment. The close view's click
        // handler calls this method.
        mActivity.finish();
    }


}
