package com.belvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.belvarel.medical.R;
import com.belvarel.medical.home.FirstLaunchActivity;
import com.belvarel.medical.home.HomeActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app from its start the way a user does: launcher, terms, intro, screens. */
public final class AppDriver {
    public static final int PORT = 8089;

    private AppDriver() {}

    private static server.StubServer sServer;

    /** Starts a fresh server stand-in (no accounts) on 127.0.0.1:8089, where the URL settings point. */
    public static server.StubServer startServer() throws Exception {
        stopServer();
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return sServer = server.StubServer.start(PORT);
            } catch (java.net.BindException e) {
                // another test run on this machine holds the port: wait for it
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    public static void stopServer() {
        // a test's late answers don't reach the next test's screens
        com.koushikdutta.ion.Ion.getDefault(RuntimeEnvironment.getApplication()).cancelAll();
        if (sServer != null) sServer.stop();
        sServer = null;
    }

    /** Starts the manifest's LAUNCHER activity (HomeActivity) through onResume. */
    public static HomeActivity launch() {
        // A new app start is a new process: ButterKnife's click debounce flag is armed again. (A test
        // ending right after a click leaves its re-arming runnable on the main looper; Robolectric drops
        // it between tests while the static flag lives on, and every later @OnClick would be ignored.)
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return (HomeActivity) start(main);
    }

    /** Accepts the terms dialog the home screen shows on the first run. */
    public static void acceptTerms() {
        Dialog terms = ShadowDialog.getLatestDialog();
        assertNotNull("no terms dialog", terms);
        terms.findViewById(R.id.acceptButton).performClick();
        idle();
    }

    /** From the intro the terms opened, taps skip and returns the home screen a guest gets. */
    public static HomeActivity skipIntro() {
        FirstLaunchActivity intro = next(FirstLaunchActivity.class);
        intro.findViewById(R.id.skip).performClick();
        return next(HomeActivity.class);
    }

    /**
     * Signs in as a user does: the account is made on the server stand-in first (as if signed up
     * earlier), then launcher, terms, intro's sign in, e-mail, connect; returns the home screen.
     */
    public static HomeActivity signIn(String email, String firstName) throws Exception {
        api("POST", "signup", "email=" + email + "&first_name=" + firstName + "&platform=android");
        launch();
        acceptTerms();
        FirstLaunchActivity intro = next(FirstLaunchActivity.class);
        intro.findViewById(R.id.signinButton).performClick();
        Activity login = next(com.belvarel.medical.home.LoginActivity.class);
        ((android.widget.TextView) login.findViewById(R.id.email)).setText(email);
        login.findViewById(R.id.connect_button).performClick();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleUntil(() -> app.peekNextStartedActivity() != null
                && "login".equals(app.peekNextStartedActivity().getStringExtra("from")), 10000);
        return next(HomeActivity.class);
    }

    /**
     * Calls the server stand-in at oakz_uri (form body if it holds '=' and no '{', else JSON);
     * returns the parsed answer.
     */
    public static com.google.gson.JsonElement api(String method, String path, String body) throws Exception {
        String url = String.format(RuntimeEnvironment.getApplication().getString(R.string.oakz_uri), path);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(in, "UTF-8"));
    }

    /** launch, accept the terms, skip the intro: the home screen of a guest. */
    public static HomeActivity startAsGuest() {
        launch();
        acceptTerms();
        return skipIntro();
    }

    /** Builds the activity the app started last (it must be of the given class) through onResume. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return cls.cast(start(intent));
    }

    /** Builds any activity from an intent that names it, through onResume. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The device's media store, as far as a camera intent with a file output needs it (the app targets SDK 23, so the file is scanned). */
    public static void installMediaScanner() {
        Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
    }

    public static class MediaScanner extends android.content.ContentProvider {
        @Override public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    public static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Idles until no Ion request of the screen is in flight, as a user lets a screen settle. */
    public static void settle(android.content.Context screen) {
        com.koushikdutta.ion.Ion ion = com.koushikdutta.ion.Ion.getDefault(screen);
        assertTrue("requests still open", idleUntil(() -> ion.getPendingRequestCount(screen) == 0, 10000));
        idle();
    }

    /** Idles the main looper until the condition holds (Ion answers on its own threads) or ms pass. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
    }
}
