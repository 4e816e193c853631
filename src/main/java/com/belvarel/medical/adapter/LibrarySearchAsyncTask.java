/*
 * Refills a SectionedListAdapter from a map of grouped MedicalBean entries and appends a section
 * of entries matching a search text. An empty _ch first adds one untitled section per group in
 * sorted key order. In both modes, entries whose title or description contains _str are then
 * collected, case-insensitively, into a final section headed by an inflated text view.
 */
package com.belvarel.medical.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.common.ui.SectionedListAdapter;
import com.belvarel.medical.R;
import com.belvarel.medical.bean.MedicalBean;
import com.belvarel.medical.library.LibraryListAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class LibrarySearchAsyncTask extends AsyncTask<String,Integer,Boolean> {
    private String _ch;
    private Context _c;
    private ListView _listView;
    private TreeMap<String, ArrayList<MedicalBean>> _list;
    private String _str;

    public LibrarySearchAsyncTask(Context c, ListView lv, TreeMap<String, ArrayList<MedicalBean>> medicalBean, String ch, String str) {
        _ch = ch;
        _c = c;
        _list = medicalBean;
        _listView=lv;
        _str=str;
    }

    @Override
    public Boolean doInBackground(String... params) {
        SectionedListAdapter adapter = (SectionedListAdapter) _listView.getAdapter();

        if (adapter == null) {
            // With no adapter set, nothing is changed and the task reports false.
            return false;
        }
        adapter.clearSections();

        if (_ch.equals("")) {
            for (Map.Entry<String, ArrayList<MedicalBean>> pairs : _list.entrySet()) {
                LibraryListAdapter libraryListAdapter = new LibraryListAdapter(_c,R.layout.speciality_list, pairs.getValue());
                adapter.addSection(libraryListAdapter);
            }
        }

        String search = _str.toLowerCase();
        ArrayList<MedicalBean> finalList = new ArrayList<MedicalBean>();
        for (ArrayList<MedicalBean> value : _list.values()) {
            for (MedicalBean entry: value) {
                // Title is checked before description, and the else-if adds an entry matching both
                // only once; for search "knee", a title "Knee pain" matches before the description
                // is read.
                if (entry.getTitle().toLowerCase().contains(search)) {
                    finalList.add(entry);
                } else if (entry.getDescription().toLowerCase().contains(search)) {
                    finalList.add(entry);
                }
            }
        }

        LibraryListAdapter libraryListAdapter = new LibraryListAdapter(_c,R.layout.speciality_list, finalList);

        // With a null root the header view is inflated without layout parameters from a parent.
        TextView textview = (TextView) LayoutInflater.from(_c).inflate(R.layout.list_section_header, null);
        if (textview==null) {
            return false;
        }
        textview.setText(R.string.search_result);
        libraryListAdapter.setHeader(textview);
        adapter.addSection(libraryListAdapter);
        return true;
    }
}
