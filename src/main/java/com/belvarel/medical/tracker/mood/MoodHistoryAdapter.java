/*
 * Feeds the mood history rows to a list view from a list owned by the caller. Each row shows the
 * entry's date, a title made from its data text and anxiety text, and an icon chosen by the entry.
 * Inflated rows keep a ViewHolder in their tag, so recycled rows skip the view lookups.
 */
package com.belvarel.medical.tracker.mood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Mood;
import com.belvarel.medical.models.Tracker;

import java.util.ArrayList;

public class MoodHistoryAdapter extends BaseAdapter {

    /**
     * Not copied: it is the caller's list, so its changes appear after notifyDataSetChanged.
     */
    private final ArrayList<Tracker> mMoods;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;

    public MoodHistoryAdapter(final Context context,
            final ArrayList<Tracker> Moods) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMoods = Moods;
    }

    @Override
    public int getCount() {
        return mMoods.size();
    }

    @Override
    public Object getItem(final int position) {
        return mMoods.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids shift whenever items are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        // Every element must be a Mood; any other Tracker subtype throws ClassCastException here.
        Mood mood = (Mood) mMoods.get(position);
        ViewHolder holder;
        // A recycled row already carries the holder set when it was first inflated below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.mood_item, parent,
                    false);
            if (convertView == null) {
                return null;
            }
            holder = new ViewHolder((TextView) convertView
                    .findViewById(R.id.date_text), (TextView) convertView
                    .findViewById(R.id.mood_title), (ImageView) convertView.findViewById(R.id.emoji));
            convertView.setTag(holder);
        }
        StringBuilder descriptionStringBuilder = new StringBuilder();
        String dataAsString = mood.getDataAsString();
        String stringValueOfAnxiety = Mood.getStringValueOfAnxiety(mContext, mood.getAnxiety());
        descriptionStringBuilder.append(mood.getSleep());
        descriptionStringBuilder.append(", ");
        descriptionStringBuilder.append(Mood.getStringValueOfEnergy(mContext,mood.getEnergy()));
        descriptionStringBuilder.append(", ");
        descriptionStringBuilder.append(Mood.getStringValueOfExercise(mContext, mood.getExercise()));

        holder.date.setText(mood.getDateAsString());
        // The title joins the data text and the anxiety text with a comma, e.g. "X" and "Y" become
        // "X, Y".
        holder.title.setText(dataAsString+", "+stringValueOfAnxiety);
        // The icon resource is picked by the mood itself through getOnTypeIconResource.
        holder.emoji.setImageDrawable(mContext.getResources().getDrawable(mood.getOnTypeIconResource()));

        return convertView;
    }

    /**
     * Caches a row's three views so findViewById runs once per inflated row, not once per bind.
     */
    private static class ViewHolder {
        private TextView date;
        private TextView title;
        private ImageView emoji;

        private ViewHolder(final TextView date, final TextView title, final ImageView emoji) {
            this.date = date;
            this.title = title;
            this.emoji = emoji;
        }
    }

}
