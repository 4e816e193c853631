package com.belvarel.meds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvarel.AppDriver;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.models.CustomAction;
import com.belvarel.medical.tracker.TrackerActivity;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** Signs in against the server stand-in and opens a tracker card from the home screen's tracker strip. */
final class MedsDriver {
    private MedsDriver() {}

    /** An account exists on the server; the user signs in through the login screen. */
    static HomeActivity signIn(String email) throws Exception {
        return AppDriver.signIn(email, "Pat");
    }

    /** Taps the tracker of that title on the home screen and returns the tracker screen with its tab selected. */
    static TrackerActivity openTracker(HomeActivity home, int titleRes) {
        ViewGroup row = (ViewGroup) ((ViewGroup) home.findViewById(R.id.trackers)).getChildAt(0);
        String title = home.getString(titleRes);
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            if (item.getTag() instanceof CustomAction && title.equals(((CustomAction) item.getTag()).getTitle())) {
                item.performClick();
                TrackerActivity trackers = AppDriver.next(TrackerActivity.class);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return trackers;
            }
        }
        throw new AssertionError("no tracker " + title);
    }

    static <F extends Fragment> F card(Activity activity, Class<F> cls) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static String token() {
        return Constants.getPersistence(RuntimeEnvironment.getApplication()).readDefaultUserProfile().getAccessToken();
    }

    /** A request to the server stand-in (form or JSON body), answered text. */
    static String http(String method, String path, String body) throws Exception {
        return AppDriver.api(method, path, body).toString();
    }
}
