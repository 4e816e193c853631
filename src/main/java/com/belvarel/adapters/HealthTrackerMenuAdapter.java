/*
 * Turns a list of CustomAction items into menu cells, inflating mTrackerMenuItem for each real
 * item and caching a ViewHolder on the view under that same id as tag key. Cells whose layout has
 * wait-time views and whose title matches start an asynchronous wait-time request; the holder's
 * boundItem is recorded first, and each callback returns early unless the holder is still bound to
 * the item that asked. Two request paths exist, chosen by a substring of the configured wait-time
 * URL, and they differ in how the spinner and wrapper are shown during and after the request.
 * Section headers are always empty views.
 */
package com.belvarel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.common.ui.SectionedListAdapter;
import com.belvarel.medical.R;
import com.belvarel.medical.models.CustomAction;
import com.belvarel.medical.models.WaitTimeResult;
import com.belvarel.services.network.HTTPService;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Shows a list of menu actions. Items without an intent, fragment or menu strategy
 * are rendered as empty views.
 */
public class HealthTrackerMenuAdapter extends BaseAdapter implements SectionedListAdapter.SectionAdapter {

    protected Context mContext;
    protected List<CustomAction> mHospitalMenuList;
    private static final String TAG = "HealthMenu";
    /**
     * Layout resource id used both for inflation and as the key for View.setTag(int, Object),
     * which accepts it because it is a resource id.
     */
    protected int mTrackerMenuItem;

    public HealthTrackerMenuAdapter(Context mContext, List<CustomAction> mHospitalMenuList) {
        this.mContext = mContext;
        this.mHospitalMenuList = mHospitalMenuList;
        mTrackerMenuItem = R.layout.tracker_menu_item;
    }

    @Override
    public int getCount() {
        return mHospitalMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CustomAction; callers needing the item must read
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Null items and items with no intent, fragment or menu strategy get a blank View, which is
     * replaced by a newly inflated cell when it is later offered for reuse with a real item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The list must be non-null and pos in range; null entries are allowed and handled below.
        CustomAction item = mHospitalMenuList.get(position);

        if(item == null) {
            // A new blank View is made on every call for these items, so a recycled convertView is
            // discarded here.
            convertView = new View(mContext);
        } else if(item.getIntent() == null && item.getFragment() == null && item.getMenuStrategy() == null) {
            convertView = new View(mContext);
        } else {
            ViewHolder viewHolder;

            // A convertView without a holder under this key, such as one of the blank Views above,
            // is not reused and a new cell is inflated instead.
            if (convertView == null || convertView.getTag(mTrackerMenuItem) == null) {
                convertView = LayoutInflater.from(mContext).inflate(mTrackerMenuItem, null);

                // The holder shape follows the layout: only layouts with ed_wait get the wait,
                // minute, spinner and wrapper fields, otherwise those stay null.
                if (convertView.findViewById(R.id.ed_wait) != null) {
                    viewHolder = new ViewHolder((ViewGroup) convertView.findViewById(R.id.tracker_item),
                            (ImageView) convertView.findViewById(R.id.icon),
                            (TextView) convertView.findViewById(R.id.text),
                            (TextView) convertView.findViewById(R.id.ed_wait),
                            (TextView) convertView.findViewById(R.id.ed_minute_text),
                            (ProgressBar) convertView.findViewById(R.id.progress_bar),
                            (LinearLayout) convertView.findViewById(R.id.ed_wrapper));

                } else {
                    viewHolder = new ViewHolder((ViewGroup) convertView.findViewById(R.id.tracker_item),
                            (ImageView) convertView.findViewById(R.id.icon),
                            (TextView) convertView.findViewById(R.id.text));
                }
                convertView.setTag(mTrackerMenuItem, viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag(mTrackerMenuItem);
            }
            // Records the current item so wait-time callbacks can tell whether this holder has
            // since been recycled for another item.
            viewHolder.boundItem = item;

            // Only holders built from layouts containing ed_wait have the wait-time fields.
            if (viewHolder.waitTime != null) {
                // Urgent care items carry their category in the intent
                if (StringUtils.containsIgnoreCase(item.getTitle(), "urgent")) {
                    // Assumes urgent items always carry an intent; a null intent would throw
                    // here.
                    Intent intent = item.getIntent();
                    // Writing the same key on every bind overwrites the earlier value, so repeated
                    // binds leave one CATEGORY extra.
                    intent.putExtra("CATEGORY", "Urgent Care");
                    item.setIntent(intent);
                }

                // The icon is hidden and a spinner shown until the wait-time request returns.
                if (StringUtils.contains(item.getTitle(), "Wait") || StringUtils.contains(item.getTitle(), "Emergencia")) {
                    viewHolder.imageView.setVisibility(View.INVISIBLE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    // The request path is picked by whether the ed_wait_time_url string contains
                    // "oakz" in any case.
                    if (StringUtils.containsIgnoreCase(mContext.getString(R.string.ed_wait_time_url), "oakz")) {
                        getEdWaitTime(viewHolder);
                    } else { //Try this method for non Oakz Wait Times
                        getEdWaitTimeFromNonOakz(viewHolder);
                    }
                } else {
                    // Resets a recycled cell that previously showed a wait time, so a non-wait
                    // item shows only its icon.
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.edWrapper.setVisibility(View.GONE);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                }
            }

            // When trackers_have_bg is true the layout's own background is kept; only when false
            // is the item's color applied.
            boolean hasBg = mContext.getResources().getBoolean(R.bool.trackers_have_bg);
            if (!hasBg) { // No background, use the item's color
                viewHolder.viewGroup.setBackgroundColor(item.getColor());
            }

            viewHolder.imageView.setImageDrawable(item.getDrawable());
            viewHolder.imageView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Don't consume the touch
                    return false;
                }
            });
            // A null title is shown as empty text.
            viewHolder.textView.setText(item.getTitle() != null ? item.getTitle() : "");

            // The untagged slot holds the item while the keyed slot holds the holder, so both
            // coexist on one view.
            convertView.setTag(item);
        }
        return convertView;
    }

    private void getEdWaitTime(final ViewHolder viewHolder) {
        // On failure the stack trace is printed, the icon replaces the spinner and a toast is
        // shown; on a null result a toast is shown and the spinner stays.
        final CustomAction requestedItem = viewHolder.boundItem;
        HTTPService.GetEdWaitTime((Activity) mContext, new FutureCallback<JsonObject>() {

            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // Example: a cell bound to item A starts a request, the list scrolls and the view
                // is rebound to B; when A's reply arrives boundItem is B, so the reply is dropped
                // instead of showing A's wait in B's cell.
                if (viewHolder.boundItem != requestedItem) {
                    return;
                }
                if (e != null) {
                    e.printStackTrace();
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, mContext.getString(R.string.error_with_wait_time), Toast.LENGTH_LONG).show();
                } else if (result == null) {
                    Log.e(TAG, "Result is null in Get Wait Time");
                    Toast.makeText(mContext, mContext.getString(R.string.error_with_wait_time), Toast.LENGTH_LONG).show();
                } else {
                    // The JSON key to read is chosen by substring checks on the package name,
                    // first match winning; a package matching none leaves waitTime empty, so empty
                    // text is shown.
                    String packageName = mContext.getPackageName();
                    String waitTime = "";
                    // If the chosen key is absent, Gson's get returns null and getAsString throws;
                    // the exception is logged and the empty wait time is still shown.
                    try {
                        if (packageName.contains("atlantic_morristown") || packageName.contains("atlantic_goryeb")) {
                            waitTime = result.get("Morristown Medical Center").getAsString();
                        } else if (packageName.contains("atlantic_chilton")) {
                            waitTime = result.get("Chilton Medical Center").getAsString();
                        } else if (packageName.contains("atlantic_newton")) {
                            waitTime = result.get("Newton Medical Center").getAsString();
                        } else if (packageName.contains("atlantic_overlook")) {
                            waitTime = result.get("Overlook Medical Center").getAsString();
                        } else if (packageName.contains("hackettstown")) {
                            waitTime = result.get("Hackettstown Medical Center").getAsString();
                        }
                    } catch (Exception ex) {
                        Log.e("ED Wait Time Error", ex.toString());
                    }


                    // Only this success path hides the spinner and reveals the wrapper with the
                    // time.
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.edWrapper.setVisibility(View.VISIBLE);
                    viewHolder.waitTime.setText(waitTime);
                }
            }
        });
    }

    /**
     * Unlike the other path, icon and wrapper are shown before the request; the spinner made
     * visible in getView stays up until a successful reply, since error and null results only log
     * and toast.
     */
    private void getEdWaitTimeFromNonOakz(final ViewHolder viewHolder) {
        viewHolder.imageView.setVisibility(View.VISIBLE);
        viewHolder.edWrapper.setVisibility(View.VISIBLE);
        final CustomAction requestedItem = viewHolder.boundItem;
        HTTPService.GetEdWaitTimeNonOakz((Activity) mContext, new FutureCallback<WaitTimeResult>() {
            @Override
            public void onCompleted(Exception e, WaitTimeResult result) {
                if (viewHolder.boundItem != requestedItem) {
                    return;
                }
                if (e != null) {
                    Log.e(TAG, "Error Getting Wait Time From Non Oakz", e);
                    Toast.makeText(mContext, mContext.getString(R.string.error_with_wait_time), Toast.LENGTH_LONG).show();
                } else if (result == null) {
                    Log.e(TAG, "Error Getting Wait Time From Non Oakz", e);
                    Toast.makeText(mContext, mContext.getString(R.string.error_with_wait_time), Toast.LENGTH_LONG).show();
                } else {
                    // A wait of exactly 1 switches the label to the singular minute string; any
                    // other value leaves minuteText as it already is.
                    if (result.getWaitTime() == 1) {
                        viewHolder.minuteText.setText(mContext.getString(R.string.minute));
                    }

                    String waitTime = result.getWaitTimeString();
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.edWrapper.setVisibility(View.VISIBLE);
                    viewHolder.waitTime.setText(waitTime);
                }
            }
        });
    }


    @Override
    public View getHeaderView(View convertView, ViewGroup parent) {
        // Every header is a fresh empty View, so sections show no visible header and convertView
        // is never reused.
        convertView = new View(mContext);
        return convertView;
    }

    /**
     * Built with three views for plain layouts, leaving the wait fields null, which is how getView
     * decides whether to fetch a wait time.
     */
    public static class ViewHolder {

        ViewGroup viewGroup;
        ImageView imageView;
        TextView textView;
        TextView waitTime;
        ProgressBar progressBar;
        LinearLayout edWrapper;
        TextView minuteText;
        /**
         * Item this holder was last bound to, compared by reference in the async callbacks.
         */
        CustomAction boundItem;

        public ViewHolder(ViewGroup viewGroup, ImageView image, TextView text, TextView wait, TextView minuteText, ProgressBar bar, LinearLayout wrapper) {
            // Shares the basic three-view setup, then adds the wait-time views.
            this(viewGroup, image, text);
            waitTime = wait;
            progressBar = bar;
            edWrapper = wrapper;
            this.minuteText = minuteText;
        }

        public ViewHolder(ViewGroup viewGroup, ImageView image, TextView text) {
            this.viewGroup = viewGroup;
            imageView = image;
            textView = text;
        }
    }
}
