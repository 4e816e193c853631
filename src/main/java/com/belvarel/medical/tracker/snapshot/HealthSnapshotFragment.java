/*
 * Shows today's health snapshot as a list: tracker entries and medications fetched through
 * HTTPService are appended one at a time to an adapter, and each row is drawn with an icon, a
 * headache head diagram or a row of pill images. onAttach runs first and stores the host activity
 * as a listener, which onCreateView reads for the user profile and shared persistence; onCreate
 * builds the tracker menu actions and opens the local database, which onDestroy closes. Each
 * fetched entry is matched by title to a menu action, and clicking its row passes that action to
 * TrackerActivity. Without an access token a setup button leads to FirstLaunchActivity.
 */
package com.belvarel.medical.tracker.snapshot;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.ExpandableHeightListView;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.db.DaoMaster;
import com.belvarel.db.DaoSession;
import com.belvarel.db.LocalReminderDao;
import com.belvarel.db.Med;
import com.belvarel.medical.NOTIFICATIONS;
import com.belvarel.medical.R;
import com.belvarel.medical.home.FirstLaunchActivity;
import com.belvarel.medical.models.CustomAction;
import com.belvarel.medical.models.Headache;
import com.belvarel.medical.models.Tracker;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.medication.MedPillView;
import com.belvarel.medical.tracker.medication.MedicationSchedule;
import com.belvarel.medical.tracker.medication.enums.PillColor;
import com.belvarel.medical.tracker.medication.enums.PillShape;
import com.belvarel.medical.utils.MenuConflater;
import com.belvarel.services.network.HTTPService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HealthSnapshotFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HealthSnapshotFragment extends Fragment {

    /**
     * Bound by ButterKnife.inject in onCreateView; these fields are null before that call.
     */
    @InjectView(android.R.id.list)
    ExpandableHeightListView mSnapshotList;
    @InjectView(R.id.snapshot_wrapper)
    LinearLayout mSnapshotContainer;
    @InjectView(R.id.setup_health)
    Button mSetupHealthButton;
    @InjectView(R.id.snapshot_progress)
    ProgressBar progressBar;

    /**
     * Captured in onCreate, after onAttach, and used for resources, inflation, intents and
     * transitions.
     */
    private Activity mActivity;
    /**
     * Set in onAttach and cleared in onDetach; onCreateView dereferences it without a null check.
     */
    private OnFragmentInteractionListener mListener;
    private SnapshotAdapter mSnapshotAdapter;
    private UserProfile mUserProfile;
    private SharedPersistence mSharedPersistence;
    /**
     * Menu actions read from five resource arrays; getTrackerActionFromList matches fetched
     * entries against their titles.
     */
    private List<CustomAction> mTrackerCustomActions;
    /**
     * Opened in onCreate from the meds-db database; db stays open until onDestroy closes it.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private LocalReminderDao localDao;
    private SQLiteDatabase db;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HealthSnapshotFragment.
     */
    public static HealthSnapshotFragment newInstance() {
        // An empty argument bundle is attached, so getArguments is non-null but carries no values.
        HealthSnapshotFragment fragment = new HealthSnapshotFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HealthSnapshotFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        mActivity = getActivity();
        // The five arrays are read together into one list of actions, and each action's title is
        // later compared with a tracker's title string.
        mTrackerCustomActions = MenuConflater.inflateFromResources(mActivity,
                R.array.tracker_menu, R.array.tracker_menu_activity, R.array.tracker_menu_tracker,
                R.array.tracker_menu_transparent_icons, R.array.tracker_menu_colors);

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mActivity, "meds-db", null);
        // getWritableDatabase opens or creates the file on the calling thread and keeps the
        // connection until onDestroy.
        db = helper.getWritableDatabase();

        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        localDao = daoSession.getLocalReminderDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_health_snapshot,
                container, false);
        // Must come before any injected field is touched below, or those fields are still null.
        ButterKnife.inject(this, rootView);

        // Both values come from the host activity through the listener set in onAttach.
        mUserProfile = mListener.getUserProfile();
        mSharedPersistence = mListener.getSharedPersistence();

        mSnapshotAdapter = new SnapshotAdapter(getActivity());

        // The header is added before setAdapter, which ListView requires on older platform
        // releases.
        mSnapshotList.addHeaderView(setHeaderforContentListWithTitle(
                mActivity.getResources().getString(R.string.health_snapshot)));
        mSnapshotList.setAdapter(mSnapshotAdapter);
        mSnapshotList.setExpanded(true);

        // With a null or empty access token the setup button shows and the spinner hides; the
        // requests below are still sent when has_snapshot is true.
        if (mUserProfile.getAccessToken() == null || mUserProfile.getAccessToken().equals("")) {
            mSetupHealthButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            mSetupHealthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_HISTORY keeps FirstLaunchActivity off the back stack once the user leaves
                    // it.
                    startActivity(new Intent(mActivity, FirstLaunchActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                }
            });
        }

        // When the has_snapshot flag is false no request is made, and this method leaves the
        // spinner and container visibility as the token check set them.
        if (mActivity.getResources().getBoolean(R.bool.has_snapshot)) {
            HTTPService.getAllSnapshotEntries(getActivity(), mUserProfile,
                    new HTTPService.OnTrackerEntryRequestListener() {
                        @Override
                        public void addTrackers(ArrayList<? extends Tracker> trackerEntries) {

                            // These run before the checks below, so a null or empty result also
                            // hides the spinner and shows the container.
                            progressBar.setVisibility(View.GONE);
                            mSnapshotContainer.setVisibility(View.VISIBLE);

                            // isAdded guards the getResources calls below, which need the fragment
                            // attached to an activity.
                            if (trackerEntries != null && trackerEntries.size() >= 1 && isAdded()) {
                                // Sorting and then reversing yields the reverse of Tracker's
                                // natural order, so the entry that compareTo ranks last is
                                // appended first and appears at the top.
                                Collections.sort(trackerEntries);
                                Collections.reverse(trackerEntries);
                                mSetupHealthButton.setVisibility(View.GONE);

                                for (Tracker entry : trackerEntries) {
                                    // Entries not from today are dropped; each kept entry's title
                                    // string picks its menu action.
                                    if (entry.isFromToday()) {
                                        CustomAction trackerAction = getTrackerActionFromList(mTrackerCustomActions,
                                                getResources().getString(entry.getTitleID()));
                                        // Each call appends one row and refreshes the list, so
                                        // rows appear in the sorted order.
                                        mSnapshotAdapter.updateTrackersList(entry, trackerAction);
                                    }
                                }
                            }
                        }
                    });

            // Medication rows go into the same adapter as tracker rows, after any rows already
            // there.
            HTTPService.GetToday(getActivity(), mUserProfile, new HTTPService.OnMedEntryRequestListener() {
                @Override
                public void addMedication(ArrayList<Med> medications) {
                    // A null list leaves the spinner as it was; an empty list hides it but adds no
                    // row.
                    if (medications != null) {
                        mSnapshotContainer.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        if (!medications.isEmpty() && isAdded()) {
                            for (Med med : medications) {

                                // Only the main schedule decides whether the medication is shown.
                                MedicationSchedule ms = med.getMainMedSchedule();

                                // Medications outside the schedule window are skipped
                                if (!ms.getStartsOnAsDate().after(new Date())
                                        && (ms.getStopsOnAsDate() == null || !ms.getStopsOnAsDate().before(new Date()))) {
                                    // Reached when the start is not after now and the stop is null
                                    // or not before now; for example, a schedule that started
                                    // yesterday with no stop date qualifies.
                                    CustomAction trackerAction = getTrackerActionFromList(mTrackerCustomActions,
                                            getResources().getString(med.getTitleID()));
                                    mSnapshotAdapter.updateTrackersList(med, trackerAction);
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                }
            });
        }

        // Runs on every view creation, whether or not the requests above were made.
        NOTIFICATIONS.UpdateNotifications(mActivity, mSharedPersistence);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; a failed cast is rethrown with a
            // message naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // db is null only if onCreate never reached getWritableDatabase.
        if (db != null) {
            db.close();
        }
    }

    /**
     * Holds one EntryHolder per row in insertion order; the shown code only appends to it, and
     * each row view is built from scratch.
     */
    class SnapshotAdapter extends BaseAdapter implements OnNewTrackersListener {

        private final Context mContext;
        private final LayoutInflater mLayoutInflater;
        /**
         * Screen width in pixels, read once; below 850 pixels pill images are drawn smaller and
         * closer together.
         */
        private final int SCREEN_WIDTH;

        private ArrayList<EntryHolder> mEntries = new ArrayList<>();
        private ArrayList<CustomAction> mTrackerActions = new ArrayList<>();

        public SnapshotAdapter(Context context) {

            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);

            DisplayMetrics displayMetrics = new DisplayMetrics();

            WindowManager wm =
                    (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            SCREEN_WIDTH = displayMetrics.widthPixels;
        }

        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public Tracker getItem(int position) {
            // Items are the trackers themselves; the matched actions stay in the EntryHolder.
            return mEntries.get(position).tracker;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Tracker entry = mEntries.get(position).tracker;
            // convertView is replaced by a new inflation on every call, so pill images added to
            // dosageContainer never accumulate across rows.
            convertView = mLayoutInflater.inflate(R.layout.health_snapshot_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);

            // The title is the tracker's string resource upper-cased with the default locale.
            viewHolder.title.setText(mContext.getResources().getString(entry.getTitleID()).toUpperCase());

            viewHolder.data.setText(entry.getDataAsString());

            // The row kind is chosen by the type name string; Headache rows swap the icon for the
            // head diagram.
            if ("Headache".equals(entry.getTypeName())) {

                // Any exception while drawing the head, such as a failed cast or a region image
                // with no drawable, drops back to showing the icon.
                try {
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.headLayout.setVisibility(View.VISIBLE);
                    viewHolder.showHeadacheHead((Headache) entry);
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    viewHolder.headLayout.setVisibility(View.GONE);
                }

            } else {

                if ("Medications".equals(entry.getTypeName())) {

                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.dosageContainer.setVisibility(View.VISIBLE);

                    Med med = (Med) entry;

                    // Shape and color are parsed from the medication's stored names, and
                    // getSecondaryShapeIfExist may replace the parsed shape.
                    PillShape pillShape = PillShape.parseFromName(med.getShape());
                    PillColor pillColor = PillColor.parseFromName(med.getColor());

                    pillShape = PillShape.getSecondaryShapeIfExist(pillShape);

                    int pillSize = 0;
                    float doses = med.getDailyDosageAmount();

                    // Fewer daily doses get larger pill images
                    switch ((int) doses) {
                        // The daily dose is truncated for this choice, so 2.5 uses the size for 2,
                        // while zero, negative values and anything from 5 up fall to the default
                        // 120.
                        case 1:
                            pillSize = 240;
                            break;
                        case 2:
                            pillSize = 200;
                            break;
                        case 3:
                            pillSize = 180;
                            break;
                        case 4:
                            pillSize = 160;
                            break;
                        default:
                            pillSize = 120;
                            break;
                    }

                    // Small screens subtract 80, so 2 doses gives 200 - 80 = 120 pixels, while
                    // more than 4 doses gives 45 instead.
                    if (SCREEN_WIDTH < 850) {
                        // This compares the untruncated dose, so 4.5 takes the 45-pixel branch
                        // even though its size case was 4.
                        if (doses <= 4) {
                            pillSize -= 80;
                        } else {
                            pillSize = 45;
                        }
                    }

                    // The loop draws the dose rounded up for positive values: 2.5 draws three
                    // pills at the size chosen for 2, and 0 draws none.
                    for (int i = 0; i < doses; i++) {

                        MedPillView medPillView = new MedPillView(getActivity(), pillShape, pillColor, med.getScore());
                        ImageView image = new ImageView(getActivity());
                        image.setImageDrawable(medPillView);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pillSize, pillSize);

                        // Each pill starts 35 pixels further right, or 20 on small screens, so
                        // wider pills overlap: with three pills the last starts at 70, or at 40.
                        int marginLeft = i * 35;

                        if (SCREEN_WIDTH < 850) {
                            marginLeft = i * 20;
                        }

                        params.setMargins(marginLeft, 0, 0, 0);

                        image.setLayoutParams(params);
                        viewHolder.dosageContainer.addView(image);
                    }

                } else {
                    // Every type other than Headache and Medications just shows its snapshot icon.
                    viewHolder.icon.setImageResource(entry.getSnapshotIconID());
                }

                // Mood icons get a transparent filter; others are tinted only when
                // has_trans_snapshot_icons is set, and then only Weight, Cardio and Glucose.
                if ("Mood".equals(entry.getTypeName())) {
                    viewHolder.icon.setColorFilter(Color.TRANSPARENT);
                } else if (getResources().getBoolean(R.bool.has_trans_snapshot_icons)) {
                    boolean isTint = false;
                    switch (entry.getTypeName()) {
                        case "Weight":
                            isTint = true;
                            break;
                        case "Cardio":
                            isTint = true;
                            break;
                        case "Glucose":
                            isTint = true;
                            break;
                    }
                    if (isTint) {
                        // The tint is parsed from a string resource on every call, and SRC_ATOP
                        // paints it over the icon's opaque pixels only.
                        viewHolder.icon.setColorFilter(Color.parseColor(getString(R.string.trans_snapshot_tint)), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }

            // The click reads mEntries when it fires; since rows are only appended, this index
            // still points to the same entry.
            final int localPosition = position;
            viewHolder.snapshotItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The matched action goes under the ACTION key; when no title matched, it is a
                    // new empty CustomAction.
                    startActivity(new Intent(mActivity, TrackerActivity.class)
                            .putExtra("ACTION", mEntries.get(localPosition).trackerAction)
                            .putExtra("SOURCE", "Home Screen Health Snapshot"));
                    mActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
            // Only the row in the final position hides its bottom bar.
            if (position == mEntries.size() - 1) {
                viewHolder.bottomBar.setVisibility(View.GONE);
            }

            convertView.setTag(viewHolder);

            return convertView;
        }

        @Override
        public void updateTrackersList(Tracker tracker, CustomAction trackerAction) {
            // Entries and their actions are appended in parallel, and notifyDataSetChanged redraws
            // the list once per added entry.
            mEntries.add(new EntryHolder(tracker, trackerAction));
            mTrackerActions.add(trackerAction);
            notifyDataSetChanged();
        }

        /**
         * Pairs a tracker with its menu action; its ordering delegates to Tracker.compareTo.
         */
        class EntryHolder implements Comparable<EntryHolder> {

            Tracker tracker;
            CustomAction trackerAction;

            public EntryHolder(Tracker tracker, CustomAction trackerAction) {
                this.tracker = tracker;
                this.trackerAction = trackerAction;
            }

            @Override
            public int compareTo(EntryHolder entryHolder) {
                return tracker.compareTo(entryHolder.tracker);
            }
        }

        class ViewHolder {

            @InjectView(R.id.item)
            LinearLayout snapshotItem;
            @InjectView(R.id.icon)
            ImageView icon;
            @InjectView(R.id.title)
            TextView title;
            @InjectView(R.id.data)
            TextView data;
            @InjectView(R.id.head)
            FrameLayout headLayout;
            @InjectView(R.id.bottom_bar)
            View bottomBar;
            @InjectView(R.id.headache_backhead)
            ImageView backHead;
            @InjectView(R.id.headache_forehead)
            ImageView foreHead;
            @InjectView(R.id.headache_neck)
            ImageView neck;
            @InjectView(R.id.headache_face)
            ImageView face;
            @InjectView(R.id.dosage_amount_container)
            RelativeLayout dosageContainer;

            /**
             * Binds all eleven row fields from the freshly inflated row view.
             */
            private ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }

            /**
             * For each region the headache's stress selects a color from a gradient, and that
             * color tints the region's image.
             */
            public void showHeadacheHead(Headache headache) {

                // Update color of each region in headache head display
                if (headache.getRegions() != null) {

                    for (String region : headache.getRegions()) {

                        int[] colors = new int[]{0xFFED7E58, 0xFFCF5C60};
                        // A 101 by 101 bitmap is filled with a diagonal gradient and read at
                        // column 0, row stress times 100: stress 0 gives the first color, stress 1
                        // reaches only about halfway along the diagonal, and a row above 100 makes
                        // getPixel throw, which getView catches.
                        Bitmap bitmap = Bitmap.createBitmap(101, 101, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(bitmap);
                        c.drawColor(Color.BLACK);

                        LinearGradient grad = new LinearGradient(0, 0, 101, 101, colors, null,
                                Shader.TileMode.CLAMP);

                        Paint p = new Paint();
                        p.setStyle(Paint.Style.FILL);
                        p.setShader(grad);

                        c.drawRect(0, 0, 101, 101, p);

                        int color = bitmap.getPixel(0, (int) (headache.getStress() * 100));

                        showHeadacheRegion(region, color);
                    }
                }
            }

            /**
             * Short and long names are both accepted for forehead and back of head, and any other
             * region name is ignored; mutate gives each image its own drawable state, so the
             * MULTIPLY filter does not tint other users of the same drawable resource.
             */
            private void showHeadacheRegion(String region, int color) {

                if (StringUtils.equals(region, "fore") ||
                        StringUtils.equals(region, "forehead")) {
                    foreHead.setVisibility(View.VISIBLE);
                    Drawable d = foreHead.getDrawable().mutate();
                    d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    foreHead.setImageDrawable(d);
                } else if (StringUtils.equals(region, "back") ||
                        StringUtils.equals(region, "backhead")) {
                    backHead.setVisibility(View.VISIBLE);
                    Drawable d = backHead.getDrawable().mutate();
                    d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    backHead.setImageDrawable(d);
                } else if (StringUtils.equals(region, "face")) {
                    face.setVisibility(View.VISIBLE);
                    Drawable d = face.getDrawable().mutate();
                    d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    face.setImageDrawable(d);
                } else if (StringUtils.equals(region, "neck")) {
                    neck.setVisibility(View.VISIBLE);
                    Drawable d = neck.getDrawable().mutate();
                    d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    neck.setImageDrawable(d);
                }
            }
        }
    }

    // Inflates the list header showing the given title
    private FrameLayout setHeaderforContentListWithTitle(String headerTitle) {
        // The activity's inflater is used with a null parent, since the header is attached later
        // through addHeaderView.
        FrameLayout contentListHeaderLayout = (FrameLayout) mActivity.getLayoutInflater().inflate(
                R.layout.healthnews_header, null);

        TextView title = (TextView) contentListHeaderLayout.findViewById(R.id.title);
        title.setText(headerTitle);

        return contentListHeaderLayout;
    }

    /**
     * Implemented by the host activity; onAttach enforces this with a cast.
     */
    public interface OnFragmentInteractionListener {
        public UserProfile getUserProfile();

        public SharedPersistence getSharedPersistence();
    }

    /**
     * Implemented by SnapshotAdapter, which receives each fetched row through it.
     */
    public interface OnNewTrackersListener {
        void updateTrackersList(Tracker tracker, CustomAction trackerAction);
    }


    private CustomAction getTrackerActionFromList(List<CustomAction> trackerActions,
                                                  String type) {

        // With no title match a new empty CustomAction is returned instead of null; otherwise the
        // first action whose title equals type exactly wins.
        CustomAction trackerAction = new CustomAction();
        for (CustomAction tAction : trackerActions) {
            if (tAction.getTitle().equals(type)) {
                trackerAction = tAction;
                break;
            }
        }
        return trackerAction;
    }
}
