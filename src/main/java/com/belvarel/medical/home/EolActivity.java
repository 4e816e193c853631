/*
 * Shows a fixed layout whose single injected text view is made link-clickable, so links in its
 * text respond to taps.
 */
package com.belvarel.medical.home;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.AxialBaseActivity;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;

public class EolActivity extends AxialBaseActivity {

    @InjectView(R.id.textview_link_to_new_app)
    TextView cedarsLink;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_end_of_life);
        // Injection has to come after setContentView, because the view lookup searches the
        // activity's current layout.
        ButterKnife.inject(this);

        cedarsLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
