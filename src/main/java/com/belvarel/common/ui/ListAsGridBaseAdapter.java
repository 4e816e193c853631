/*
 * Shows items in a ListView as a grid by grouping them into rows. The list sees rows, counted by
 * getCount, while subclasses supply the item count and one view per item. Each row is rebuilt as a
 * horizontal LinearLayout of equal-weight cells, and a tap on a cell reports the item's position,
 * not the row's.
 */
package com.belvarel.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows its items in a ListView as a grid: each list row is a horizontal strip of
 * {@link #setNumColumns(int)} cells, each cell made by {@link #getItemView}.
 */
public abstract class ListAsGridBaseAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Must be at least 1, because getCount divides by it.
     */
    private int mNumColumns = 1;
    private GridItemClickListener mOnGridClickListener;

    public ListAsGridBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getItemCount();

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
        notifyDataSetChanged();
    }

    public void setOnGridClickListener(GridItemClickListener listener) {
        mOnGridClickListener = listener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        return (getItemCount() + mNumColumns - 1) / mNumColumns;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        // convertView is never reused and getItemView always gets null, so every bind builds new
        // views.
        LinearLayout rowView = new LinearLayout(mContext);
        rowView.setOrientation(LinearLayout.HORIZONTAL);
        for (int column = 0; column < mNumColumns; column++) {
            final int position = row * mNumColumns + column;
            // A width of 0 with weight 1 gives each cell an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (position < getItemCount()) {
                View cell = getItemView(position, null, rowView);
                // The listener is read when a row is built, so one set later applies only to rows
                // built afterwards.
                if (mOnGridClickListener != null) {
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnGridClickListener.onGridItemClicked(v, position, getItemId(position));
                        }
                    });
                }
                rowView.addView(cell, params);
            } else {
                // An empty filler keeps the last row's cells as wide as those in full rows; 7
                // items in 3 columns leave two fillers in row 2.
                rowView.addView(new View(mContext), params);
            }
        }
        return rowView;
    }
}
