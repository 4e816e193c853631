/*
 * Shows one health journal event read entirely from the launching Intent's extras: a date that can
 * be extended by an end date, an icon resource, a name, notes and a document image loaded from a
 * URL. Each view is filled only when its extra is present, so an absent extra leaves that view as
 * the layout defines it. The photo view is made visible only when a non-null URL arrives.
 */
package com.belvarel.medical.tracker.health_journal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HealthEventActivity extends Activity {

    /**
     * Extra keys the caller must use when building the Intent; the end-date key is written inline
     * below.
     */
    private static String DATE = "EVENT_DATE";
    private static String ICON_ID = "EVENT_ICON_ID";
    private static String NAME = "EVENT_NAME";
    private static String NOTES = "EVENT_NOTES";
    private static String DOC_URL = "EVENT_DOC_URL";

    private String mDate;
    @InjectView(R.id.date)
    TextView mDateView;

    private int mIconID;
    @InjectView(R.id.icon)
    ImageView mIconView;

    private String mName;
    @InjectView(R.id.name)
    TextView mNameView;

    private String mNotes;
    @InjectView(R.id.notes)
    TextView mNotesView;

    private String mDocUrl;
    @InjectView(R.id.photo)
    SimpleDraweeView mPhotoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_event);
        setTitle("Health Event");
        // Binding has to follow setContentView, because the views are looked up in the content
        // layout.
        ButterKnife.inject(this);

        Intent intent = getIntent();

        if (intent.hasExtra(DATE)) {
            mDate = intent.getStringExtra(DATE);

            //show end date if exists
            if (intent.hasExtra("EVENT_END_DATE") && (intent.getStringExtra("EVENT_END_DATE") != null)) {
                // A start of A and an end of B display as "A - B"; a null end date is skipped so
                // the text "null" is never appended.
                mDate += " - " + intent.getStringExtra("EVENT_END_DATE");
            }

            mDateView.setText(mDate);
        }
        if (intent.hasExtra(ICON_ID)) {
            // hasExtra has already confirmed the key, so the fallback drawable is used only if the
            // stored extra is not an int.
            mIconID = intent.getIntExtra(ICON_ID, R.drawable.event_lifestyle_on);
            mIconView.setImageResource(mIconID);
        }
        if (intent.hasExtra(NAME)) {
            mName = intent.getStringExtra(NAME);
            mNameView.setText(mName);
        }
        if (intent.hasExtra(NOTES)) {
            mNotes = intent.getStringExtra(NOTES);
            mNotesView.setText(mNotes);
        }
        if (intent.hasExtra(DOC_URL) && (intent.getStringExtra(DOC_URL) != null)) {
            mDocUrl = intent.getStringExtra(DOC_URL);
            mPhotoView.setImageURI(Uri.parse(mDocUrl));
            mPhotoView.setVisibility(View.VISIBLE);
        }
    }
}
