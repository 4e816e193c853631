/*
 * Shows one connected app's details, taken entirely from intent extras (name, description,
 * image_url, is_synced, sync_url, unsync_url), which ValidicMarketActivity.onGridItemClicked
 * supplies. The sync state in the extras decides the button text and colour. It also decides
 * whether a click opens the sync or unsync URL in WebViewerActivity. Each view and each button
 * press is logged through the injected MixpanelService. The injected fields must be set before
 * onCreate uses mMixpanelService. getModules supplies the module for this activity.
 */
package com.belvarel.medical.validic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.modules.ValidicAppDetailActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.koushikdutta.ion.Ion;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ValidicAppDetailActivity extends DeprecatedAxialBaseActivity {
	@Inject MixpanelService mMixpanelService;
	@Inject SharedPersistence mSharedPersistence;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.validic_app_detail);
        final Bundle extras = getIntent().getExtras();
        
        // Requires extras with a name key. Missing extras or a missing name throws here, while the
        // getString calls below just return null for missing keys.
        setTitle(extras.get("name").toString());
        ImageView imageView = (ImageView) findViewById(R.id.image);
        TextView titleTextView = (TextView) findViewById (R.id.title);
        TextView descriptionTextTextView = (TextView) findViewById (R.id.description);
        final Button connectButton = (Button) findViewById(R.id.connect_button);
        titleTextView.setText(extras.getString("name"));
		descriptionTextTextView.setText(extras.getString("description"));
        
		// Logs the view with the app name. This runs on every onCreate, including after
		// recreation.
		mMixpanelService.addEvent("Detail - Connected Apps Viewed").withProperty("App", extras.getString("name")).track();
        
		// Final so the click listener can read it. The state is fixed when the screen is created,
		// so the button does not change while the screen is open.
		final boolean isSynced;
        isSynced = extras.getBoolean("is_synced");
        if(!isSynced){
        	// Unsynced apps get an opaque blue button with white text (-1 is 0xffffffff). Synced
        	// apps keep the layout's default styling.
        	connectButton.setBackgroundColor(0xff428bca);
            connectButton.setTextColor(-1);
            connectButton.setText("Connect");
        } else {
        	connectButton.setText("Connected");
        }
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(getApplicationContext(), WebViewerActivity.class);
            	// Same test as the label. "Connected" opens unsync_url and logs a disconnect, and
            	// "Connect" opens sync_url and logs a connect.
            	if (isSynced) {
            		mMixpanelService.addEvent("Disconnect Button Pressed").withProperty("App", extras.getString("name")).track();
            		intent.setData(Uri.parse(extras.getString("unsync_url")));
            	} else {
            		mMixpanelService.addEvent("Connect Button Pressed").withProperty("App", extras.getString("name")).track();
            		intent.setData(Uri.parse(extras.getString("sync_url")));
            	}
            	// With NO_HISTORY the web viewer leaves the back stack once the user leaves it, so
            	// Back returns to this screen.
            	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            	startActivity(intent);
            }
        });
        
        String image_url = extras.getString("image_url");
        // A null or empty URL skips loading, and the image view keeps its layout default.
        // Otherwise a transparent placeholder shows while loading and stays on failure.
        if (image_url != null && image_url.length() > 0) {
            Ion.with(imageView)
                    .placeholder(R.drawable.transparent_48)
                    .error(R.drawable.transparent_48)
                    .load(image_url);
        }
    }
    
   
    @Override
	public List<Object> getModules() {
		// Returns a single module built around this activity, for the object graph that supplies
		// the injected fields.
		return Arrays.<Object>asList(new ValidicAppDetailActivityModule(this));
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if ( id == R.id.action_settings ) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
