/*
 * Backs the onboarding goal grid with a list of Categorizable items that it shares with its
 * caller. Each item is drawn as an icon and a title, and items marked selected are hidden rather
 * than removed, so a position always matches the list index. Selection changes go through
 * removeCategory and addCategory. Each flips the item's flag, reports the position to the hosting
 * context as a GoalsFragment listener, and refreshes the grid.
 */
package com.belvarel.medical.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Categorizable;

import java.util.ArrayList;

public class GoalsAdapter extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final ArrayList<Categorizable> mInterests;
    private GoalsFragment.OnFragmentInteractionListener mGoalListener;

    public GoalsAdapter(final Context context, final ArrayList<Categorizable> interests) {
        mContext = context;
        // The context must implement GoalsFragment.OnFragmentInteractionListener, or this cast
        // throws ClassCastException when the adapter is built.
        mGoalListener = (GoalsFragment.OnFragmentInteractionListener) mContext;
        mInterests = interests;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mInterests.size();
    }

    @Override
    public Categorizable getItem(int position) {
        return mInterests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, which stay valid because items are hidden instead of removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Categorizable interest = mInterests.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.interest, parent, false);
            viewHolder = new ViewHolder((ImageView) convertView.findViewById(R.id.icon),
                    (TextView) convertView.findViewById(R.id.title));
        } else {
            // A recycled row carries the holder stored as its tag below, so the lookups by id run
            // only once per inflated row.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(interest.getDisplayName());
        viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(interest.getIconResource()));
        // A selected goal keeps its slot but collapses to GONE. An unselected one must be set back
        // to VISIBLE, because a recycled row may have been hidden for another item.
        if(interest.isSelected()){
            convertView.setVisibility(View.GONE);
        }else{
            convertView.setVisibility(View.VISIBLE);
        }

        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Clears the item's selected flag so its cell shows again, then tells the listener that the
     * position was deselected.
     */
    public void addCategory(int position) {
        mInterests.get(position).setSelected(false);
        mGoalListener.onGoalDeselect(position);
        notifyDataSetChanged();
    }

    /**
     * Marks the item selected so getView hides it, then reports the position through onGoalSelect.
     */
    public void removeCategory(int position) {
        mInterests.get(position).setSelected(true);
        mGoalListener.onGoalSelect(position);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;

        private ViewHolder(final ImageView imageView, final TextView textView) {
            this.icon = imageView;
            this.title = textView;
        }
    }

}
