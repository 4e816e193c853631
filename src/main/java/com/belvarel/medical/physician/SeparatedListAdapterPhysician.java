/*
 * Presents several PhysicianListAdapter sections as one flat list, with a header row before each
 * section, and supports fast-scroll section indexing. A flat position is resolved by walking
 * sections in insertion order and subtracting each section's size (its items plus one header)
 * until the position falls inside a section. Header titles live in an ArrayAdapter, in the order
 * the sections are added.
 */
package com.belvarel.medical.physician;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.belvarel.medical.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatedListAdapterPhysician extends BaseAdapter implements SectionIndexer {

    public final Map<String, PhysicianListAdapter> sections = new LinkedHashMap<String, PhysicianListAdapter>();
    public final Map<String, EmployeeListAdapter> empSections = new LinkedHashMap<String, EmployeeListAdapter>();
    public final ArrayAdapter<String> headers;
    private final static int TYPE_SECTION_HEADER = 0;

    SeparatedListAdapterPhysician(Context context) {
        headers = new ArrayAdapter<String>(context, R.layout.list_section_header);

    }

    /**
     * The title and adapter are added together, so header index i matches the i-th section in the
     * map.
     */
    public void addSection(String section, PhysicianListAdapter adapter) {
        headers.add(section);
        sections.put(section, adapter);
    }

    public void addEmployeeSection(String section, EmployeeListAdapter adapter) {
        headers.add(section);
        empSections.put(section, adapter);
    }

    public int getCount() {
        int total = 0;
        // Each section counts its items plus one header; sections of 3 and 2 items give 7.
        for (PhysicianListAdapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }
    @Override
    public Object getItem(int position) {
        // Position 0 of a section returns its name. With sections of 4 and 3 items, position 5 is
        // past the first section's size of 5, so position becomes 0 and the second section's name
        // is returned; position 6 returns that section's item 0.
        for (Object section : this.sections.keySet()) {
            PhysicianListAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return section;
            if (position < size)
                return adapter.getItem(position - 1);

            position -= size;

        }
        return null;
    }


    @Override
    public int getViewTypeCount() {
        // One header type plus one type per item row. Sections of 3 and 2 items give 6, matching
        // the types 0 to 5 that getItemViewType returns.
        int total = 1;
        for (PhysicianListAdapter adapter : sections.values())
            total += adapter.getCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Item types start at 1 and continue across sections. With sections of 3 and 2 items, the
        // first section's items get types 1 to 3 and the second's get 4 and 5.
        int type = 1;
        for (Object section : this.sections.keySet()) {
            PhysicianListAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return TYPE_SECTION_HEADER;
            if (position < size)
                return (int) (type + adapter.getItemId(position - 1));

            position -= size;
            type += adapter.getCount();
        }
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked. An out-of-range position gives -1 and counts as enabled.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        // Section names in insertion order, used as the fast-scroll labels.
        return sections.keySet().toArray();
    }



    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns a section's header position; with sections of 3 and 2 items, section 1 starts at
        // 4. An index past the last section gives 0.
        int currSectionIndex = 0;
        int currPositionIndex = 0;
        for (PhysicianListAdapter section : this.sections.values()) {
            int size = section.getCount() + 1;

            if(currSectionIndex == sectionIndex)
                return currPositionIndex;

            currPositionIndex += size;
            currSectionIndex++;
        }
        return 0;
    }


    @Override
    public int getSectionForPosition(int position) {
        // With sections of 3 and 2 items, position 4 reaches a running total of 4 after the first
        // section, which is not greater than 4, then 7, so the result is 1. Positions past the end
        // give 0.
        int currSectionIndex = 0;
        int currPositionIndex = 0;
        for (PhysicianListAdapter section : this.sections.values()) {
            int size = section.getCount() + 1;
            currPositionIndex += size;
            if (currPositionIndex > position)
                return currSectionIndex;
            currSectionIndex ++;

        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // sectionnum tracks the key order, so header i shows the title of the i-th section.
        // convertView is passed to whichever adapter owns the row.
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            PhysicianListAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0)
                return headers.getView(sectionnum, convertView, parent);
            if (position < size)
                return adapter.getView(position - 1, convertView, parent);

            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }


}
