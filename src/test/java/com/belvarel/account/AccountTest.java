/*
 * Exercises account flows end to end under Robolectric. setUp calls startServer before each test
 * and tearDown calls stopServer after it. Tests drive real screens through AppDriver helpers
 * (launch, acceptTerms, next, idle, idleUntil, signIn, api) by clicking and typing. They then
 * check values stored in SharedPersistence, records the server holds (read back through api),
 * toasts and started intents. Work that happens later is awaited with idleUntil, which polls up to
 * a bound in milliseconds and returns false on timeout, so the surrounding assertTrue fails.
 */
package com.belvarel.account;

import static com.belvarel.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.home.FirstLaunchActivity;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.home.LoginActivity;
import com.belvarel.medical.home.PersonalizeNewsActivity;
import com.belvarel.medical.home.ProfileActivity;
import com.belvarel.medical.models.CustomAction;
import com.belvarel.medical.onboarding.SignupActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); }

    /**
     * Built on each call from the application context, so a test can read stored values without
     * holding a reference to whichever activity is current.
     */
    private static SharedPersistence prefs() { return new SharedPersistence(RuntimeEnvironment.getApplication()); }

    /**
     * Casts the view found at id to TextView and returns its text as a String; an id that is
     * missing or not a text view throws, and that fails the test.
     */
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Job 1: the intro pages through its views and skip opens the home screen as a guest. */
    @Test public void introPagesAndSkipOpensHomeAsGuest() {
        launch();
        acceptTerms();
        FirstLaunchActivity intro = next(FirstLaunchActivity.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        // The intro pager must hold exactly three pages, with the indicator circles visible next
        // to it.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.indicator_circles).getVisibility());
        pager.setCurrentItem(2);
        idle();
        // After moving to index 2 and idling, the pager's last child is taken as the third page,
        // so this check depends on the children being kept in page order.
        TextView page = (TextView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.onboard_text);
        assertEquals("Connect with your care team", page.getText().toString());
        intro.findViewById(R.id.skip).performClick();
        next(HomeActivity.class);
        // Skipping leaves no account behind: both flags are set, while getUserID stays the empty
        // string.
        assertTrue(prefs().isSignupSkipped());
        assertTrue(prefs().isUpgraded());
        assertEquals("", prefs().getUserID());
    }

    /** Back on a later intro page goes one page back and opens nothing. */
    @Test public void backOnALaterIntroPageStaysInTheIntro() {
        launch();
        acceptTerms();
        FirstLaunchActivity intro = next(FirstLaunchActivity.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        idle();
        // Back on page 2 must step the pager to page 1 instead of finishing the intro.
        intro.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Job 3: log in by e-mail confirmation relaunches the app signed in. */
    @Test public void logInByEmailConfirmation() throws Exception {
        // signIn performs the whole e-mail confirmation flow; the checks below then read the
        // stored token, the first name and the polling flag.
        signIn("ann@example.com", "Ann");
        // The token's exact value is not asserted; the test only checks that it has at least four
        // characters.
        assertTrue(prefs().getUserID().length() >= 4);
        assertEquals("Ann", prefs().getFirstName());
        // isPolling must read false once sign-in has completed.
        assertFalse(prefs().isPolling());
    }

    /** An invalid e-mail is refused before anything is sent; an unknown one is told so. */
    @Test public void logInRefusesInvalidAndUnknownEmail() {
        launch();
        acceptTerms();
        next(FirstLaunchActivity.class).findViewById(R.id.signinButton).performClick();
        // The login screen is reached through the intro's sign-in button after the terms are
        // accepted.
        LoginActivity login = next(LoginActivity.class);
        ((TextView) login.findViewById(R.id.email)).setText("not-an-email");
        login.findViewById(R.id.connect_button).performClick();
        idle();
        // The malformed address is refused after a plain idle, with no wait for the server, so the
        // check runs on the device before any request.
        assertEquals(login.getString(R.string.please_enter_valid_email), ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.email)).setText("nobody@example.com");
        login.findViewById(R.id.connect_button).performClick();
        String unknown = login.getString(R.string.email_address_not_in_system);
        // An unknown address needs a server reply, so its toast is polled for up to ten seconds;
        // afterwards the waiting indicator must be INVISIBLE again.
        assertTrue(idleUntil(() -> unknown.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.waiting).getVisibility());
    }

    /**
     * Fetches GET user/<token>/profile from the server and returns the body as a JSON object; a
     * failed call or a body that is not an object throws.
     */
    private static JsonObject profileOnServer(String token) throws Exception {
        return api("GET", "user/" + token + "/profile", null).getAsJsonObject();
    }

    /** Touches a date field as a user does and sets the date in the picker that opens. */
    private static void pickDate(View field, int year, int month, int day) {
        // A single touch-down at the origin stands in for the user's tap, and the picker it opens
        // is expected to be the newest dialog.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero: month 4 is May, which the signup check that
        // follows confirms as "Mon, May 12, 1980".
        picker.updateDate(year, month, day);
        // The positive button passes the date to the field's listener; idle lets the field update
        // run before the caller reads it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Job 2: every sign-up step, refusals of empty/invalid fields, the posted account and interests. */
    @Test public void signUpStepsCreateAccountAndHomePostsInterests() throws Exception {
        launch();
        acceptTerms();
        next(FirstLaunchActivity.class).findViewById(R.id.signupButton).performClick();
        SignupActivity s = next(SignupActivity.class);
        View nextButton = s.findViewById(R.id.nextButton);
        // Next with every field empty is refused with the birthday toast, and no SEX fragment is
        // added, so the flow stays on the first step.
        nextButton.performClick();
        idle();
        assertEquals("Birthday required", ShadowToast.getTextOfLatestToast());
        assertNull(s.getFragmentManager().findFragmentByTag("SEX"));

        ((TextView) s.findViewById(R.id.firstNameText)).setText("Bea");
        ((TextView) s.findViewById(R.id.lastNameText)).setText("Stone");
        pickDate(s.findViewById(R.id.birthdayText), 1980, 4, 12);
        // The field formats the date as weekday, short month, day and year: 1980, month 4, day 12
        // shows as Mon, May 12, 1980.
        assertEquals("Mon, May 12, 1980", text(s, R.id.birthdayText));
        nextButton.performClick();
        idle();
        // Female is picked on the gender step; the server later reports it as F.
        s.findViewById(R.id.female).performClick();
        nextButton.performClick();                    // height: 69 in unless changed
        idle();
        // The height step is passed unchanged, which leads to the condition list.
        nextButton.performClick();
        idle();
        ListView conditions = (ListView) s.findViewById(R.id.condition_grid);
        // The condition rows come from the server, so the test waits up to five seconds for at
        // least one row before clicking its icon.
        assertTrue(idleUntil(() -> conditions.getAdapter().getCount() > 0, 5000));
        conditions.getAdapter().getView(0, null, conditions).findViewById(R.id.icon).performClick();   // heart health
        nextButton.performClick();
        idle();
        GridView goals = (GridView) s.findViewById(R.id.goal_grid);
        assertTrue(idleUntil(() -> goals.getAdapter().getCount() > 0, 5000));
        goals.performItemClick(goals.getAdapter().getView(0, null, goals), 0, 0);   // lose weight
        NumberPicker pounds = (NumberPicker) s.findViewById(R.id.weight_picker);
        // The weight picker appears only after a goal is clicked, so its visibility is polled
        // before a value is set.
        assertTrue(idleUntil(() -> pounds.getVisibility() == View.VISIBLE, 5000));
        pounds.setValue(1);                            // 10 lbs
        // done closes the weight choice before Next moves on to the e-mail step.
        s.findViewById(R.id.done).performClick();
        nextButton.performClick();
        idle();
        ((TextView) s.findViewById(R.id.emailText)).setText("bea@example");
        nextButton.performClick();
        idle();
        // bea@example has no suffix after its domain, and the format check refuses it with this
        // toast.
        assertEquals("Invalid email format.", ShadowToast.getTextOfLatestToast());
        ((TextView) s.findViewById(R.id.emailText)).setText("bea@example.com");
        s.findViewById(R.id.pid_link).performClick();          // optional App Connect Code overlay
        idle();
        assertEquals(View.VISIBLE, s.findViewById(R.id.pid_fragment_container).getVisibility());
        ((TextView) s.findViewById(R.id.pid_fragment_container).findViewById(R.id.pidText)).setText("P77");
        // Saving the code sets the overlay to GONE; the code then travels with the sign-up, since
        // the server profile later holds pid P77.
        s.findViewById(R.id.save_pid).performClick();
        idle();
        assertEquals(View.GONE, s.findViewById(R.id.pid_fragment_container).getVisibility());
        // The final Next submits the sign-up; no idle follows, because the wait below polls for
        // the started activity.
        nextButton.performClick();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peekNextStartedActivity leaves the intent in the queue, so its extras can be read here
        // and next(HomeActivity.class) can still take it afterwards.
        assertTrue(idleUntil(() -> app.peekNextStartedActivity() != null, 10000));
        Intent relaunch = app.peekNextStartedActivity();
        assertEquals("signup", relaunch.getStringExtra("from"));
        // Picker value 1 stands for 10 lbs, and the lose-weight goal makes it negative, so the
        // relaunch carries weight_goal -10.
        assertEquals(-10, relaunch.getIntExtra("weight_goal", 0));
        next(HomeActivity.class);
        String token = prefs().getUserID();
        // The interests are posted after the relaunch into home, so the test waits until the
        // profile has weight_goal and exactly one goal interest exists before reading any field.
        assertTrue(idleUntil(() -> {
            try {
                return profileOnServer(token).has("weight_goal")
                        && api("GET", "user/" + token + "/interests/goal", null).getAsJsonArray().size() == 1;
            } catch (Exception e) { return false; }
        }, 10000));
        JsonObject profile = profileOnServer(token);
        assertEquals("Stone", profile.get("last_name").getAsString());
        assertEquals("F", profile.get("gender").getAsString());
        // 69 is the default height, kept because the height step was passed without a change.
        assertEquals(69, profile.get("height").getAsInt());
        assertEquals(-10, profile.get("weight_goal").getAsInt());
        assertEquals("P77", profile.get("pid").getAsString());
        assertEquals("heart_health", api("GET", "user/" + token + "/interests/condition", null)
                .getAsJsonArray().get(0).getAsJsonObject().get("name").getAsString());
        // The first name stored during onboarding is cleared to the empty string once the account
        // exists.
        assertEquals("", prefs().getOnboardFirstName());
    }

    /** Sign-up answers outlive the screen: saved to preferences on pause, filled in on the next visit. */
    @Test public void signUpAnswersAreKeptAcrossVisits() {
        // setup() takes the activity through create, start and resume; pause is the step that
        // saves the answers, and a second activity built independently reads them back.
        org.robolectric.android.controller.ActivityController<SignupActivity> first =
                org.robolectric.Robolectric.buildActivity(SignupActivity.class).setup();
        ((TextView) first.get().findViewById(R.id.firstNameText)).setText("Gus");
        first.pause().stop().destroy();
        SignupActivity again = org.robolectric.Robolectric.buildActivity(SignupActivity.class).setup().get();
        assertEquals("Gus", text(again, R.id.firstNameText));
    }

    /** Job 4: drawer header -> profile; birthday, gender and photo, then patient id (PID must match its confirmation). */
    @Test public void profileSavesBirthdayGenderPhotoAndPid() throws Exception {
        HomeActivity home = signIn("cy@example.com", "Cy");
        String token = prefs().getUserID();
        // Drawer row 0 is the header; its tag is a CustomAction titled with the signed-in first
        // name, and clicking it opens the profile screen.
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        View header = drawer.getAdapter().getView(0, null, drawer);
        assertEquals("Cy", ((CustomAction) header.getTag()).getTitle());
        drawer.performItemClick(header, 0, 0);
        idle();
        ProfileActivity profile = next(ProfileActivity.class);
        assertEquals("Cy", text(profile, R.id.profile_name));

        // The birth-and-gender row opens PersonalizeNewsActivity, which also takes the photo.
        profile.findViewById(R.id.profile_birth_and_gender).performClick();
        PersonalizeNewsActivity edit = next(PersonalizeNewsActivity.class);
        // Camera and storage permissions are granted before the photo tap, so the tap starts the
        // capture intent instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        installMediaScanner();
        ((android.view.ViewGroup) edit.findViewById(R.id.gender_image_frame)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is simulated by writing an 8x8 RGB JPEG to the path of the EXTRA_OUTPUT URI
        // and then returning RESULT_OK. The app must upload that file, after which the server's
        // image_url becomes a JSON primitive.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", new File(photo.getPath()));
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> { try { return profileOnServer(token).get("image_url").isJsonPrimitive(); } catch (Exception e) { return false; } }, 10000));

        // Month 0 is January, so the server stores the date as 1975-01-02.
        pickDate(edit.findViewById(R.id.dobText), 1975, 0, 2);
        edit.findViewById(R.id.radio_male).performClick();
        edit.findViewById(R.id.button).performClick();
        // The server values are read as soon as isFinishing turns true, so the screen must finish
        // only after the update has been accepted.
        assertTrue(idleUntil(edit::isFinishing, 10000));
        assertEquals("1975-01-02", profileOnServer(token).get("dob").getAsString());
        assertEquals("M", profileOnServer(token).get("gender").getAsString());

        profile.findViewById(R.id.profile_pid).performClick();
        PersonalizeNewsActivity pid = next(PersonalizeNewsActivity.class);
        // The PID screen first loads the profile; the first name field reading Cy shows that this
        // load has finished.
        assertTrue(idleUntil(() -> text(pid, R.id.firstNameText).equals("Cy"), 10000));
        ((TextView) pid.findViewById(R.id.pidText)).setText("A123");
        ((TextView) pid.findViewById(R.id.pidConfirmText)).setText("A124");
        pid.findViewById(R.id.save_pid).performClick();
        // A confirmation that differs (A124 against A123) is refused with the pid_confirm toast,
        // which is checked without any idle.
        assertEquals(pid.getString(R.string.pid_confirm), ShadowToast.getTextOfLatestToast());
        ((TextView) pid.findViewById(R.id.pidConfirmText)).setText("A123");
        ((TextView) pid.findViewById(R.id.lastNameText)).setText("Young");
        // With matching fields, the save also carries the edited last name, Young.
        pid.findViewById(R.id.save_pid).performClick();
        assertTrue(idleUntil(pid::isFinishing, 10000));
        assertEquals("A123", profileOnServer(token).get("pid").getAsString());
        assertEquals("Young", profileOnServer(token).get("last_name").getAsString());
    }

    /** Job 4: a saved birthday and gender are kept in the profile stored on the device too. */
    @Test public void savedBirthdayAndGenderReachTheStoredProfile() throws Exception {
        signIn("di@example.com", "Di");
        // The edit screen is built directly instead of from the profile screen; the idleUntil that
        // can never succeed simply idles for one second so the screen's load can complete.
        PersonalizeNewsActivity edit = org.robolectric.Robolectric.buildActivity(PersonalizeNewsActivity.class).setup().get();
        idleUntil(() -> false, 1000);
        pickDate(edit.findViewById(R.id.dobText), 1975, 0, 2);
        edit.findViewById(R.id.radio_male).performClick();
        edit.findViewById(R.id.button).performClick();
        assertTrue(idleUntil(edit::isFinishing, 10000));
        // readDefaultUserProfile gives the profile stored on the device, which must hold the same
        // DOB and gender that were sent to the server.
        assertEquals("1975-01-02", prefs().readDefaultUserProfile().getDOB());
        assertEquals("M", prefs().readDefaultUserProfile().getGender());
    }

    /** Job 5: a 401 on the profile call (the server no longer knows the token) logs the user out locally. */
    @Test public void profileCallAnswered401LogsOutLocally() throws Exception {
        signIn("dee@example.com", "Dee");
        assertFalse(prefs().getUserID().isEmpty());
        startServer();                                 // a fresh stand-in: the token is unknown now
        // Relaunching requests the profile with the old token; the 401 reply must clear the stored
        // user id within ten seconds.
        launch();
        assertTrue(idleUntil(() -> prefs().getUserID().isEmpty(), 10000));
    }

    /** Job 6: signed in, the home screen registers for push: the id is kept for sign-in calls and push/device is posted. */
    @Test public void signedInHomeRegistersForPush() throws Exception {
        signIn("eve@example.com", "Eve");
        // The registration id is written after the home screen appears, so the test waits for a
        // non-empty value before reading it.
        assertTrue(idleUntil(() -> !prefs().getRegistrationId().isEmpty(), 10000));
        String id = prefs().getRegistrationId();
        // The push/device post is observed through the GCMServices log tag: some logged message
        // must contain the JSON pair registration_id with the stored id.
        assertTrue(idleUntil(() -> ShadowLog.getLogsForTag("GCMServices").stream()
                .anyMatch(l -> l.msg.contains("\"registration_id\":\"" + id + "\"")), 10000));
    }
}
