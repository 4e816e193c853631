/*
 * Screen for entering one health journal event of a given category. newInstance packs the
 * category's details into arguments, onCreate reads them, and onCreateView binds the views and
 * fills them in. The start date arrives as a TrackerEvent and an attached document's URL as an
 * ImageEvent on the bus, after a picked or captured image has been uploaded in onActivityResult.
 * The bus is registered only between onResume and onPause, so events posted while paused are not
 * received. saveEvent checks the inputs, packs them into an Intent that saveJournalEvent turns
 * into a HealthEvent sent through HTTPService, and then finishes the activity.
 */
package com.belvarel.medical.tracker.health_journal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.common.AxialBaseFragment;
import com.belvarel.common.LocationActivity;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.common.ui.widget.EditText;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.events.ImageEvent;
import com.belvarel.events.TrackerEvent;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.HealthEvent;
import com.belvarel.medical.models.HealthEventCategory;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.PermissionUtil;
import com.belvarel.medical.utils.UIWarnings;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

public class AddHealthEventFragment extends AxialBaseFragment {

    private static final String TAG = "AddHealthEventFragment";
    /**
     * Argument keys written by newInstance and read in onCreate; renaming one side alone loses
     * that value.
     */
    private static final String NAME = "EVENT_NAME";
    private static final String ICON_ID = "EVENT_ICON_ID";
    private static final String EXPLANATION = "EVENT_EXPLANATION";
    private static final String DISPLAY = "EVENT_DISPLAY_NAME";
    private static final String BUTTON_TEXT = "EVENT_BUTTON_TEXT";
    private static final String HAS_END_DATE = "EVENT_HAS_END_DATE";
    private static final String FROM_EASY = "IS_FROM_EASY_ADD";

    /**
     * Used both as startActivityForResult request codes and as item positions in the chooser
     * dialog, so the order of the mypills_add_photo array must match them.
     */
    private static final int PICK_FROM_CAMERA = 0;
    private static final int PICK_FROM_GALLERY = 1;

    /**
     * onCreate reads mPersistence, so injection has to happen before onCreate runs.
     */
    @Inject Bus mBus;
    @Inject SharedPersistence mPersistence;
    @Inject MixpanelService mMixpanelService;

    @InjectView(R.id.title) TextView mTitleView;
    @InjectView(R.id.event_icon) ImageView mEventIconImageView;
    @InjectView(R.id.event_title) TextView mEventTitleView;
    @InjectView(R.id.explanation) TextView mExplanationTextView;
    @InjectView(R.id.event_start_date) EditText mEventStartDateView;
    @InjectView(R.id.event_end_date) EditText mEventEndDateView;
    @InjectView(R.id.event_name) EditText mEventNameView;
    @InjectView(R.id.event_notes) EditText mEventNotesView;
    @InjectView(R.id.add_doc) Button mAddDocButton;
    @InjectView(R.id.save) Button mSaveButton;

    /**
     * Set only by getStartDate; while it is null, saveEvent refuses to save.
     */
    private String mStartDate;
    /**
     * Set by getImageUrl once an upload finishes; while it is null, no document_url extra is
     * added.
     */
    private String mDocumentUrl;
    // Kept across fragment recreation, e.g. after a device rotation.
    @State public Uri mFileUri;
    private String mEventName;
    private int mEventIconID;
    private String mExplanation;
    private String mDisplayName;
    private String mButtonText;
    private boolean mHasEndDate;
    private UserProfile mUserProfile;
    /**
     * Cast in onCreate, so hosting this fragment in any other activity throws a ClassCastException
     * there.
     */
    private AddHealthEventActivity mActivity;
    private boolean mIsSaveable = true;
    private UserLocation mUserLocation;

    /**
     * A null addDocButtonLabel is stored as null and replaced by the add_picture string in
     * onCreate.
     */
    public static AddHealthEventFragment newInstance(HealthEventCategory eventCategory){
        AddHealthEventFragment fragment = new AddHealthEventFragment();
        Bundle args = new Bundle();
        args.putString(NAME, eventCategory.name);
        args.putInt(ICON_ID, eventCategory.getOnIconResource());
        args.putString(EXPLANATION, eventCategory.explanation);
        args.putString(DISPLAY, eventCategory.displayName);
        args.putString(BUTTON_TEXT, eventCategory.addDocButtonLabel);
        args.putBoolean(HAS_END_DATE, eventCategory.hasEndDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super so the Icepick state goes into the same outState bundle.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring this early means a camera result delivered after the fragment is recreated
        // still finds the photo's URI in mFileUri.
        Icepick.restoreInstanceState(this, savedInstanceState);
        mActivity = (AddHealthEventActivity) getActivity();
        mUserProfile = mPersistence.readDefaultUserProfile();
        // With no arguments, every category field keeps its default: null strings, icon id 0,
        // end-date flag false and a null button label.
        if(getArguments() != null){
            Bundle args = getArguments();
            mEventIconID = args.getInt(ICON_ID);
            mEventName = args.getString(NAME);
            mExplanation = args.getString(EXPLANATION);
            mDisplayName = args.getString(DISPLAY);
            mHasEndDate = args.getBoolean(HAS_END_DATE);
            if (args.getString(BUTTON_TEXT) != null) {
              mButtonText = args.getString(BUTTON_TEXT);
            } else {
              mButtonText = getResources().getString(R.string.add_picture);
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_add_health_event, container, false);
        // Must come before the setText calls below, since the view fields stay null until they are
        // bound here.
        ButterKnife.inject(this, rootView);

        mTitleView.setText(getResources().getString(R.string.card_journal));
        mAddDocButton.setText(mButtonText);
        mEventTitleView.setText(mDisplayName);
        mEventIconImageView.setImageResource(mEventIconID);
        mExplanationTextView.setText(mExplanation);

        // Field binding attaches no click to the save button, so its listener is set here.
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEvent();
            }
        });

        // The start-date picker is set up only when the host activity is also a LocationActivity.
        if (mActivity instanceof LocationActivity) {
            mActivity.setUpDatePicker(mEventStartDateView);
        }
        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the subscribers below touch the views only
        // while the fragment is resumed.
        mBus.register(this);
    }

    @Override public void onPause() {
        super.onPause();
        mBus.unregister(this);
    }

    /**
     * Ignores every type but TIME_EVENT; a later time event overwrites the earlier date.
     */
    @Subscribe public void getStartDate(TrackerEvent trackerEvent){
        if(trackerEvent.type == TrackerEvent.EventType.TIME_EVENT){
          mStartDate = trackerEvent.time;
        }
    }

    /**
     * The name is checked before the date, so an empty form shows only the name message; a name of
     * "   " counts as blank.
     */
    public void saveEvent(){
        String nameOfEvent = this.mEventNameView.getText().toString();
        if(StringUtils.isBlank(nameOfEvent)){
            Toast.makeText(mActivity, "Event name must be filled in.", Toast.LENGTH_LONG).show();
        } else if (mStartDate == null){
            Toast.makeText(mActivity, "Event date must be filled in.", Toast.LENGTH_LONG).show();
        } else {
            // The Intent is only a key–value carrier for saveJournalEvent, so these key strings
            // must match the ones read there.
            Intent intent = new Intent(getActivity(), HealthJournalCardFragment.class)
                    .putExtra("created_at", mActivity.getCreatedAt())
                    .putExtra("category", mEventName)
                    .putExtra("category_display_name", mDisplayName)
                    .putExtra("name", nameOfEvent)
                    .putExtra("start_date", mStartDate);
            // An empty field still gives an empty-string extra, so saveJournalEvent's hasExtra
            // check stores "" and does not leave the value unset.
            if (mEventEndDateView.getText() != null) {
                intent.putExtra("end_date", mEventEndDateView.getText().toString());
            }
            if(mEventNotesView.getText() != null){
                intent.putExtra("notes", mEventNotesView.getText().toString());
            }
            if (mDocumentUrl != null) {
                intent.putExtra("document_url", mDocumentUrl);
            }
            // All five location extras go in together; saveJournalEvent uses the presence of
            // "country" to decide whether to build a location.
            if (mUserLocation != null) {
                intent.putExtra("latitude", mUserLocation.getLat())
                        .putExtra("longitude", mUserLocation.getLng())
                        .putExtra("city", mUserLocation.getName())
                        .putExtra("state", mUserLocation.getState())
                        .putExtra("country", mUserLocation.getCountry());
            }
            saveJournalEvent(intent);
            // The activity finishes right after the post is issued; the network result is not
            // awaited here.
            mActivity.finish();
        }
    }

    /**
     * The tapped item's index is compared with the request codes. An action starts here only when
     * the permission helper returns true; otherwise onRequestPermissionsResult starts it once
     * request code 31 or 26 comes back granted.
     */
    @OnClick(R.id.add_doc) public void selectImage() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setTitle(getResources().getString(R.string.mypills_method));

        dialog.setItems(getResources().getStringArray(R.array.mypills_add_photo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (id == PICK_FROM_CAMERA && PermissionUtil.RequestTakePhotoPermission(mActivity)) {
                    doTakePhotoAction();
                }
                if (id == PICK_FROM_GALLERY && PermissionUtil.RequestReadPermission(mActivity)) {
                    openGallery();
                }
            }
        });

        // Cancel only dismisses the dialog, so mFileUri and mDocumentUrl stay unchanged.
        dialog.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void openGallery() {
        // The picked image returns through onActivityResult under PICK_FROM_GALLERY, with its
        // content URI in the result data.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, PICK_FROM_GALLERY);
    }

    @Override public void onRequestPermissionsResult(int requestCode, java.lang.String[] permissions, int[] grantResults) {
        // 31: camera permission request, 26: read permission request
        if (requestCode == 31 && PermissionUtil.ArePermissionsGranted(mActivity, permissions, grantResults, requestCode)) {
            doTakePhotoAction();
        }
        if (requestCode == 26 && PermissionUtil.ArePermissionsGranted(mActivity, permissions, grantResults, requestCode)) {
            openGallery();
        }
        // super runs after this fragment's own handling of the two codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void addDocument() {
        // The target URI is recorded before the camera launches, because onActivityResult needs it
        // to find the photo.
        mFileUri = getOutputMediaFileUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    private void doTakePhotoAction() {
        // Launch the camera and take a photo
        final String fpath = Environment.getExternalStorageDirectory() + "/tempPhoto.jpeg";
        File file = new File(fpath);
        // Set before the camera starts, since with EXTRA_OUTPUT the result Intent does not carry
        // the file location that onActivityResult needs.
        mFileUri = Uri.fromFile(file);
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles ACTION_IMAGE_CAPTURE.
            Toast.makeText(mActivity, R.string.mypills_photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.close) public void close() {
        mActivity.finish();
    }

    /**
     * Create a file Uri for saving an image or video
     */
    private static Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * A later upload overwrites the earlier URL, and the button label switches to the
     * upload-complete text.
     */
    @Subscribe public void getImageUrl(ImageEvent imageEvent) {
        Log.d("IMAGE_URL", imageEvent.imageUrl);
        mDocumentUrl = imageEvent.imageUrl;
        mAddDocButton.setText(getString(R.string.upload_complete));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code, or a cancelled result, is ignored.
        if ((requestCode == PICK_FROM_CAMERA || requestCode == PICK_FROM_GALLERY) && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    if (mFileUri == null) {
                        Toast.makeText(mActivity, "Could not find image. Try again", Toast.LENGTH_LONG).show();
                        break;
                    }

                    Log.i(TAG, "Image saved at: " + mFileUri);

                    try {
                        // The bus is passed along; the uploaded URL then comes back to getImageUrl
                        // as an ImageEvent.
                        HTTPService.uploadImage(mActivity, mFileUri.getPath(), mBus, mActivity.progressDialog);
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "Out of memory uploading image", e);
                        com.belvarel.medical.utils.UIWarnings.displayGeneralMemoryWarning(mActivity);
                    }
                    break;

                case PICK_FROM_GALLERY:
                    // A null result Intent does nothing at all: no toast and no upload.
                    if (data != null) {
                        String uploadFilePath = getPathFromCameraData(data, mActivity);
                        if (uploadFilePath == null) {
                            Toast.makeText(mActivity, "Could not find image. Try again", Toast.LENGTH_LONG).show();
                            break;
                        }
                        Log.i(TAG, "Image saved at: " + uploadFilePath);
                        try {
                            HTTPService.uploadImage(mActivity, uploadFilePath, mBus, mActivity.progressDialog);
                        } catch (OutOfMemoryError e) {
                            Log.e(TAG, "Out of memory uploading image", e);
                            com.belvarel.medical.utils.UIWarnings.displayGeneralMemoryWarning(mActivity);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. A null or empty
     * cursor gives null.
     */
    public static String getPathFromCameraData(Intent data, Context context) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        String picturePath = null;
        if (cursor.moveToFirst()) {
            // getColumnIndex gives -1 when the DATA column is absent from the result.
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
        }
        // Closed on both the found and not-found paths once the query returns a cursor.
        cursor.close();
        return picturePath;
    }

    /**
     * Create a File for saving an image or video
     */
    private static File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                Constants.APP_ID);
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // If the directory cannot be created, null is returned and no file name is built.
            if (! mediaStorageDir.mkdirs()){
                Log.d(TAG, "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // yyyyMMdd_HHmmss changes once per second, so two captures within the same second get the
        // same file name.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");

        return mediaFile;
    }

    private void saveJournalEvent(Intent data){
        // The start date is used for both the event date and its creation time set just below.
        HealthEvent event = new HealthEvent(data.getStringExtra("category"), data.getStringExtra("name"), data.getStringExtra("start_date"));
        event.categoryDisplayName = data.getStringExtra("category_display_name");
        event.docUrl = data.getStringExtra("document_url");
        event.setCreatedAt(data.getStringExtra("start_date"));
        if (data.hasExtra("notes")) {
          event.notes = data.getStringExtra("notes");
        }
        if (data.hasExtra("end_date")) {
            event.endDate = data.getStringExtra("end_date");
        }
        if (data.getStringExtra("country") != null) {
            UserLocation userLocation = new UserLocation();
            // The default of 100 applies only when a coordinate is missing, but saveEvent always
            // adds both whenever "country" is present.
            userLocation.setLat(data.getDoubleExtra("latitude", 100));
            userLocation.setLng(data.getDoubleExtra("longitude", 100));
            userLocation.setCountry(data.getStringExtra("country"));
            userLocation.setName(data.getStringExtra("city"));
            userLocation.setState(data.getStringExtra("state"));
            event.setLocation(userLocation);
        }

        // Sent with the profile read in onCreate and with the bus for any reply.
        HTTPService.PostHealthEvent(mActivity, mUserProfile, event, mBus);
    }




}
