/*
 * Base screen for history lists of one user's tracker entries. onCreate injects from the
 * application graph, loads the report layout, reads the default user profile and adds a header row
 * that cannot be selected. Subclasses call setUpDelete to enable swipe removal and override
 * launchSharePreview, which does nothing here, to act on the share button. Removal is optimistic:
 * the entry leaves the list at once, and the server DELETE runs only when undo is no longer
 * offered. sendEmail builds a plain-text report and hands it to a chooser.
 */
package com.belvarel.common;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.belvarel.Application;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.HealthEvent;
import com.belvarel.medical.models.Tracker;
import com.belvarel.medical.models.UserProfile;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;

/**
 * Base of the history screens: a list of one user's tracker entries under a header, entries
 * deleted on the server by swiping them away (with undo), and a share button that mails the list.
 */
public abstract class ReportActivity extends ListActivity {

    private static final String TAG = "ReportActivity";

    protected View mLayout;
    protected UserProfile mUserProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getApplication()).getObjectGraph().inject(this);
        setContentView(R.layout.report);
        mLayout = findViewById(R.id.report_layout);
        // Read once per creation; sendEmail attaches it to every entry before formatting it.
        mUserProfile = Constants.getPersistence(this).readDefaultUserProfile();
        // Null data and false make the header row unselectable.
        getListView().addHeaderView(getLayoutInflater().inflate(R.layout.report_header, getListView(), false), null, false);
        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchSharePreview();
            }
        });
    }

    /**
     * Does nothing here; subclasses override it to give the share button an action.
     */
    protected void launchSharePreview() {
    }

    /**
     * Swiping an entry away removes it at once; when the undo offer lapses it is deleted on the
     * server under user/token/type/id. A null type takes the path from each entry's own kind.
     */
    protected void setUpDelete(final EnhancedListView listView, final ArrayList<Tracker> entries,
                               final BaseAdapter adapter, final UserProfile userProfile, final String type) {
        listView.setDismissCallback(new EnhancedListView.OnDismissCallback() {
            @Override
            public EnhancedListView.Undoable onDismiss(EnhancedListView list, final int position) {
                // The entry is removed by position and the adapter refreshed at once, so the row
                // is gone before the server is contacted.
                final Tracker entry = entries.remove(position);
                adapter.notifyDataSetChanged();
                return new EnhancedListView.Undoable() {
                    @Override
                    public void undo() {
                        // Reinserts at the same index, which restores the order as long as nothing
                        // else changed the list in between.
                        entries.add(position, entry);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void discard() {
                        // Runs once undo is no longer offered; only then is the delete sent. The
                        // path segment is the given type, or pathOf(entry) when the type is null.
                        delete(userProfile, type != null ? type : pathOf(entry), entry);
                    }
                };
            }
        });
        listView.setUndoStyle(EnhancedListView.UndoStyle.SINGLE_POPUP);
        // The dismiss callback is set above, before swiping is enabled, because enabling relies on
        // it.
        listView.enableSwipeToDismiss();
    }

    private static String pathOf(Tracker entry) {
        // HealthEvent maps to "health_events"; any other class maps to its simple name in lower
        // case, so a class named Weight gives "weight".
        return entry instanceof HealthEvent ? "health_events" : entry.getClass().getSimpleName().toLowerCase();
    }

    private void delete(UserProfile userProfile, String type, Tracker entry) {
        // The resource format takes the path as its only argument, giving a path such as
        // user/{token}/weight/42.
        String url = String.format(getString(R.string.oakz_uri),
                "user/" + userProfile.getAccessToken() + "/" + type + "/" + entry.getId());
        Ion.with(this)
                .load("DELETE", url)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Only failure is handled: the user sees a toast and the entry is not put
                        // back in the list.
                        if (e != null) {
                            Log.e(TAG, "delete failed", e);
                            Toast.makeText(ReportActivity.this, getString(R.string.null_return_connection), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Mails the entries, one line each: date, value and tags.
     */
    protected void sendEmail(String type, ArrayList<Tracker> entries) {
        StringBuilder body = new StringBuilder();
        for (Tracker entry : entries) {
            // Each entry gets the screen's profile before its date and value are formatted.
            entry.setUserProfile(mUserProfile);
            body.append(entry.getDateAsString()).append(": ").append(entry.getDataAsString());
            // Tags appear in brackets only when there are any, as in "...: 72 (after run)".
            if (entry.getTags().size() > 0) {
                body.append(" (").append(entry.getTagsAsString()).append(")");
            }
            body.append("\n");
        }
        // A null type falls back to the app's event name in the subject.
        String name = type != null ? type : getString(R.string.event_app_name);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.report_email_subject), name))
                .putExtra(Intent.EXTRA_TEXT, body.toString());
        // A chooser lets the user pick the app that sends; nothing goes out until they choose.
        startActivity(Intent.createChooser(intent, getString(R.string.report_email_chooser)));
    }
}
