package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvarel.medical.R;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.TrackerActivity;
import com.google.gson.JsonArray;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Steps the tracker tests share: sign in, open a tracker from the home strip, find its card. */
final class Trackers {
    private Trackers() {}

    static HomeActivity sHome;

    /** Signs in (the entries of a test are posted after this, before a tracker opens). */
    static HomeActivity home() throws Exception {
        return sHome = signIn("tracker@example.com", "Tara");
    }

    /** Taps the home strip's tracker with this title (signing in first if needed); returns the tracker screen. */
    static TrackerActivity open(String title) throws Exception {
        if (sHome == null) home();
        String[] titles = sHome.getResources().getStringArray(R.array.tracker_menu);
        ViewGroup row = (ViewGroup) ((ViewGroup) sHome.findViewById(R.id.trackers)).getChildAt(0);
        row.getChildAt(Arrays.asList(titles).indexOf(title)).performClick();
        TrackerActivity trackers = next(TrackerActivity.class);
        later(1300);
        return trackers;
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitFor(BooleanSupplier condition) {
        assertTrue("timed out", idleUntil(condition, 10000));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T card(Activity activity, Class<T> cls) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Rows of a list without its headers. */
    static int rows(android.widget.ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Swipes a list row away as a finger does, waits out the slide, then lets the undo offer lapse. */
    static void swipeAway(de.timroes.android.listview.EnhancedListView list, int row) {
        View child = list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
        float y = child.getTop() + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 40; x <= list.getWidth(); x += 40) {
            list.onTouchEvent(android.view.MotionEvent.obtain(t, t + x / 4, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        later(1000);
        list.discardUndo();
        idle();
    }

    static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** Hands the result the finished child screen set back to the screen that asked for it. */
    static void deliverResult(Activity requester, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(requester).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The signed-in user's entries of one collection on the server stand-in. */
    static JsonArray stored(String collection) {
        try {
            String token = new SharedPersistence(sHome).getUserID();
            return api("GET", "user/" + token + "/" + collection, null).getAsJsonArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void post(String collection, String json) throws Exception {
        String token = new SharedPersistence(sHome).getUserID();
        api("POST", "user/" + token + "/" + collection, json);
    }
}
