/*
 * Builds a list of CustomAction menu items from parallel resource arrays, one item per entry of
 * the text array, picked by the same index. Each entry of the action array becomes one of four
 * things. A string with a URI scheme opens WebViewerActivity. A class name becomes an Activity
 * intent, a Fragment instance or a MenuStrategy instance. An empty string gives no launcher. The
 * shorter overloads all forward to the seven-argument method, passing 0 for any array they leave
 * out, and 0 means that array is not read. Every array that is read must have at least as many
 * entries as the text array.
 */
package com.belvarel.medical.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.Log;

import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.models.CustomAction;

import java.util.ArrayList;
import java.util.List;

public class MenuConflater {

    public static List<CustomAction> inflateFromResources(Context context, int menuIDText, int menuIDActivity, int menuIDTracker, int menuIDIcon) {
        return inflateFromResources(context, menuIDText, 0, menuIDActivity, menuIDTracker, menuIDIcon, 0);
    }

    /**
     * Forwards exactly as the five-argument inflateFromResources does: no subtext and no color.
     */
    public static List<CustomAction> inflateFromResourcesWithKeys(Context context, int menuIDText, int menuIDActivity, int menuIDTracker, int menuIDIcon) {
        return inflateFromResources(context, menuIDText, 0, menuIDActivity, menuIDTracker, menuIDIcon, 0);
    }

    public static List<CustomAction> inflateFromResources(Context context, int menuIDText, int menuIDActivity, int menuIDTracker, int menuIDIcon, int menuIDColor) {
        return inflateFromResources(context, menuIDText, 0, menuIDActivity, menuIDTracker, menuIDIcon, menuIDColor);
    }

    public static List<CustomAction> inflateFromResourcesWithNoIcon(Context context, int menuIDText, int menuIDSubtext, int menuIDActivity, int menuIDTracker) {
        return inflateFromResources(context, menuIDText, menuIDSubtext, menuIDActivity, menuIDTracker, 0, 0);
    }
    public static List<CustomAction> inflateFromResourcesWithNoIconAndNoSubtext(Context context, int menuIDText, int menuIDActivity, int menuIDTracker) {
        return inflateFromResources(context, menuIDText, 0, menuIDActivity, menuIDTracker, 0, 0);
    }

    /**
     * Builds one CustomAction for each entry of the text array, in order. The activity and tracker
     * arrays, and the subtext, icon and color arrays when their ID is non-zero, are indexed by the
     * same position.
     */
    public static List<CustomAction> inflateFromResources(Context context, int menuIDText, int menuIDSubtext, int menuIDActivity, int menuIDTracker, int menuIDIcon, int menuIDColor) {
        Resources res = context.getResources();
        String[] mHospitalMenu;
        String[] mHospitalMenuSubtext;
        String[] mHospitalMenuActivity;
        String[] mHospitalMenuTracker;
        TypedArray mHospitalMenuIcon;
        TypedArray mHospitalMenuColor = null;
        List<CustomAction> mHospitalMenuList = new ArrayList<CustomAction>();

        mHospitalMenu          = res.getStringArray(menuIDText);
        mHospitalMenuSubtext   = (menuIDSubtext != 0)?res.getStringArray(menuIDSubtext):new String[0];
        mHospitalMenuActivity  = res.getStringArray(menuIDActivity);
        mHospitalMenuTracker   = res.getStringArray(menuIDTracker);
        // The TypedArrays are recycled once the loop is done.
        mHospitalMenuIcon      = null;

        if (menuIDColor != 0) {
            mHospitalMenuColor      = res.obtainTypedArray(menuIDColor);
        }

        if (menuIDIcon != 0) {
            mHospitalMenuIcon      = res.obtainTypedArray(menuIDIcon);
        }

        for (int i = 0; i < mHospitalMenu.length; i++) {

            Intent menuLauncher = null;
            Fragment menuFragment = null;
            MenuStrategy menuStrategy = null;
            // An empty action string leaves the launcher, fragment and strategy all null, but the
            // item is still added.
            if (!"".equals(mHospitalMenuActivity[i])) {
                try {
                    Uri activityAsURI = Uri.parse(mHospitalMenuActivity[i]);
                    String activityAsURIScheme = activityAsURI.getScheme();
                    // Only strings with a scheme, such as one starting "http:", take this branch.
                    // A plain class name parses without a scheme.
                    if (activityAsURIScheme != null) {
                        menuLauncher = new Intent(context, WebViewerActivity.class).setData(activityAsURI);
                    }else {
                        Class<Activity> activityClass = Activity.class;
                        // An unknown class name throws ClassNotFoundException. The catch below
                        // only prints it, so the item is still added with no launcher.
                        Class<?> menuLaunch = Class.forName(mHospitalMenuActivity[i]);
                        if (activityClass.isAssignableFrom(menuLaunch)) {
                            menuLauncher = new Intent(context, Class.forName(mHospitalMenuActivity[i]));

                            // For GridMenuActivity, the item text decides the extra: "Contact Us"
                            // or "Contáctenos" gives type "contact", and anything else gives
                            // "visitor".
                            if(mHospitalMenuActivity[i].contains("GridMenuActivity")){
                                if(mHospitalMenu[i].contains("Contact Us") || mHospitalMenu[i].contains("Contáctenos")) {
                                    menuLauncher.putExtra("type", "contact");
                                }else{
                                    menuLauncher.putExtra("type", "visitor");
                                }
                            }
                            if(mHospitalMenuActivity[i].contains("Validic")){
                                menuLauncher.putExtra("from", "Side Menu");
                            }

                        } else if (Fragment.class.isAssignableFrom(menuLaunch)) {
                            // newInstance needs an accessible no-argument constructor. If it
                            // fails, the exception goes to the same catch, and the item gets no
                            // fragment or strategy.
                            menuFragment = (Fragment) menuLaunch.newInstance();
                        } else if (MenuStrategy.class.isAssignableFrom(menuLaunch)) {
                            menuStrategy = (MenuStrategy) menuLaunch.newInstance();
                        } else {
                            // A class that is not an Activity, Fragment or MenuStrategy is logged
                            // and skipped, and the item keeps null launchers.
                            Log.w("MenuConflater", String.format("Unable to register launcher for %s, Launcher must be an Activity, Fragment, or Absolute URI. ", mHospitalMenuActivity[i]));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Without an icon array the items get no drawable and go to the last two branches.
            {

                // This object is always built, but only the icon-without-subtext branch below adds
                // it. The icon name, icon ID, action string and color set on it are lost in the
                // other three branches.
                CustomAction customAction = new CustomAction(
                        mHospitalMenu[i],
                        mHospitalMenuIcon != null ? mHospitalMenuIcon.getDrawable(i) : null,
                        menuLauncher,
                        menuFragment,
                        menuStrategy,
                        mHospitalMenuTracker[i]);

                // getResourceId returns 0 when the entry is not a resource reference, and then no
                // icon name or ID is set.
                int menuIconID = mHospitalMenuIcon != null ? mHospitalMenuIcon.getResourceId(i, 0) : 0;
                if (menuIconID != 0) {
                    customAction.setIconName(mHospitalMenuIcon.getString(i));
                    customAction.setIcon(menuIconID);
                }

                customAction.setAction(mHospitalMenuActivity[i]);

                if (mHospitalMenuColor != null) {

                    // A color entry that is not a resource reference gives 0, and then no color is
                    // applied.
                    int menuColorID = mHospitalMenuColor.getResourceId(i, 0);
                    if (menuColorID != 0) {
                        customAction.setColor(context.getResources().getColor(menuColorID));
                    }
                }

                // Chooses which constructor to use depending on whether there is an icon array and
                // whether there is a subtext array.
                if (mHospitalMenuIcon != null && menuIDSubtext != 0) {
                    mHospitalMenuList.add(new CustomAction(
                            mHospitalMenu[i],
                            mHospitalMenuIcon.getDrawable(i),
                            mHospitalMenuSubtext[i],
                            menuLauncher,
                            menuFragment,
                            menuStrategy,
                            mHospitalMenuTracker[i]));
                }else if (mHospitalMenuIcon != null && menuIDSubtext == 0){
                    mHospitalMenuList.add(customAction);
                }else if (menuIDSubtext != 0 && mHospitalMenuIcon == null){
                    mHospitalMenuList.add(new CustomAction(
                            mHospitalMenu[i],
                            mHospitalMenuSubtext[i],
                            null,
                            menuLauncher,
                            menuFragment,
                            menuStrategy,
                            mHospitalMenuTracker[i]));
                }else{
                    mHospitalMenuList.add(  new CustomAction(
                            mHospitalMenu[i],
                            null,
                            menuLauncher,
                            menuFragment,
                            menuStrategy,
                            mHospitalMenuTracker[i])
                    );
                }
            }
        }

        // Recycled only after the loop, because a TypedArray must not be read once it has been
        // recycled.
        if (mHospitalMenuColor != null) {
            mHospitalMenuColor.recycle();
        }
        if (mHospitalMenuIcon != null) {
            mHospitalMenuIcon.recycle();
        }

        return mHospitalMenuList;
    }



}
