/*
 * Builds rows for the top navigation drawer from CustomAction entries, inflating a fresh row on
 * each call and filling in its title and icon through the ButterKnife-bound ViewHolder. A row
 * whose title contains "My Test Status" also fetches an unread sample count over HTTP with Ion,
 * and it shows the badge only when that count is positive. A row whose title contains "Portal"
 * opens the website URL in a browser when it is clicked.
 */
package com.belvarel.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.medical.R;
import com.belvarel.medical.home.LaunchActivity;
import com.belvarel.medical.models.CustomAction;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class TopDrawerAdapter extends BaseAdapter {
    private List<CustomAction> mTopDrawerList;
    private Context mContext;
    private final int mColor;

    static class ViewHolder {
        @InjectView(R.id.item_title) TextView title;
        @InjectView(R.id.item_icon) ImageView icon;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public TopDrawerAdapter(List<CustomAction> list, Context c) {
        this.mTopDrawerList = list;
        this.mContext = c;
        Resources resources = mContext.getResources();
        mColor = resources.getColor(R.color.anchor);
    }

    @Override
    public int getCount() {
        return mTopDrawerList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position; the action for a row is
        // carried as the row view's tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        final CustomAction customAction = mTopDrawerList.get(position);

        // Titles are matched by substring, so any title containing "My Test Status" gets the badge
        // layout; a null title throws here.
        if (customAction.getTitle().contains("My Test Status")) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.top_drawer_seq_item, parent, false);
            final TextView count = (TextView) rowView.findViewById(R.id.sample_count);
            final FrameLayout unreadCountFrame = (FrameLayout) rowView.findViewById(R.id.unread_count_frame);
            // The badge starts hidden and only becomes visible after a successful response reports
            // a count above zero: a count of 3 shows "3", and a count of 0 keeps the badge hidden.
            unreadCountFrame.setVisibility(View.GONE);
            // The context must be a LaunchActivity here, or the cast fails; with no access token
            // no request is made and the badge stays hidden.
            String accessToken = ((LaunchActivity) mContext).getAccessToken();
            if (accessToken != null) {
                Ion.with(mContext)
                    .load(String.format(mContext.getString(R.string.oakz_uri), "user/" + accessToken + "/sequenom_samples/unread_count"))
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            // An error only prints a stack trace, and a response without
                            // unread_count is ignored, so in both cases the badge stays hidden.
                            if (e != null) {
                                e.printStackTrace();
                            } else if (result != null && result.get("unread_count") != null){
                                int unreadCount = result.get("unread_count").getAsInt();
                                Log.d("UNREAD", "" + unreadCount);
                                if (unreadCount > 0) {
                                    count.setText(String.valueOf(unreadCount));
                                    unreadCountFrame.setVisibility(View.VISIBLE);
                                } else {
                                    unreadCountFrame.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
            }
        } else {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.top_drawer_item, parent, false);
        }

        // Binding runs for both layouts, so each layout must contain item_title and item_icon or
        // the required-view lookup fails.
        ViewHolder viewHolder = new ViewHolder(rowView);

        Drawable d = customAction.getDrawable(mContext);
        // Without a drawable, the icon keeps whatever the layout defines.
        if (d != null) {
            viewHolder.icon.setImageDrawable(d);
        }

        //This is for opening the web portal url
        if(customAction.getTitle().contains("Portal")) {
            // Only Portal rows get a click listener here.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.website_url)));
                    mContext.startActivity(browserIntent);
                }
            });
        }

        viewHolder.title.setText(customAction.getTitle());

        rowView.setTag(customAction);

        return rowView;
    }

    public interface TopDrawerListener {
        public String getAccessToken();
    }
}
