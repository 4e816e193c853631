/*
 * Shows a grid of quick-add tiles, one per Action constant, and opens the matching entry screen
 * when a tile's icon is tapped. onCreate reads the injected persistence and bus, loads the user
 * profile, registers on the bus and turns every Action into an Entry with resolved text and icon.
 * onCreateView binds the list view and attaches a TrackerEntryAdapter set to three columns. The
 * adapter shares the fragment's mEntries list by reference. The tap handlers read mUserProfile for
 * the metric flag.
 */
package com.belvarel.medical.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.AxialBaseFragment;
import com.belvarel.common.ui.ListAsGridBaseAdapter;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.cardio.AddCardioActivity;
import com.belvarel.medical.tracker.glucose.AddGlucoseActivity;
import com.belvarel.medical.tracker.headache.AddHeadacheActivity;
import com.belvarel.medical.tracker.health_journal.AddHealthEventActivity;
import com.belvarel.medical.tracker.medication.MedicationSuggestionActivity;
import com.belvarel.medical.tracker.mood.AddMoodActivity;
import com.belvarel.medical.tracker.weight.AddWeightActivity;
import com.squareup.otto.Bus;

import java.util.ArrayList;

import javax.inject.Inject;

public class TrackerEntryGridFragment extends AxialBaseFragment {

  /**
   * Request code given to each startActivityForResult call below, whichever screen is opened.
   */
  private static final int ADD_WEIGHT = 1;
  /**
   * Set in onCreate; Entry's constructor reads resources through it, so no Entry can be built
   * before that assignment.
   */
  private Activity mActivity;
  @Inject Bus mBus;
  /**
   * Null until ButterKnife.inject runs in onCreateView.
   */
  @InjectView(R.id.entry_grid) ListView mEntryGrid;
  @Inject SharedPersistence mPersistence;

  private TrackerEntryAdapter mTrackerEntryAdapter;
  /**
   * Filled once in onCreate and handed to the adapter as the same list object, not a copy.
   */
  private ArrayList<Entry> mEntries = new ArrayList<>();
  /**
   * Null before onCreate; the WEIGHT, CARDIO and GLUCOSE handlers call isMetric on it.
   */
  private UserProfile mUserProfile;

  public TrackerEntryGridFragment() {
  }

  public static TrackerEntryGridFragment newInstance() {
    TrackerEntryGridFragment fragment = new TrackerEntryGridFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    mActivity = getActivity();
    // mPersistence must already be injected here, or this call throws on a null field.
    mUserProfile = mPersistence.readDefaultUserProfile();
    mBus.register(this);
    // values() follows declaration order, so the eleven tiles run from MEDICATION to TRAVEL.
    for (Action value : Action.values()) {
      mEntries.add(new Entry(
          value.getCardString(),
          value.getTrackerDrawable(),
          value));
    }

  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater
        .inflate(R.layout.fragment_tracker_entry_grid, container, false);
    // Must run before mEntryGrid is used two lines down.
    ButterKnife.inject(this, rootView);
    mTrackerEntryAdapter = new TrackerEntryAdapter(mActivity, mEntries);
    // Three columns: the eleven entries need four rows, and the last row holds two tiles.
    mTrackerEntryAdapter.setNumColumns(3);
    mEntryGrid.setAdapter(mTrackerEntryAdapter);
    return rootView;

  }

  @Override public void onPause() {
    super.onPause();
    // Stops bus delivery to this fragment once it is paused.
    mBus.unregister(this);
  }

  /**
   * Serves the Entry list as grid cells, each with an icon and a title.
   */
  public class TrackerEntryAdapter extends ListAsGridBaseAdapter {
    private final Context mContext;
    private final ArrayList<Entry> mEntries;
    private final LayoutInflater mLayoutInflater;

    public TrackerEntryAdapter(Context context, ArrayList<Entry> entries) {
      super(context);
      mContext = context;
      mEntries = entries;
      mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override public int getItemCount() {
      return mEntries.size();
    }

    @Override
    public Entry getItem(int position) {
      return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The position doubles as the id; the list is never changed after onCreate.
      return position;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
      final Entry category = mEntries.get(position);
      if (convertView == null) {
        // A recycled convertView is reused; otherwise a new cell is inflated with no parent.
        convertView = mLayoutInflater.inflate(R.layout.tracker_entry_item, null);
      }
      // A new holder binds icon and title by id on every call, even for a recycled view.
      ViewHolder viewHolder = new ViewHolder(convertView);
      viewHolder.title.setText(category.title);
      viewHolder.icon.setImageDrawable(category.icon);
      // Only the icon reacts to taps. The listener is replaced on each bind, so a recycled cell
      // opens the screen for the entry now at that position.
      viewHolder.icon.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View v) {

          switch (category.action) {
            // MEDICATION and TRAVEL use startActivity and expect no result; every other case uses
            // the ADD_WEIGHT request code.
            case MEDICATION:
              startActivity(new Intent(getActivity(), MedicationSuggestionActivity.class));
              break;
            case WEIGHT:
              // Weight, cardio and glucose screens get the profile's metric flag and
              // from_easy_add=true.
              startActivityForResult(new Intent(getActivity(), AddWeightActivity.class)
                  .putExtra("is_metric", mUserProfile.isMetric())
                  .putExtra("from_easy_add", true), ADD_WEIGHT);
              break;
            case CARDIO:
              startActivityForResult(
                  new Intent(getActivity(), AddCardioActivity.class)
                      .putExtra("is_metric", mUserProfile.isMetric())
                      .putExtra("from_easy_add", true),
                  ADD_WEIGHT);
              break;
            case MOOD:
              startActivityForResult(new Intent(getActivity(), AddMoodActivity.class),
                  ADD_WEIGHT);
              break;
            case HEADACHE:
              startActivityForResult(new Intent(getActivity(), AddHeadacheActivity.class),
                  ADD_WEIGHT);
              break;
            case GLUCOSE:
              startActivityForResult(
                  new Intent(getActivity(), AddGlucoseActivity.class)
                      .putExtra("is_metric", mUserProfile.isMetric())
                      .putExtra("from_easy_add", true),
                  ADD_WEIGHT);
              break;
            // The four health-event tiles here open one activity and differ only by the "action"
            // extra, which equals the constant's name.
            case IMMUNIZATION:
              startActivityForResult(
                  new Intent(getActivity(), AddHealthEventActivity.class).putExtra(
                      "action",
                      "IMMUNIZATION"),
                  ADD_WEIGHT);
              break;
            case INJURY:
              startActivityForResult(
                  new Intent(getActivity(), AddHealthEventActivity.class).putExtra(
                      "action",
                      "INJURY"), ADD_WEIGHT);
              break;
            case ILLNESS:
              startActivityForResult(
                  new Intent(getActivity(), AddHealthEventActivity.class).putExtra(
                      "action",
                      "ILLNESS"), ADD_WEIGHT);
              break;
            case LIFESTYLE:
              startActivityForResult(
                  new Intent(getActivity(), AddHealthEventActivity.class).putExtra(
                      "action",
                      "LIFESTYLE"), ADD_WEIGHT);
              break;
            case TRAVEL:
              startActivity(
                  new Intent(getActivity(), AddHealthEventActivity.class).putExtra(
                      "action",
                      "TRAVEL"));
              break;
          }

        }
      });
      // The holder is kept on the view's tag.
      convertView.setTag(viewHolder);
      return convertView;
    }

    class ViewHolder {
      @InjectView(R.id.icon) ImageView icon;
      @InjectView(R.id.title) TextView title;

      private ViewHolder(View view) {
        ButterKnife.inject(this, view);
      }
    }

  }

  /**
   * Resolves an Action's string and drawable ids into display values when it is built.
   */
  class Entry {

    String title;
    Drawable icon;
    Action action;

    public Entry(int title, int iconId, Action action) {
      // Both lookups go through mActivity, so an Entry built before onCreate would throw.
      this.title = mActivity.getResources().getString(title);
      this.icon = mActivity.getResources().getDrawable(iconId);
      this.action = action;
    }
  }

  /**
   * Each constant pairs a card string id with a tile drawable id; declaration order sets the tile
   * order.
   */
  private enum Action {
    MEDICATION(R.string.card_medication, R.drawable.ic_easy_add_medication),
    WEIGHT(R.string.card_weight, R.drawable.ic_easy_add_weight),
    CARDIO(R.string.card_cardio, R.drawable.ic_easy_add_blood_pressure),
    GLUCOSE(R.string.card_gluc, R.drawable.ic_easy_add_glucose),
    HEADACHE(R.string.card_headache, R.drawable.ic_easy_add_headache),
    MOOD(R.string.card_mood, R.drawable.ic_easy_add_mood),
    IMMUNIZATION(R.string.card_immunization, R.drawable.event_immunizations_on),
    ILLNESS(R.string.card_illness, R.drawable.event_illness_on),
    INJURY(R.string.card_injury, R.drawable.event_injury_on),
    LIFESTYLE(R.string.card_lifestyle, R.drawable.event_lifestyle_on),
    TRAVEL(R.string.card_travel, R.drawable.event_travel_on);

    final int trackerDrawableId;
    final int cardStringId;

    /**
     * Parameters come string first, then drawable, the reverse of the field declarations above.
     */
    private Action(int cardStringId, int trackerDrawableId) {
      this.trackerDrawableId = trackerDrawableId;
      this.cardStringId = cardStringId;
    }

    public int getCardString() {
      return cardStringId;
    }

    public int getTrackerDrawable() {
      return trackerDrawableId;
    }
  }

}
