/*
 * Adapts one year's list of TrackerBean readings into list rows showing the date, the four values
 * colored by ColorSettings, and an optional quoted comment. getView inflates a row only when no
 * recycled view is given and caches its TextViews in a ViewHolder stored as the view tag. Recycled
 * rows therefore only rebind their text, colors and visibility.
 */
package com.belvarel.medical.tracker.mycholesterol.home;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;
import com.belvarel.medical.utils.DateConversion;

import java.util.ArrayList;

public class MainScreenListingAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    /**
     * Overwritten on every getView call, it only carries the current row's views during that call.
     */
    private ViewHolder holder;
    /**
     * Holds the caller's list reference directly, so getCount and getItem reflect that same list.
     */
    private ArrayList<TrackerBean> trackerBeanList;
    private int rowResID;
    private Context context;

    public MainScreenListingAdapter(Context mContext, int rowResourceID, ArrayList<TrackerBean> trackerBeanList)
    {
        mInflater = LayoutInflater.from(mContext);
        this.rowResID = rowResourceID;
        this.trackerBeanList = trackerBeanList;
        this.context = mContext;
    }

    @Override
    public int getCount()
    {
        return this.trackerBeanList.size();
    }

    @Override
    public Object getItem(int index)
    {
        return this.trackerBeanList.get(index);
    }

    @Override
    public long getItemId(int index)
    {
        // Uses the position as the ID, so IDs change if the list order changes.
        return index;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TrackerBean trackerBean = trackerBeanList.get(position);

        if (convertView == null)
        {
            // Inflates with a null parent, so the row is not attached here; the ListView attaches
            // the returned view.
            convertView = mInflater.inflate(rowResID, null);
            holder = new ViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
            holder.totalText = (TextView) convertView.findViewById(R.id.totalText);
            holder.ldlText = (TextView) convertView.findViewById(R.id.ldlText);
            holder.hdlText = (TextView) convertView.findViewById(R.id.hdlText);
            holder.triText = (TextView) convertView.findViewById(R.id.triText);
            holder.commentText = (TextView) convertView.findViewById(R.id.commentText);

            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Formats the date as weekday, month and day, upper-cases it, and passes it through
        // Html.fromHtml to get a Spanned for the TextView.
        String htmlString = DateConversion.convertCalendarToString(trackerBean.getDate(), "EEEE MMMM d");
        htmlString = htmlString.toUpperCase();

        Spanned sp = Html.fromHtml(htmlString);
        holder.dateText.setText(sp);

        holder.totalText.setText(Integer.toString(trackerBean.getTotalValue()));
        // The meter types 1 to 4 pick the total, LDL, HDL and triglyceride ranges in
        // ColorSettings.
        holder.totalText.setTextColor(ColorSettings.setColorForDarkBg(trackerBean.getTotalValue(), 1));
        holder.ldlText.setText(Integer.toString(trackerBean.getLdlValue()));
        holder.ldlText.setTextColor(ColorSettings.setColorForDarkBg(trackerBean.getLdlValue(), 2));
        holder.hdlText.setText(Integer.toString(trackerBean.getHdlValue()));
        holder.hdlText.setTextColor(ColorSettings.setColorForDarkBg(trackerBean.getHdlValue(), 3));
        holder.triText.setText(Integer.toString(trackerBean.getTriValue()));
        holder.triText.setTextColor(ColorSettings.setColorForDarkBg(trackerBean.getTriValue(), 4));

        // A comment that is only whitespace counts as empty. Both branches set visibility because
        // rows are recycled: a row that once hid an empty comment has to be shown again for a
        // later row that has one.
        if (trackerBean.getComment().trim().equalsIgnoreCase(""))
        {
            holder.commentText.setVisibility(TextView.GONE);
        }
        else
        {
            holder.commentText.setVisibility(TextView.VISIBLE);
            holder.commentText.setText("\"" + trackerBean.getComment() + "\"");
        }

        return convertView;
    }

    private static class ViewHolder
    {
        private TextView dateText;
        private TextView totalText;
        private TextView ldlText;
        private TextView hdlText;
        private TextView triText;
        private TextView commentText;
    }
}
