/*
 * Puts the string passed in the intent into the message view; without that extra the view shows no
 * text.
 */
package com.belvarel.medical.home;

import android.os.Bundle;
import android.widget.TextView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;

/**
 * Shows one personal message; the home screens pass its content as BUNDLE_SELECTION_TITLE.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById can find the message view.
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.message_content))
                .setText(getIntent().getStringExtra(Constants.BUNDLE_SELECTION_TITLE));
    }
}
