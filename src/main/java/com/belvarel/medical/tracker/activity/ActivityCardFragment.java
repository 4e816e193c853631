/*
 * Shows a card with a week of activity: a grid of totals with goal buttons, a one-row list of the
 * first day's sums, and an intro image when there is no data. onCreateView binds the views, builds
 * the activity and fitness stores from the stored profile, and calls refresh. refresh fetches
 * activity history, then fitness history, builds the sums and hands them to showCard. showCard
 * requests the goals, passing the bus; getGoalsFromBus receives goal events while the fragment is
 * resumed and sets the walk, run and bike goals that the grid reads. A cell tap opens a goal
 * editor, whose result onActivityResult saves and posts back onto the bus.
 */
package com.belvarel.medical.tracker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.ui.CircleView;
import com.belvarel.events.ActivityGoalEvent;
import com.belvarel.medical.R;
import com.belvarel.medical.http.ActivityStore;
import com.belvarel.medical.http.FitnessStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.ActivityBikeGoal;
import com.belvarel.medical.models.ActivityGoal;
import com.belvarel.medical.models.ActivityRunGoal;
import com.belvarel.medical.models.ActivityWalkGoal;
import com.belvarel.medical.models.Fitness;
import com.belvarel.medical.models.FitnessSum;
import com.belvarel.medical.models.Tracker;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.onboarding.GoalsFragment;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.tracker.TrackerReportActivity;
import com.belvarel.medical.validic.ValidicMarketActivity;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

public class ActivityCardFragment extends CardFragment implements View.OnClickListener {
  private Activity mActivity;
  @InjectView(R.id.activity_grid) GridView mActivityGrid;
  @InjectView(R.id.history) Button mHistoryButton;
  @InjectView(R.id.connect_button) Button mConnectButton;
  @InjectView(android.R.id.empty) ImageView mIntro;
  @InjectView(R.id.empty_text) TextView mEmptyText;
  @InjectView(R.id.goals) TextView mGoalsText;
  @InjectView(R.id.connect_small) Button mSmallConnectButton;
  @InjectView(android.R.id.list) ListView mSumsListView;
  /**
   * These three lists are cleared and refilled in place by refresh. mDaySums is the same list
   * object handed to every history adapter.
   */
  private ArrayList<com.belvarel.medical.models.Activity> mActivities = new ArrayList<com.belvarel.medical.models.Activity>();
  private ArrayList<Fitness> mFitnessEntries = new ArrayList<Fitness>();
  private ArrayList<FitnessSum.DaySums> mDaySums = new ArrayList<FitnessSum.DaySums>();
  private com.belvarel.medical.models.Activity mLastActivity;
  private ActivityAdapter mGoalsAdapter;
  private UserProfile mUserProfile;
  private ActivityHistoryAdapter mSumsAdapter;
  private ActivityGoal mLastActivityGoal;
  /**
   * Current goal per type, where 0 means no goal. These are set by bus events and by the save
   * callbacks, and read by the grid for its button text and by clickHelper.
   */
  private int mRunGoal;
  private int mWalkGoal;
  private int mBikeGoal;

  /**
   * Request code sent with the goal editor intent in clickHelper.
   */
  private static final int ADD_ACTIVITY_GOAL = 4097;
  private ActivityStore mActivityStore;
  private FitnessStore mFitnessStore;
  private ArrayList<String> mTags = new ArrayList<String>();
  @Inject MixpanelService mMixpanelService;
  @Inject Bus mBus;
  @Inject SharedPersistence mPersistence;

  public ActivityCardFragment() {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mActivity = getActivity();
    // The profile is read once here, so mPersistence must already be injected when onCreate runs.
    // The stores and every sum calculation use this same profile object.
    mUserProfile = mPersistence.readDefaultUserProfile();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.activity_mainscreen, container, false);
    // Views must be bound before the listeners below are set. The connect, small connect and
    // history buttons all send their clicks to onClick.
    ButterKnife.inject(this, rootView);

    mConnectButton.setOnClickListener(this);
    mSmallConnectButton.setOnClickListener(this);

    // The stores are rebuilt on each onCreateView, and refresh runs at once, so every new view
    // fetches fresh history.
    mActivityStore = new ActivityStore(mActivity, mUserProfile);
    mFitnessStore = new FitnessStore(mActivity, mUserProfile);

    mHistoryButton.setOnClickListener(this);
    refresh();

    return rootView;
  }

  @Override public void onResume() {
    super.onResume();
    // The fragment is registered only between onResume and onPause. Goal events posted while it is
    // paused are not delivered to it.
    mBus.register(this);
  }

  @Override public void onPause() {
    super.onPause();
    mBus.unregister(this);
  }

  // CardFragment method

  @Override public ArrayList<String> getTags() {
    return mTags;
  }

  /**
   * Loads activities first, then fitness entries inside the first callback, so the fitness pass
   * always sees the fresh activity list. A null result at either step shows a toast and leaves the
   * card as it was; an answer that comes after the card has left its screen is dropped.
   */
  protected void refresh() {
    mActivityStore.getHistory(new UserDataStore.ArrayResponse<com.belvarel.medical.models.Activity>() {
      @Override public void onSuccess(ArrayList<com.belvarel.medical.models.Activity> result) {
        if (!isAdded()) return;
        if (result == null) {
          Toast.makeText(getActivity(), getString(R.string.null_return_connection), Toast.LENGTH_LONG)
            .show();
        } else {
          mActivities.clear();
          mActivities.addAll(result);
          mFitnessStore.getHistory(new UserDataStore.ArrayResponse<Fitness>() {
            @Override public void onSuccess(ArrayList<Fitness> result) {
              if (!isAdded()) return;
              if (result == null) {
                Toast.makeText(getActivity(), getString(R.string.null_return_connection), Toast.LENGTH_LONG)
                  .show();
              } else {
                mFitnessEntries.clear();
                mFitnessEntries.addAll(result);
                // Sorting and then reversing puts the greatest entry by Fitness's natural order at
                // index 0. showCard matches an activity by that entry's date.
                if (mFitnessEntries.size() > 0) {
                  Collections.sort(mFitnessEntries);
                  Collections.reverse(mFitnessEntries);
                }

                // Only the entries that getWeeksFitnesses picks with the profile feed the totals
                // shown in the grid.
                ArrayList<Fitness> newResult = FitnessSum.getWeeksFitnesses(mUserProfile, mFitnessEntries);
                ArrayList<FitnessSum> fSums =
                    FitnessSum.sumTimesAndDistancesByType(mUserProfile, newResult);
                if (fSums.size() > 0) {
                  Collections.sort(fSums);
                  Collections.reverse(fSums);
                }
                // The steps total goes in at index 0, ahead of the sorted fitness sums, and only
                // when there is at least one activity.
                if (mActivities.size() > 0) {
                  ArrayList<com.belvarel.medical.models.Activity> weekSteps =
                      com.belvarel.medical.models.Activity.getWeeksSteps(mUserProfile, mActivities);
                  fSums.add(0, FitnessSum.sumWeeksSteps(mUserProfile, weekSteps));
                }
                ArrayList<FitnessSum> subFSums = fSums;
                // With 5 or more sums, the grid gets indexes 0 to 2, which is 3 cells. With
                // exactly 4 sums, all 4 are kept. For example, 6 sums give 3 cells and 4 sums give
                // 4 cells.
                if (fSums.size() > 4) {
                  subFSums = new ArrayList<FitnessSum>(fSums.subList(0, 3));
                }
                mGoalsAdapter = new ActivityAdapter(getActivity(), subFSums);

                // Code for other list
                ArrayList<Tracker> entries = new ArrayList<Tracker>();
                // Activities and fitness entries are merged as Trackers and ordered the same
                // sort-then-reverse way before the day sums are computed.
                entries.addAll(mActivities);
                entries.addAll(mFitnessEntries);
                Collections.sort(entries);
                Collections.reverse(entries);

                ArrayList<FitnessSum.DaySums> result2 = FitnessSum.getDailySums(mUserProfile, entries);
                if (result2.size() > 0) {
                  // Only the first day from getDailySums is shown. It is keyed by exactly the
                  // types in the grid, so the list row follows the grid's types and order. A type
                  // with no value that day maps to null.
                  FitnessSum.DaySums sums = result2.get(0);
                  FitnessSum.DaySums newDaySums = new FitnessSum.DaySums();
                  newDaySums.date = sums.date; // We just want the first day
                  newDaySums.sums = new HashMap<String, Double>();
                  ArrayList<String> keys = new ArrayList<String>();
                  for (FitnessSum sum : subFSums) {
                    newDaySums.sums.put(sum.type, sums.sums.get(sum.type));
                    keys.add(sum.type);
                  }

                  // The list is refilled in place rather than replaced, so an older adapter that
                  // still holds mDaySums sees the new row.
                  mDaySums.clear();
                  mDaySums.add(newDaySums);

                  mSumsAdapter = new ActivityHistoryAdapter(getActivity(), keys, mDaySums, mUserProfile);
                  mSumsListView.setAdapter(mSumsAdapter);
                }

                // This runs even when both lists are empty, so that showCard can switch the card
                // to its intro state.
                showCard(mActivities, mFitnessEntries, subFSums);
              }
            }
          });
        }
      }
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // This handles any finished child screen that returns data, whatever its request or result
    // code. super is called only when data is non-null.
    if (data != null) {
      // hasExtra is checked first, so a missing type never reaches equals here. A deleted goal is
      // handled by fetching all goals again.
      if (data.hasExtra("type") && data.getStringExtra("type").equals("deleted_goal")) {
        HTTPService.getActivityGoals(mActivity, mUserProfile, mBus);
      } else {
        // The goal number falls back to 100 when the extra is absent. Types other than Walk, Run
        // and Bike are ignored.
        int goalNumber = data.getIntExtra("goal", 100);
        String unit = data.getStringExtra("unit");
        String type = data.getStringExtra("type");
        if (type.equals("Walk")) {
          ActivityWalkGoal goal = new ActivityWalkGoal(goalNumber, unit);
          // Each save callback keeps the returned value, cast to int, as the new goal, so 2.7
          // becomes 2. It then posts a one-item event of its type, which getGoalsFromBus handles
          // like a fetched list.
          mActivityStore.addActivityWalkGoal(goal, new UserDataStore.ObjectResponse<ActivityWalkGoal>() {
            @Override public void onSuccess(ActivityWalkGoal result) {
              Toast.makeText(getActivity(), "Saved", Toast.LENGTH_LONG).show();
              mWalkGoal = (int) result.getValue();
              ArrayList<ActivityWalkGoal> goals = new ArrayList<ActivityWalkGoal>();
              goals.add(result);
              mBus.post(new ActivityGoalEvent(goals, ActivityGoalEvent.GoalType.WALK));
            }
          });
        } else if (type.equals("Run")) {
          ActivityRunGoal goal = new ActivityRunGoal(goalNumber, unit);
          mActivityStore.addActivityRunGoal(goal, new UserDataStore.ObjectResponse<ActivityRunGoal>() {
            @Override public void onSuccess(ActivityRunGoal result) {
              Toast.makeText(getActivity(), "Saved", Toast.LENGTH_LONG).show();
              mRunGoal = (int) result.getValue();
              ArrayList<ActivityRunGoal> goals = new ArrayList<ActivityRunGoal>();
              goals.add(result);
              mBus.post(new ActivityGoalEvent(goals, ActivityGoalEvent.GoalType.RUN));
            }
          });
        } else if (type.equals("Bike")) {
          ActivityBikeGoal goal = new ActivityBikeGoal(goalNumber, unit);
          mActivityStore.addActivityBikeGoal(goal, new UserDataStore.ObjectResponse<ActivityBikeGoal>() {
            @Override public void onSuccess(ActivityBikeGoal result) {
              Toast.makeText(getActivity(), "Saved", Toast.LENGTH_LONG).show();
              mBikeGoal = (int) result.getValue();
              ArrayList<ActivityBikeGoal> goals = new ArrayList<ActivityBikeGoal>();
              goals.add(result);
              mBus.post(new ActivityGoalEvent(goals, ActivityGoalEvent.GoalType.BIKE));
            }
          });
        }
      }

      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  /**
   * Both connect buttons open the same connect screen, tagged with where they came from. History
   * opens the report screen for the activity tracker type.
   */
  @Override public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.connect_button:
        startActivity(new Intent(getActivity(), ValidicMarketActivity.class).putExtra("from", "Activity Tracker"));
        break;
      case R.id.connect_small:
        startActivity(new Intent(getActivity(), ValidicMarketActivity.class).putExtra("from", "Activity Tracker"));
        break;
      case R.id.history:
        startActivity(new Intent(getActivity(), TrackerReportActivity.class).putExtra("TRACKER_TYPE",
            TrackerReportActivity.ACTIVITY));
        break;
    }

  }

  /**
   * The event's list is reversed in place, so the goal used is the last element as posted: from
   * [a, b, c], c is used. Other subscribers of the same event also see the list reversed. An empty
   * list sets the goal to 0, which the grid shows as the set-goal prompt.
   */
  @Subscribe public void getGoalsFromBus(ActivityGoalEvent activityGoalEvent) {
    Collections.reverse(activityGoalEvent.activityGoals);
    boolean hasAtLeastOne = activityGoalEvent.activityGoals.size() > 0;
    switch (activityGoalEvent.type) {
      case WALK:
        mWalkGoal = (int) (hasAtLeastOne ? activityGoalEvent.activityGoals.get(0).getValue() : 0);
        break;
      case RUN:
        mRunGoal = (int) (hasAtLeastOne ? activityGoalEvent.activityGoals.get(0).getValue() : 0);
        break;
      case BIKE:
        mBikeGoal = (int) (hasAtLeastOne ? activityGoalEvent.activityGoals.get(0).getValue() : 0);
        break;
    }
    // The adapter exists only after a successful refresh. Goals that arrive before then are
    // stored, and the grid picks them up when it is built.
    if (mGoalsAdapter != null) {
      mGoalsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Returns the first activity whose date equals date, with null matching null through ==. When
   * nothing matches, it returns a new empty Activity, never null.
   */
  private com.belvarel.medical.models.Activity getActivityByDate(Date date, ArrayList<com.belvarel.medical.models.Activity> activities) {
    com.belvarel.medical.models.Activity activity = new com.belvarel.medical.models.Activity();
    for (com.belvarel.medical.models.Activity a : activities) {
      if (a.getDate() == date || (date != null && date.equals(a.getDate()))) {
        activity = a;
        break;
      }
    }

    return activity;
  }

  /**
   * Called on each successful refresh. With no activities and no fitness entries, it shows the
   * intro image, the empty text and the large connect button. Otherwise it shows the list, the
   * history and small connect buttons and the grid, and requests the goals again.
   */
  private void showCard(ArrayList<com.belvarel.medical.models.Activity> activities, ArrayList<Fitness> fitnessEntries,
                        ArrayList<FitnessSum> summedFitnesses) {
    if (activities.size() <= 0 && fitnessEntries.size() <= 0) {
      mSumsListView.setVisibility(View.GONE);
      mHistoryButton.setVisibility(View.INVISIBLE);
      mConnectButton.setVisibility(View.VISIBLE);
      mGoalsText.setVisibility(View.GONE);
      mSmallConnectButton.setVisibility(View.GONE);

      BitmapFactory.Options options = new BitmapFactory.Options();
      // inPurgeable lets the platform reclaim the intro bitmap's pixel memory when it needs to.
      options.inPurgeable = true;
      Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tracker_intro_activity, options);
      mIntro.setImageBitmap(bmp);
      mIntro.setVisibility(View.VISIBLE);
      mEmptyText.setVisibility(View.VISIBLE);
    } else {
      mSumsListView.setVisibility(View.VISIBLE);
      mIntro.setVisibility(View.GONE);
      mEmptyText.setVisibility(View.GONE);
      mHistoryButton.setVisibility(View.VISIBLE);
      mConnectButton.setVisibility(View.INVISIBLE);
      mSmallConnectButton.setVisibility(View.VISIBLE);
      mGoalsText.setVisibility(View.INVISIBLE);
      // mLastActivity becomes the activity dated like the first fitness entry, or an empty
      // Activity when none matches. With no fitness entries, it becomes the last activity. Here
      // activities is mActivities, so the index is valid.
      if (activities.size() > 0) {
        if (fitnessEntries.size() > 0) {
          mLastActivity = getActivityByDate(fitnessEntries.get(0).getDate(), mActivities);
        } else {
          mLastActivity = mActivities.get(activities.size() - 1);
        }
      }
      mActivityGrid.setAdapter(mGoalsAdapter);
      HTTPService.getActivityGoals(mActivity, mUserProfile, mBus);
    }
  }

  /**
   * The grid reads the fragment's goal fields and profile directly, so calling
   * notifyDataSetChanged after a goal change is enough to redraw the buttons. mSums is held by
   * reference, not copied.
   */
  class ActivityAdapter extends BaseAdapter {
    private final LayoutInflater mLayoutInflater;
    private final ArrayList<FitnessSum> mSums;
    private final Context mContext;
    private GoalsFragment.OnFragmentInteractionListener mGoalListener;

    public ActivityAdapter(Context context, ArrayList<FitnessSum> sums) {
      mContext = context;
      mSums = sums;
      mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override public int getCount() {
      return mSums.size();
    }

    @Override public FitnessSum getItem(int i) {
      return mSums.get(i);
    }

    @Override public long getItemId(int i) {
      return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {

      final FitnessSum sum = mSums.get(i);
      ViewHolder viewHolder;
      // A recycled cell reuses the holder stored in its tag. The tag is set at the end, so new and
      // reused cells take the same path.
      if (view == null) {
        view = mLayoutInflater.inflate(R.layout.activity_cell, viewGroup, false);
        viewHolder = new ViewHolder(view);
      } else {
        viewHolder = (ViewHolder) view.getTag();
      }

      // Walk is counted in steps. Other types use km from 1 km upward and meters below that in
      // metric, or miles otherwise. For example, 0.8 km in metric is labelled meters.
      final String measure;
      if (sum.type.equals("Walk")) {
        measure = getString(R.string.steps).toLowerCase();
      } else if (mUserProfile.isMetric()) {
        if (sum.getDistanceInKilometers() >= 1.0) {
          measure = getString(R.string.km);
        } else {
          measure = getString(R.string.meters);
        }
      } else {
        measure = getString(R.string.miles);
      }

      // Only Run, Walk and Bike cells show the goal button and get click listeners. The cell and
      // the button both open the same editor.
      if (sum.type.equals("Run") || sum.type.equals("Walk") || sum.type.equals("Bike")) {
        final String locMeasure = measure;
        viewHolder.button.setVisibility(View.VISIBLE);
        viewHolder.cell.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            clickHelper(sum.type, locMeasure);
          }
        });
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            clickHelper(sum.type, locMeasure);
          }
        });
      }

      // A goal of 0 counts as unset and shows the set-goal text. Otherwise goal_text is formatted
      // with the whole-number goal.
      if (sum.type.equals("Run") && mRunGoal != 0) {
        viewHolder.button.setText(String.format(getString(R.string.goal_text), mRunGoal));
      } else if (sum.type.equals("Walk") && mWalkGoal != 0) {
        viewHolder.button.setText(String.format(getString(R.string.goal_text), mWalkGoal));
      } else if (sum.type.equals("Bike") && mBikeGoal != 0) {
        viewHolder.button.setText(String.format(getString(R.string.goal_text), mBikeGoal));
      } else {
        viewHolder.button.setText(mContext.getResources().getString(R.string.set_goal));
      }

      viewHolder.title.setText(sum.type);
      viewHolder.subText.setText(measure);
      if (sum.type.equals("Walk")) {
        viewHolder.text.setText(String.valueOf(sum.steps));
      } else {
        viewHolder.text.setText(sum.getFormattedDistance());
      }

      view.setTag(viewHolder);
      return view;
    }

    /**
     * Sends the current goal as MEASURE when it is above 0, and otherwise the unit label from
     * getView. For example, Run with goal 5 sends "5", and Run with no goal sends the km, meters
     * or miles label. The editor's answer comes back through onActivityResult.
     */
    private void clickHelper(String type, String measure) {
      String measureParam;
      if (type.equals("Run") && mRunGoal > 0) {
        measureParam = String.valueOf(mRunGoal);
      } else if (type.equals("Walk") && mWalkGoal > 0) {
        measureParam = String.valueOf(mWalkGoal);
      } else if (type.equals("Bike") && mBikeGoal > 0) {
        measureParam = String.valueOf(mBikeGoal);
      } else {
        measureParam = measure;
      }
      startActivityForResult(new Intent(getActivity(), AddActivityGoal.class)
              .putExtra("TYPE", type)
              .putExtra("MEASURE", measureParam),
          ADD_ACTIVITY_GOAL);
    }

    class ViewHolder {
      @InjectView(R.id.activity_cell) LinearLayout cell;
      @InjectView(R.id.title) TextView title;
      @InjectView(R.id.text) TextView text;
      @InjectView(R.id.sub_text) TextView subText;
      @InjectView(R.id.add_goal) Button button;
      @InjectView(R.id.circle) CircleView circle;

      /**
       * Each inflated cell builds one holder, and the views are looked up inside that cell only.
       */
      private ViewHolder(View view) {
        ButterKnife.inject(this, view);
      }
    }
  }
}
