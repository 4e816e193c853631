/*
 * Tests the lab samples screen under Robolectric against the test server. One test opens the
 * screen from the lab message on the home screen and waits for the server's unread count to reach
 * zero. Another enters a patient id and checks it in both the local profile and the server
 * profile. A third replaces the server with a socket that answers 502 and checks that the id is
 * not kept as saved.
 */
package com.belvarel.trackers;

import static com.belvarel.AppDriver.*;
import static com.belvarel.trackers.Trackers.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.home.HomeActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.lab.SampleTrackerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LabSamplesTest {
    @Before public void setUp() throws Exception { startServer(); }
    @After public void tearDown() { stopServer(); sHome = null; }

    /**
     * Needs sHome set by home() first, since the user id that forms the request path is read
     * through it.
     */
    private static int unread() throws Exception {
        String token = new SharedPersistence(sHome).getUserID();
        return api("GET", "user/" + token + "/sequenom_samples/unread_count", null).getAsJsonObject().get("unread_count").getAsInt();
    }

    @Test public void labMessageOpensTheSamplesAndMarksThemRead() throws Exception {
        home();
        String token = new SharedPersistence(sHome).getUserID();
        // The profile gets a patient id before the home screen is launched, so it is in place when
        // the messages load.
        api("POST", "user/" + token + "/profile", "{\"pid\":\"KF-204518\"}");
        HomeActivity home = launch();
        ListView messages = (ListView) home.findViewById(R.id.messages_list);
        waitFor(() -> rows(messages) == 2);
        int lab = -1;
        // Scans only real rows, from the header count onward, and keeps the last message that
        // isFromSequenon reports as true.
        for (int i = messages.getHeaderViewsCount(); i < messages.getAdapter().getCount(); i++) {
            if (((com.belvarel.medical.models.Message) messages.getItemAtPosition(i)).isFromSequenon()) lab = i;
        }
        messages.performItemClick(null, lab, lab);
        SampleTrackerActivity samples = next(SampleTrackerActivity.class);
        ListView list = (ListView) samples.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Polls the server; a failed request counts as not yet read rather than ending the test.
        waitFor(() -> { try { return unread() == 0; } catch (Exception e) { return false; } });
    }

    @Test public void patientIdIsAskedForThenSavedToTheProfile() throws Exception {
        home();
        String token = new SharedPersistence(sHome).getUserID();
        // Starting the screen directly, with no lab message, leaves it asking for a patient id.
        SampleTrackerActivity samples = (SampleTrackerActivity) start(new Intent(RuntimeEnvironment.getApplication(), SampleTrackerActivity.class));
        waitFor(() -> samples.findViewById(R.id.pidText) != null);
        ((TextView) samples.findViewById(R.id.pidText)).setText("KF-204518");
        samples.findViewById(R.id.save_pid).performClick();
        waitFor(() -> "KF-204518".equals(new SharedPersistence(samples).readDefaultUserProfile().getPID()));
        // The id must reach the server profile as well as the local one checked just before.
        assertEquals("KF-204518", api("GET", "user/" + token + "/profile", null).getAsJsonObject().get("pid").getAsString());
    }

    /** The save of the patient id fails (a gateway answers 502): the id is not kept on the phone as saved. */
    @Test public void patientIdTheServerFailedToSaveIsNotKept() throws Exception {
        home();
        SampleTrackerActivity samples = (SampleTrackerActivity) start(new Intent(RuntimeEnvironment.getApplication(), SampleTrackerActivity.class));
        waitFor(() -> samples.findViewById(R.id.pidText) != null);
        // The real server is stopped so its port is free for the fake gateway below.
        stopServer();
        try (java.net.ServerSocket gateway = new java.net.ServerSocket(PORT, 1, java.net.InetAddress.getLoopbackAddress())) {
            // One background thread takes a single connection and reads the request once, up to
            // 8192 bytes. It answers 502 with an empty body and closes the socket.
            new Thread(() -> { try (java.net.Socket c = gateway.accept()) {
                c.getInputStream().read(new byte[8192]);
                c.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes());
            } catch (java.io.IOException ignored) { } }).start();
            // what the PID screen's save calls (the back press it makes next closes this screen in this host)
            samples.onSave("KF-204518");
            // The id form hides once the save attempt is over; the gateway socket closes when this
            // block exits.
            waitFor(() -> samples.findViewById(R.id.pid_fragment_container).getVisibility() == View.GONE);
        }
        // After the 502, the local profile must still lack a patient id.
        assertFalse(new SharedPersistence(samples).readDefaultUserProfile().hasPID());
        assertEquals("Unable to save. Please try again.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
