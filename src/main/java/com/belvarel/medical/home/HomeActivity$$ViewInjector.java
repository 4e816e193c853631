/*
 * ButterKnife view binder for HomeActivity. inject looks up each required view by id in source
 * through the finder, casts it to the field's type, stores it on the target and wires the two
 * click handlers. reset sets every bound field back to null. findRequiredView throws when an id is
 * missing, so the layout must hold all fourteen ids. The text passed with each lookup only names
 * the field or method for that error message.
 */
package com.belvarel.medical.home;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.common.ExpandableHeightGridView;
import com.belvarel.common.ExpandableHeightListView;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.medical.R;

import it.sephiroth.android.library.widget.HListView;

/**
 * An injector for {@link HomeActivity}'s views.
 */
public class HomeActivity$$ViewInjector {
    /**
     * @param finder
     * @param target HomeActivity
     * @param source Object
     */
    public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
        View view;
        // The local view is reused for each lookup. A cast fails with ClassCastException if the
        // layout puts a different widget type under an id.
        view = finder.findRequiredView(source, R.id.progress_bar1, "field 'mProgressBarOne'");
        target.mProgressBarOne = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.progress_bar2, "field 'mProgressBarTwo'");
        target.mProgressBarTwo = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
        target.mGridView = (ExpandableHeightGridView) view;
        view = finder.findRequiredView(source, R.id.drawer_top, "field 'mDrawerLayout'");
        target.mDrawerLayout = (DrawerLayout) view;
        view = finder.findRequiredView(source, R.id.left_drawer, "field 'mDrawerList'");
        target.mDrawerList = (ListView) view;
        view = finder.findRequiredView(source, R.id.messages_list, "field 'mMessagesList'");
        target.mMessagesList = (ExpandableHeightListView) view;
        view = finder.findRequiredView(source, R.id.news_list, "field 'mNewsList'");
        target.mNewsList = (ExpandableHeightListView) view;
        view = finder.findRequiredView(source, R.id.fb_list, "field 'mFbList'");
        target.mFbList = (ExpandableHeightListView) view;
        view = finder.findRequiredView(source, R.id.trackers, "field 'mTrackerList'");
        target.mTrackerList = (HListView) view;
        view = finder.findRequiredView(source, R.id.top_photo, "field 'mTopPhoto' and method 'openAboutPage'");
        target.mTopPhoto = (ImageView) view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled
        // on the main thread, so a quick double tap on the photo opens the about page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openAboutPage();
            }
        });
        // Fields that have no click handler are assigned straight from the lookup and skip the
        // local variable.
        target.mBannerViewPager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'mBannerViewPager'");
        view = finder.findRequiredView(source, R.id.banner_wrapper, "field 'mBannerWrapper'");
        target.mBannerWrapper = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.search_health, "field 'mHealthSearchButton' and method 'openHealthLib'");
        target.mHealthSearchButton = (Button) view;
        // Same debounced wiring as the top photo, routed to openHealthLib.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openHealthLib();
            }
        });
        target.mTrackerEntryContainer = (FrameLayout) finder.findRequiredView(source, R.id.easy_add_container, "field 'mTrackerEntryContainer'");
    }

    /**
     * @param target HomeActivity
     */
    public static void reset(HomeActivity target) {
        // Clearing these references lets the view tree be collected while the activity object
        // lives on. Any use of these fields after reset finds null.
        target.mProgressBarOne = null;
        target.mProgressBarTwo = null;
        target.mGridView = null;
        target.mDrawerLayout = null;
        target.mDrawerList = null;
        target.mMessagesList = null;
        target.mNewsList = null;
        target.mFbList = null;
        target.mTrackerList = null;
        target.mTopPhoto = null;
        target.mBannerViewPager = null;
        target.mBannerWrapper = null;
        target.mHealthSearchButton = null;
        target.mTrackerEntryContainer = null;
    }
}
