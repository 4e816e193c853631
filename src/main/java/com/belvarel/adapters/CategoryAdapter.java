package com.belvarel.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.ui.ListAsGridBaseAdapter;
import com.belvarel.medical.R;
import com.belvarel.medical.models.Categorizable;
import com.belvarel.medical.models.Condition;
import com.belvarel.medical.models.HealthEventCategory;
import com.belvarel.medical.onboarding.ConditionsFragment;
import com.belvarel.medical.onboarding.GoalsFragment;
import com.belvarel.medical.tracker.health_journal.AddHealthEventFragment;

import java.util.ArrayList;

/**
 * Supplies grid cells for a list of Categorizable items, each cell showing the item's title and
 * icon from the interest layout. Selection state lives on the items themselves. Condition cells
 * flip it when their icon is tapped, and addCategory and removeCategory flip it from code, each
 * change being reported to the context through a listener interface. Health-event cells instead
 * open an AddHealthEventFragment for the tapped category. The context therefore serves as the
 * goals and conditions listener and, for health events, as the Activity whose fragment manager is
 * used.
 */
public class CategoryAdapter extends ListAsGridBaseAdapter {

    private final LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept as passed, without a copy, so selection flags written here are
     * seen by whoever else holds that list.
     */
    private final ArrayList<? extends Categorizable> mCategories;
    /**
     * Cast to GoalsFragment and ConditionsFragment listener interfaces and to Activity in the
     * methods below; a context lacking the needed type fails with ClassCastException at that call.
     */
    private final Context mContext;

    public CategoryAdapter(Context context, ArrayList<? extends Categorizable> interests) {
        super(context);
        mContext = context;
        mCategories = interests;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    @Override
    public Categorizable getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item if the list is reordered.
        return position;
    }

    /**
     * Despite the name, this clears the selection at pos and reports a goal deselect, then redraws
     * every cell so icons match the new state.
     */
    public void addCategory(int pos) {
        mCategories.get(pos).setSelected(false);
        ((GoalsFragment.OnFragmentInteractionListener) mContext).onGoalDeselect(pos);
        notifyDataSetChanged();
    }

    /**
     * Despite the name, this marks the item at pos selected and reports a goal select before
     * redrawing.
     */
    public void removeCategory(int pos) {
        mCategories.get(pos).setSelected(true);
        ((GoalsFragment.OnFragmentInteractionListener) mContext).onGoalSelect(pos);
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(final int pos, View convertView, ViewGroup parent) {

        // An out-of-range pos throws IndexOutOfBoundsException from the list here.
        final Categorizable category = mCategories.get(pos);

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.interest, null);
        }
        // A recycled view may have been hidden by the health-event branch, so visibility is
        // restored before binding.
        convertView.setVisibility(View.VISIBLE);

        // A fresh holder is injected on every call, even for a recycled view, so the tag stored
        // below is never read back in this method.
        final ViewHolder viewHolder = new ViewHolder(convertView);

        viewHolder.title.setText(category.getDisplayName());

        // Items that are neither conditions nor health events get only their title; the icon
        // drawable and click listener are not set for them.
        if (category.isACondition()) {

            if (!category.isSelected()) {
                viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(category.getIconResource()));
            } else if (category.isSelected()) {
                viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(((Condition) category).getSelectedIconResource()));
            }

            // The click toggles state in place without notifyDataSetChanged. For example, tapping
            // an unselected condition at pos 2 shows its selected icon, sets its flag to true and
            // calls onConditionSelect(2); a second tap reverses all three steps.
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mCategories.get(pos).isSelected()) {
                        viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(((Condition) category).getSelectedIconResource()));
                        mCategories.get(pos).setSelected(true);
                        ((ConditionsFragment.OnFragmentInteractionListener) mContext).onConditionSelect(pos);
                    } else {
                        viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(category.getIconResource()));
                        mCategories.get(pos).setSelected(false);
                        ((ConditionsFragment.OnFragmentInteractionListener) mContext).onConditionDeselect(pos);
                    }
                }
            });
        } else if (category.isAHealthEvent()) {

            // The cell at position 5 is hidden for health events. A recycled view hidden here is
            // made visible again above when it is reused for another position.
            if (pos == 5) {
                convertView.setVisibility(View.GONE);
            }

            viewHolder.icon.setImageDrawable(mContext.getResources().getDrawable(category.getIconResource()));
            // The cast relies on every item reporting isAHealthEvent being a HealthEventCategory;
            // any other type throws ClassCastException here.
            final HealthEventCategory cat = (HealthEventCategory) category;
            // The tap replaces whatever is in fragment_container with a new AddHealthEventFragment
            // for this category, tagged "ADD_EVENT", and adds a back-stack entry so Back returns
            // to this grid.
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick (View v) {

                    ((Activity) mContext).getFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.left_in, R.anim.right_out)
                            .replace(R.id.fragment_container, AddHealthEventFragment.newInstance(cat), "ADD_EVENT")
                            .addToBackStack(null)
                            .commit();
                }
            });
        }

        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Both fields are filled by ButterKnife.inject from the icon and title ids, so the layout
     * passed in must contain both views.
     */
    static class ViewHolder {

        @InjectView(R.id.icon)
        ImageView icon;
        @InjectView(R.id.title)
        TextView title;

        private ViewHolder(View view) {

            ButterKnife.inject(this, view);
        }
    }
}
