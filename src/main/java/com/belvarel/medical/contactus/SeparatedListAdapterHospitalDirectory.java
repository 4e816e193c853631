/*
 * Merges several PhoneDirectoryAdapter sections into one list, with a header row before each
 * section's rows. addSection adds to headers and sections in the same order. Every position lookup
 * walks the sections in insertion order and subtracts each section's size (its count plus one for
 * the header) until the position falls inside a section. Within a section, offset 0 is the header
 * and offset n is the child's item n-1.
 */
package com.belvarel.medical.contactus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.belvarel.medical.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatedListAdapterHospitalDirectory extends BaseAdapter {
	 
    /**
     * LinkedHashMap keeps insertion order, so the n-th key matches header index n in headers.
     */
    public final Map<String,PhoneDirectoryAdapter> sections = new LinkedHashMap<String,PhoneDirectoryAdapter>();
    public final ArrayAdapter<String> headers;
 
    private static final int TYPE_SECTION_HEADER = 0;
 
    SeparatedListAdapterHospitalDirectory(Context context) {
        headers = new ArrayAdapter<String>(context,R.layout.list_section_header);
    }
 
    public void addSection(String section, PhoneDirectoryAdapter adapter) {
        headers.add(section);
        sections.put(section, adapter);
    }
 
    /**
     * With sections of 2 and 3 items, position 4 is not inside the first section (size 3), so it
     * becomes 1 and returns the second section's item 0. A position past the end returns null.
     */
    public Object getItem(int position) {
    	for(Object section : this.sections.keySet()) {
        	PhoneDirectoryAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
 
            // check if position inside this section
            if(position == 0) {
            return section;
            }
            if(position < size) {
            	return adapter.getItem(position - 1);
            }
 
            // otherwise jump into next section
            position -= size;
        }
        return null;
    }
 
    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        for(PhoneDirectoryAdapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return total;
    }
 
    @Override
    public int getViewTypeCount() {
        // assume that headers count as one, then total all sections
        int total = 1;
        // With sections of 2 and 3 items this gives 1+2+3 = 6 types.
        for(PhoneDirectoryAdapter adapter : this.sections.values())
            total += adapter.getCount();
        return total;
    }
 
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for(Object section : this.sections.keySet()) {
        	PhoneDirectoryAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
 
            // check if position inside this section
            if(position == 0) return TYPE_SECTION_HEADER;
            // Type 0 is kept for headers, so type starts at 1 and advances by each section's
            // count. The child's item id is added to this base.
            if(position < size) return (int) (type + adapter.getItemId(position - 1));
 
            // otherwise jump into next section
            position -= size;
            type += adapter.getCount();
        }
        return -1;
    }
 
    public boolean isEnabled(int position) {
        // Header rows are disabled; a position past the end returns -1 and counts as enabled.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for(Object section : this.sections.keySet()) {
        	PhoneDirectoryAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
 
            // check if position inside this section
            if(position == 0) return headers.getView(sectionnum, convertView, parent);
            if(position < size) return adapter.getView(position - 1, convertView, parent);
 
            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }
 
    @Override
    public long getItemId(int position) {
        // The id is the flat list position.
        return position;
    }

    
}
