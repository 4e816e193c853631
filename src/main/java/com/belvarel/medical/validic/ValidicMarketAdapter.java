/*
 * Feeds ValidicApps entries into a grid and reuses cell views through a ViewHolder stored in each
 * view's tag. The list is the caller's own instance, so the caller's changes show after
 * notifyDataSetChanged. Each bind sets the title, short excerpt, logo and connect button state. It
 * also attaches a click listener for the current app. For a synced app the listener opens its
 * unsync URL directly. For an unsynced app it first shows a confirmation dialog, and only OK opens
 * the sync URL.
 */
package com.belvarel.medical.validic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.common.ui.ListAsGridBaseAdapter;
import com.belvarel.medical.R;
import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.models.ValidicApps;
import com.belvarel.services.mixpanel.MixpanelService;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class ValidicMarketAdapter extends ListAsGridBaseAdapter{
	private final Context mContext;
    /**
     * Not copied, so getItemCount and getItem always reflect the caller's current contents.
     */
    private final ArrayList<ValidicApps> mValidicApps;
    private final LayoutInflater mLayoutInflater;
    private MixpanelService mMixpanelService;
    
    public ValidicMarketAdapter(Context context, ArrayList<ValidicApps> validicApps, MixpanelService ms) {
    	super(context);
	    mContext = context;
	    mValidicApps = validicApps;
	    this.mMixpanelService = ms;
	    mLayoutInflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getItemCount() {
            return mValidicApps.size();
         }

    @Override
    public Object getItem(int position) {
        return mValidicApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when the list is reordered or cleared.
        return position;
    }

    @Override
    public View getItemView(int position, View item_view, ViewGroup parent) {
        final ValidicApps validicApp;
        ViewHolder viewHolder;
        validicApp = mValidicApps.get(position);

        // A null view means no cell is recycled, so a new one is inflated and its holder stored in
        // the tag. Otherwise the holder is reused from the tag.
        if (item_view == null) {
            item_view = mLayoutInflater.inflate(R.layout.validic_app, parent, false);
            assert item_view != null;
            viewHolder = new ViewHolder(
                    (ImageView) item_view.findViewById(R.id.image),
                    (TextView) item_view.findViewById(R.id.title),
                    (TextView) item_view.findViewById(R.id.description),
                    (Button) item_view.findViewById(R.id.connect_button));
            item_view.setTag(viewHolder);
        	
        } else {
        	viewHolder = (ViewHolder) item_view.getTag();
        }
        
        viewHolder.title.setText(validicApp.getName());
        viewHolder.description.setText(validicApp.getShortExcerpt());
        
        // The border background is reset on every bind, because a recycled cell may still have a
        // synced cell's green fill. Synced cells then overwrite it with a colour.
        viewHolder.connect.setBackgroundResource(R.drawable.border);
        
        if (validicApp.isSynced()) {
        	viewHolder.connect.setBackgroundColor(0xdd66cc00);
            viewHolder.connect.setTextColor(0xddffffff); 
        	viewHolder.connect.setText("Connected");
        	
        } else {
        	// Unsynced cells keep the border and only change the text colour.
        	viewHolder.connect.setTextColor(0xdd0066ff);
        	viewHolder.connect.setText("Connect");
        }
        
        
        // A final copy so the anonymous listener can read the holder.
        final ViewHolder holder = viewHolder;
        
        String image_url = validicApp.getLogo();
        if (image_url != null && image_url.length() > 0) {
            Ion.with(viewHolder.imageView)
            	.placeholder(R.drawable.transparent_48)
            	.error(R.drawable.transparent_48)
            	.load(image_url);
        }
        // The listener is replaced on every bind, so a recycled button acts on the app now at this
        // position, not the earlier one.
        viewHolder.connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	final Intent intent = new Intent(mContext, WebViewerActivity.class);
            	if (validicApp.isSynced()) {
            		
            		// The title text was set from getName during binding, so the event's App
            		// property is the app name.
            		mMixpanelService.addEvent("Disconnect Button Pressed").withProperty("App", holder.title.getText().toString()).track();
            		
            		intent.setData(Uri.parse(validicApp.getUnsyncUrl()));
            		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            	mContext.startActivity(intent);
            		
            		
            	} else {
            		mMixpanelService.addEvent("Connect Button Pressed").withProperty("App", holder.title.getText().toString()).track();
            		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                	// Case-insensitive substring match, so a name such as "fitbit aria" also gets
                	// the Fitbit message.
                	if(StringUtils.containsIgnoreCase(validicApp.getName(), "Fitbit")){
                		builder.setMessage(R.string.fitbit_sync);
                	}else{
                		builder.setMessage(R.string.validic_connect_notice);
                	}
                	
                	// The intent is built before the dialog, but its data and flags are only set
                	// when OK is pressed. Cancel closes the dialog and starts nothing.
                	builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            		            public void onClick(DialogInterface dialog, int id) {
            		            	intent.setData(Uri.parse(validicApp.getSyncUrl()));
            		            	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            		            	mContext.startActivity(intent);
            		           }
            		       });
                	builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            	            public void onClick(DialogInterface dialog, int id) {
            	           }
            	       });
            	AlertDialog dialog = builder.create();
            	dialog.show();
            	}
            	
            }
            
        });
        return item_view;
    }

    /**
     * Holds the four child views of one cell, so binding avoids repeated findViewById calls.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView description;
        Button connect;
        private ViewHolder(ImageView imageView, TextView title, TextView description, Button connect) {
            this.imageView = imageView;
            this.title = title;
            this.description = description;
            this.connect = connect;
        }
}
}
