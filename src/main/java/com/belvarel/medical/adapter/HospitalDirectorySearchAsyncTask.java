/*
 * Rebuilds the sections of a hospital phone directory list from a map of named groups of entries.
 * An empty _ch restores one titled section per group. Any other _ch gathers every entry whose text
 * contains _str into a single results section. The task finds the sectioned adapter behind the
 * ListView (unwrapping a header adapter if present), empties it, adds the new sections and
 * notifies the list to redraw.
 */
package com.belvarel.medical.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvarel.medical.R;
import com.belvarel.medical.contactus.PhoneDirectory;
import com.belvarel.medical.contactus.PhoneDirectoryAdapter;
import com.belvarel.medical.contactus.SeparatedListAdapterHospitalDirectory;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class HospitalDirectorySearchAsyncTask extends AsyncTask<String,Integer,Boolean> {
    /**
     * Only tested for emptiness: the empty string selects the full listing, and any other value
     * selects filtering by _str.
     */
    private String _ch;
    private Context _c;
    private ListView _listView;
    private TreeMap<String, ArrayList<PhoneDirectory>> _list;
    private String _str="";
    private SeparatedListAdapterHospitalDirectory adapter;

    public HospitalDirectorySearchAsyncTask(Context c, ListView lv, TreeMap<String, ArrayList<PhoneDirectory>> medicalBean, String ch, String str) {
        _ch = ch;
        _c = c;
        _list = medicalBean;
        _listView=lv;
        _str=str;
    }

    @Override
    public Boolean doInBackground(String... params) {
        //Get Adapter
        ListAdapter viewAdapter= _listView.getAdapter();
        //Get wrapped adapter
        if (viewAdapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter hvla = (HeaderViewListAdapter) viewAdapter;
            adapter = (SeparatedListAdapterHospitalDirectory) hvla.getWrappedAdapter();
        } else if (viewAdapter instanceof SeparatedListAdapterHospitalDirectory) {
            adapter = (SeparatedListAdapterHospitalDirectory)viewAdapter;
        }
        //Clear sections
        adapter.headers.clear();
        adapter.sections.clear();

        if (_ch.equals("")) {
            // TreeMap iterates in ascending key order, so sections appear sorted by group name.
            for (Map.Entry<String, ArrayList<PhoneDirectory>> pairs : _list.entrySet()) {
                PhoneDirectoryAdapter libraryListAdapter = new PhoneDirectoryAdapter(_c,R.layout.hospitaldirectory_list, pairs.getValue());
                adapter.addSection(pairs.getKey(), libraryListAdapter);
            }

            adapter.notifyDataSetChanged();
        } else {

            ArrayList<PhoneDirectory> finalList = new ArrayList<>();
            for (Map.Entry<String, ArrayList<PhoneDirectory>> pairs : _list.entrySet()) {
                for (PhoneDirectory entry : pairs.getValue()) {
                    String chars = entry.toString();

                // Both sides are lower-cased, so _str "card" matches an entry whose toString() is
                // "Cardiology Clinic"; an empty _str matches every entry.
                if(chars.toLowerCase().contains(_str.toLowerCase())) {
                    finalList.add(entry);
                }
                }

            }

            PhoneDirectoryAdapter libraryListAdapter = new PhoneDirectoryAdapter(_c,R.layout.hospitaldirectory_list, finalList);
            // Matches keep group-key order inside this one section, which is added even when it is
            // empty.
            adapter.addSection("Search results", libraryListAdapter);
            adapter.notifyDataSetChanged();
        }
        return true;
    }
}
