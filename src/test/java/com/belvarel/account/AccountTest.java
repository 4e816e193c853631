package com.belvarel.account;

import static com.belvarel.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.home.FirstLaunchActivity;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.home.LoginActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); }

    private static SharedPersistence prefs() { return new SharedPersistence(RuntimeEnvironment.getApplication()); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** Job 1: the intro pages through its views and skip opens the home screen as a guest. */
    @Test public void introPagesAndSkipOpensHomeAsGuest() {
        launch();
        acceptTerms();
        FirstLaunchActivity intro = next(FirstLaunchActivity.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.indicator_circles).getVisibility());
        pager.setCurrentItem(2);
        idle();
        assertEquals("Connect with your care team", text(intro, R.id.onboard_text));
        intro.findViewById(R.id.skip).performClick();
        next(HomeActivity.class);
        assertTrue(prefs().isSignupSkipped());
        assertTrue(prefs().isUpgraded());
        assertEquals("", prefs().getUserID());
    }

    /** Job 3: log in by e-mail confirmation relaunches the app signed in. */
    @Test public void logInByEmailConfirmation() throws Exception {
        signIn("ann@example.com", "Ann");
        assertTrue(prefs().getUserID().length() >= 4);
        assertEquals("Ann", prefs().getFirstName());
        assertFalse(prefs().isPolling());
    }

    /** An invalid e-mail is refused before anything is sent; an unknown one is told so. */
    @Test public void logInRefusesInvalidAndUnknownEmail() {
        launch();
        acceptTerms();
        next(FirstLaunchActivity.class).findViewById(R.id.signinButton).performClick();
        LoginActivity login = next(LoginActivity.class);
        ((TextView) login.findViewById(R.id.email)).setText("not-an-email");
        login.findViewById(R.id.connect_button).performClick();
        idle();
        assertEquals(login.getString(R.string.please_enter_valid_email), ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.email)).setText("nobody@example.com");
        login.findViewById(R.id.connect_button).performClick();
        String unknown = login.getString(R.string.email_address_not_in_system);
        assertTrue(idleUntil(() -> unknown.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.waiting).getVisibility());
    }
}
