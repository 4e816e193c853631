/*
 * Drives the insurance card screens under Robolectric. The guest home screen opens the card list
 * from its drawer, the add form saves into the bundled SQLite database, and the detail screen
 * shows, mails and deletes a card. Each child screen is picked up with AppDriver.next, and its
 * refresh result is passed back to the list by hand with receiveResult. The test server runs
 * around each test, and teardown clears FileProvider's static cache so that the next test's
 * storage paths are resolved afresh.
 */
package com.belvarel.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.AppDriver;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.database.DBSQLite;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.insurance.AddInsuranceActivity;
import com.belvarel.medical.insurance.InsuranceActivity;
import com.belvarel.medical.insurance.InsuranceInfoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Insurance cards kept in the bundled database: add (with a card photo), view, e-mail, delete. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {
    /**
     * Home screen started anew in setUp for every test; openCards reaches the card list through
     * its drawer.
     */
    private HomeActivity mHome;

    @Before public void setUp() throws Exception {
        AppDriver.startServer();
        mHome = AppDriver.startAsGuest();
    }

    @After public void tearDown() throws Exception {
        AppDriver.stopServer();
        // FileProvider keeps each test's data folder in a static map; the next test has a new one
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence setAccessible and a get with a null receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private InsuranceActivity openCards() {
        Drawer.open(mHome, "Insurance Cards");
        return AppDriver.next(InsuranceActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the form (the date of birth through its picker) and taps save. */
    private static void fillAndSave(AddInsuranceActivity add, String name) {
        type(add, R.id.patientText, name);
        type(add, R.id.insuranceCarrierText, "Acme Health");
        type(add, R.id.memberNumberText, "M-778");
        // Tapping the date field opens a picker dialog, and its positive button accepts the
        // picker's preset date; the next assert expects that date in long month form.
        add.findViewById(R.id.dobText).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's callback write the chosen date into the field before the field is
        // read.
        AppDriver.idle();
        assertEquals("January 1, 1990", ((TextView) add.findViewById(R.id.dobText)).getText().toString());
        // Only taps save; each caller decides whether to wait for the form to finish or for a
        // refusal dialog.
        add.findViewById(R.id.saveButton).performClick();
    }

    private static AddInsuranceActivity addCard(InsuranceActivity cards, String name) {
        // The list's empty view opens the form, as in the flows below where the list starts with
        // no cards.
        cards.findViewById(android.R.id.empty).performClick();
        AddInsuranceActivity add = AppDriver.next(AddInsuranceActivity.class);
        fillAndSave(add, name);
        // isFinishing turns true once the save is done and the form closes itself, so this waits
        // for the save.
        assertTrue(AppDriver.idleUntil(add::isFinishing, 5000));
        assertEquals(Constants.RESULT_CODE_REFRESH_ACTIVITY, shadowOf(add).getResultCode());
        // Hands the form's refresh code back to the list as if the form had returned, so the list
        // reloads its cards.
        shadowOf(cards).receiveResult(add.getIntent(), Constants.RESULT_CODE_REFRESH_ACTIVITY, null);
        return add;
    }

    @Test
    public void addsViewsEmailsAndDeletesACard() throws Exception {
        InsuranceActivity cards = openCards();
        // Robolectric gives each test a fresh app data folder, so the database starts with no
        // cards.
        assertEquals(0, cards.getListView().getCount());
        cards.findViewById(android.R.id.empty).performClick();
        AddInsuranceActivity add = AppDriver.next(AddInsuranceActivity.class);

        // the front of the card from the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.installMediaScanner();
        add.findViewById(R.id.frontImage).performClick();
        // Item 0 of the picture-source dialog is the camera, as the intent check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Robolectric only records startActivityForResult. The recorded intent carries the output
        // Uri where the app expects the photo.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera's part by writing a 200x120 JPEG to that path and then returning
        // RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // The visible edit label shows that the photo was taken in.
        assertEquals(View.VISIBLE, add.findViewById(R.id.editFrontText).getVisibility());

        fillAndSave(add, "Ann Lee");
        assertTrue(AppDriver.idleUntil(add::isFinishing, 5000));
        // Same hand-off as in addCard; the list should now hold exactly the new card.
        shadowOf(cards).receiveResult(add.getIntent(), Constants.RESULT_CODE_REFRESH_ACTIVITY, null);
        ListView list = cards.getListView();
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Acme Health", ((TextView) row.findViewById(R.id.insuranceCarrierText)).getText().toString());

        // Clicking the row opens the detail screen for that card.
        list.performItemClick(row, 0, 0);
        InsuranceInfoActivity info = AppDriver.next(InsuranceInfoActivity.class);
        assertEquals("Ann Lee", ((TextView) info.findViewById(R.id.patientText)).getText().toString());
        assertEquals("January 1, 1990", ((TextView) info.findViewById(R.id.dobText)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.frontImage).getVisibility());
        // Only the front was photographed, so the back image stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.backImage).getVisibility());

        // e-mail it: a chooser for a multi-part message with the card's text and its front picture
        info.findViewById(R.id.emailShareLayout).performClick();
        // peek is used while waiting, because getNextStartedActivity would remove the intent; the
        // wait ends once a chooser appears.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null
                && Intent.ACTION_CHOOSER.equals(shadowOf(info).peekNextStartedActivity().getAction()), 5000));
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("M-778"));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The first attached stream is the front picture, exported under the file name front.png.
        assertEquals("front.png", files.get(0).getLastPathSegment());

        // Delete from the options menu finishes the detail screen at once. The list is then
        // refreshed by hand and must be empty.
        shadowOf(info).clickMenuItem(R.id.menu_item_delete);
        assertTrue(info.isFinishing());
        shadowOf(cards).receiveResult(info.getIntent(), Constants.RESULT_CODE_REFRESH_ACTIVITY, null);
        assertEquals(0, cards.getListView().getCount());
    }

    /** The card picture handed to the mail app is kept in the app's own storage, and the mail app can read it. */
    @Test
    public void aMailedCardPictureStaysOutOfSharedStorage() throws Exception {
        // Writes a card row straight into the INSURANCE table, skipping the form. Its 20x12 PNG
        // thumbnail gives the mailed file a known width.
        ContentValues card = new ContentValues();
        card.put("PATIENT_NAME", "Cy Moss");
        card.put("DOB", "1990-01-01");
        card.put("INSURANCE_CARRIER", "Acme Health");
        card.put("PHONE_NUMBER", "");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        card.put("FRONT_IMAGE_THUMBNAIL", png.toByteArray());
        // Called first so that the database returned by getMyDatabase is open before the insert.
        Constants.getDbsqLite(mHome);
        long id = DBSQLite.getMyDatabase().insert("INSURANCE", null, card);
        // The detail screen is built directly with the new row id as its selection, without going
        // through the list.
        InsuranceInfoActivity info = Robolectric.buildActivity(InsuranceInfoActivity.class,
                new Intent().putExtra(Constants.BUNDLE_SELECTION_ID, (int) id)).setup().get();
        info.findViewById(R.id.emailShareLayout).performClick();
        assertTrue(AppDriver.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null, 5000));
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // No front.png may be left at the root of shared external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "front.png").exists());
        // Opens the Uri through the content resolver as the mail app would; it must decode to the
        // 20-pixel-wide thumbnail written above.
        assertEquals(20, BitmapFactory.decodeStream(info.getContentResolver().openInputStream(files.get(0))).getWidth());
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefused() {
        InsuranceActivity cards = openCards();
        cards.findViewById(android.R.id.empty).performClick();
        AddInsuranceActivity add = AppDriver.next(AddInsuranceActivity.class);
        // A name of one space counts as empty and must be refused.
        fillAndSave(add, " ");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter the patient name.", shadowOf(alert).getMessage().toString());
        // Keeps the looper running for a while to show that the form does not finish later either.
        AppDriver.idleUntil(() -> false, 500);
        assertFalse(add.isFinishing());
    }

    @Test
    public void theDatabaseKeepsACardAcrossARestartOfTheScreen() {
        InsuranceActivity cards = openCards();
        addCard(cards, "Bo Chen");
        // Finishing the list and opening a new one makes it load again from the database, which
        // still holds the card.
        cards.finish();
        assertEquals(1, openCards().getListView().getCount());
    }
}
