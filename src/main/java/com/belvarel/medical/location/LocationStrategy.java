package com.belvarel.medical.location;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;

import com.belvarel.medical.R;
import com.belvarel.medical.utils.MenuStrategy;

/**
 * The Strategy pattern to handle Location selected from the menu
 */
public class LocationStrategy implements MenuStrategy {

    /**
     * Launch the Maps/List as required by the device
     * @param activity the activity whose fragment manager shows the fragment
     */
    @Override
    public void execute(Activity activity) {
        Fragment fragment;
        String manufacturer = Build.MANUFACTURER;
        // These manufacturers get the plain list instead of the map fragment.
        if (manufacturer.equalsIgnoreCase("amazon") || manufacturer.equalsIgnoreCase("rim") || manufacturer.equalsIgnoreCase("blackberry")) {
            fragment = new LocationListFragment();
        } else {
            fragment = new LocationFragment();
        }
        final FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fragment);
        // Added to the back stack so that Back returns to the previous screen.
        ft.addToBackStack(null);
        ft.commit();
    }
}
