/*
 * Turns a list of headaches into per-region frequencies and pushes the same map into both the
 * table and the head drawing. Each region occurrence adds one over the number of headaches, so a
 * value is the share of headaches naming that region.
 */
package com.belvarel.medical.tracker.headache;

import android.util.Log;

import com.belvarel.medical.models.Headache;

import java.util.ArrayList;
import java.util.HashMap;

public class HeadTableAdapter {

    public static void adaptHeadacheData(HeadView headView, HeadTableView headTableView, ArrayList<Headache> headaches) {
        ArrayList<String> array = new ArrayList<String>();
        // A null list is treated as empty, giving an empty map.
        if (headaches == null) {
            headaches = new ArrayList<Headache>();
        }
        for (Headache headache : headaches) {
            if (headache.getRegions() != null) {
                array.addAll(headache.getRegions());
            }
        }
        HashMap<String, Double> map = createPercentageMap(headaches.size(), array);
        headTableView.applyMap(map);
        headView.setSelectedRegions(map);
    }


    /**
     * Keys are trimmed, and "forehead" and "backhead" are shortened to "fore" and "back" so both
     * spellings count together. For example, with 4 headaches and "fore" named in 3 of them, its
     * value is 3 × 0.25 = 0.75.
     */
    public static HashMap<String, Double> createPercentageMap(int total, ArrayList<String> regions) {
        HashMap<String, Double> map = new HashMap<String, Double>();
        double totalCount = regions.size();
        for (String region : regions) {
            region = region.trim();
            if (region.equals("forehead")) {
                region = "fore";
            }
            if (region.equals("backhead")) {
                region = "back";
            }
            // look up under the same normalized key that is stored below
            Double currentCount = map.get(region.trim());
            if (currentCount == null) {
                currentCount = 0.0;
            }
            Log.d("PERC", "" + currentCount);
            map.put(region.trim(), 1.0 / total + currentCount);
        }

        return map;

    }
}
