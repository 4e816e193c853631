/*
 * Flattens several section adapters into one list position space, where each section takes one
 * header row followed by its own rows. getItem, getItemViewType and getView share one walk: they
 * go through the sections in order, subtracting each section's size (rows plus one) until the
 * position lands inside a section, where offset 0 is the header. View types are numbered with 0
 * for every header, then each section's own types in a block after the blocks of the sections
 * before it. addSection and clearSections notify observers so the list re-reads counts.
 */
package com.belvarel.common.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several section adapters into one list; each section is preceded by its header view.
 */
public class SectionedListAdapter extends BaseAdapter {

    /** A section of the list: its rows, and the header shown above them. */
    public interface SectionAdapter extends ListAdapter {
        /**
         * getView in this adapter passes null as convertView here, so header views are built fresh
         * rather than recycled.
         */
        View getHeaderView(View convertView, ViewGroup parent);
    }

    private static final int TYPE_SECTION_HEADER = 0;

    private final List<SectionAdapter> mSections = new ArrayList<SectionAdapter>();

    public void addSection(SectionAdapter adapter) {
        mSections.add(adapter);
        notifyDataSetChanged();
    }

    public void clearSections() {
        mSections.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int total = 0;
        for (SectionAdapter adapter : mSections) {
            // Every section adds one header row, even when it has no rows; sections of 2 and 3
            // rows give a count of 7.
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (SectionAdapter adapter : mSections) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return null;
            }
            if (position < size) {
                return adapter.getItem(position - 1);
            }
            // With sections of 2 and 3 rows, position 4 fails the first section (size 3), becomes
            // 1 in the second, and maps to that section's row 0.
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 1 to reserve type 0 for the headers shared by all sections.
        int total = 1;
        for (SectionAdapter adapter : mSections) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // The first section's row types begin at 1; if it has 2 types, the next section's type 0
        // becomes 3, and so on.
        int typeOffset = TYPE_SECTION_HEADER + 1;
        for (SectionAdapter adapter : mSections) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return TYPE_SECTION_HEADER;
            }
            if (position < size) {
                return typeOffset + adapter.getItemViewType(position - 1);
            }
            position -= size;
            typeOffset += adapter.getViewTypeCount();
        }
        // Reached only for a position past the last section.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Section row types are always offset to 1 or more, so only headers report type 0 and
        // become unclickable.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (SectionAdapter adapter : mSections) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return adapter.getHeaderView(null, parent);
            }
            if (position < size) {
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
        }
        return null;
    }
}
