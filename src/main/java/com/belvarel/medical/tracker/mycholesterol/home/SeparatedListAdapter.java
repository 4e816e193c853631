/*
 * Every lookup walks the sections in insertion order, which LinkedHashMap keeps, so a section's
 * index in headers matches its place in the walk. Each section takes its adapter's count plus one
 * header position. The walk subtracts that span until the position falls inside one section.
 */
package com.belvarel.medical.tracker.mycholesterol.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.belvarel.medical.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Flattens the per-year cholesterol sections into one list: a header row with the year, then the
 * section's rows. Headers are not enabled, so only readings can be tapped.
 */
public class SeparatedListAdapter extends BaseAdapter {

    public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    public final ArrayAdapter<String> headers;

    private static final int TYPE_SECTION_HEADER = 0;

    public SeparatedListAdapter(Context context) {
        headers = new ArrayAdapter<String>(context, R.layout.list_section_header);
    }

    public void addSection(String section, Adapter adapter) {
        headers.add(section);
        sections.put(section, adapter);
    }

    /**
     * Example: section A has 2 rows and section B has 3. getItem(4) skips A's span of 3, leaving
     * 1, which is B's row 0. Position 0 of a span returns the section name, and a position past
     * the end returns null.
     */
    public Object getItem(int position) {
        for (String section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);
            position -= size;
        }
        return null;
    }

    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the header, and each section's own types follow, shifted past the types
        // counted before them.
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (String section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) return TYPE_SECTION_HEADER;
            // Example: if A offers one type, a row of B with B's type 0 gets 1 + 1 + 0 = 2.
            if (position < size) return type + adapter.getItemViewType(position - 1);
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers map to type 0, so only they are disabled.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (String section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            // convertView is handed on unchanged. The distinct view types keep ListView from
            // giving a header view to a row adapter, or a row view to the header adapter.
            if (position == 0) return headers.getView(sectionnum, convertView, parent);
            if (position < size) return adapter.getView(position - 1, convertView, parent);
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
