/*
 * Runs the goals step of onboarding: it shows the goals supplied by the hosting activity in a grid
 * inside a sliding panel, and turns each chosen goal into a removable row in a linear layout.
 * Tapping the blank goal expands the panel. Tapping a grid cell fills in the goal text, hides the
 * panel, marks the goal selected through the adapter and adds a row; for weight goals a number
 * picker opens after a short delay to choose a value first. Each row's delete button returns its
 * goal to the grid, and the activity-owned list carries the selection flags that
 * setSelectedGoalsList reads to rebuild rows.
 */
package com.belvarel.medical.onboarding;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Categorizable;
import com.belvarel.medical.models.Goal;
import com.belvarel.medical.models.Interest;
import com.belvarel.services.mixpanel.MixpanelService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Activities that use this fragment must implement the
 * {@link GoalsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class GoalsFragment extends Fragment {

    @InjectView(R.id.goals)
    LinearLayout mGoalsLayout;
    @InjectView(R.id.blank_goal)
    TextView mBlankGoal;
    @InjectView(R.id.filler_goal)
    TextView mFillerGoal;
    @InjectView(R.id.weight_picker)
    NumberPicker mWeightPicker;
    @InjectView(R.id.done)
    TextView mWeightDone;
    @InjectView(R.id.goal_grid) GridView mGoalsView;

    /**
     * Set in onAttach and cleared in onDetach. onCreateView and every click handler use it without
     * a null check, so they rely on the fragment being attached.
     */
    private OnFragmentInteractionListener mListener;
    SlidingUpPanelLayout mBaseLayout;
    private Activity mActivity;
    /**
     * The activity's list from getGoals, the same object the adapter wraps, so a grid position
     * indexes both.
     */
    private ArrayList<Categorizable> mGoals;
    private MixpanelService mMixpanelService;
    /**
     * Each added row appends its goal here and then tags its text view with the last entry.
     * Nothing in this class removes entries.
     */
    private ArrayList<Categorizable> mTempGoals = new ArrayList<>();
    private GoalsAdapter mGoalsAdapter;

    public static GoalsFragment newInstance() {
        GoalsFragment fragment = new GoalsFragment();
        return fragment;
    }

    public GoalsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // onAttach has already run by this point in the fragment lifecycle, so mListener is the
        // host activity.
        mGoals = mListener.getGoals();
        mMixpanelService = mListener.getMixpanelService();
        mMixpanelService.trackOnboardingScreenView("Goals - Onboarding");
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_goals, container, false);

        mBaseLayout = ((SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout));
        mBaseLayout.setDragView(rootView.findViewById(R.id.drag_vortex));
        // The panel starts hidden and is expanded only by the blank-goal tap or by the weight
        // picker.
        mBaseLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        // Injection must come before any use of the annotated fields, such as mFillerGoal on the
        // next line.
        ButterKnife.inject(this, rootView);
        // Captured before any goal changes the text, so each finished selection can restore this
        // prefix.
        final CharSequence defaultFiller = mFillerGoal.getText();
        final LayoutInflater layoutInflater = inflater;
        mGoalsAdapter = new GoalsAdapter(mActivity, mGoals);
        mGoalsView.setAdapter(mGoalsAdapter);
        mGoalsView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.onboard_gradient));
        mBaseLayout.setCoveredFadeColor(mActivity.getResources().getColor(android.R.color.transparent));

        mBaseLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelCollapsed(View panel) {
            }

            @Override
            public void onPanelExpanded(View panel) {
            }

            @Override
            public void onPanelAnchored(View panel) {
            }

            @Override
            public void onPanelHidden(View panel) {

            }
        });

        mBlankGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count includes hidden, already selected goals, so this only checks that the
                // list is not empty. The blank goal then stays unclickable until a grid selection
                // turns it back on.
                if(mGoalsAdapter.getCount() > 0) {
                    mBaseLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    mBlankGoal.setClickable(false);
                }
            }
        });

        mGoalsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The cast assumes every entry the activity supplies is a Goal; any other
                // Categorizable throws ClassCastException here.
                final Goal goal = (Goal) mGoals.get(position);
                // The shared filler view shows the picked goal text while the row is built, and is
                // reset to defaultFiller afterwards.
                mFillerGoal.setText(goal.goal);
                mBaseLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                goal.setSelected(true);
                final LinearLayout newGoalFrame = (LinearLayout) layoutInflater.inflate(R.layout.goal_frame, null, false);
                final TextView fillerGoal = (TextView) newGoalFrame.findViewById(R.id.filler_goal);
                final TextView deleteButton = (TextView) newGoalFrame.findViewById(R.id.delete);
                final Categorizable interest = mGoalsAdapter.getItem(position);
                mTempGoals.add(interest);

                // Sets the selected flag again, which hides the cell, then notifies onGoalSelect
                // and refreshes the grid.
                mGoalsAdapter.removeCategory(position);
                if(goal.isWeightRelated()) {
                    // The picker opens 500 ms later. The task cancels its own timer, so the
                    // timer's thread ends after this single run.
                    final Timer timer = new Timer();
                    TimerTask refresher = new TimerTask() {

                        @Override
                        public void run() {
                            timer.cancel();
                            // A TimerTask runs on the timer's background thread, so the view
                            // changes are posted to the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mGoalsView.setVisibility(View.GONE);
                                    mWeightPicker.setVisibility(View.VISIBLE);
                                    mWeightPicker.setMinValue(0);
                                    // The picker's index range covers the goal's selection labels;
                                    // for example, three labels give values 0 to 2, each shown as
                                    // its label.
                                    mWeightPicker.setMaxValue(goal.getSelections().length - 1);
                                    mWeightPicker.setDisplayedValues(goal.getSelections());
                                    mWeightPicker.setWrapSelectorWheel(true);
                                    mBaseLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                                    mWeightDone.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v1) {
                                            int currValue = mWeightPicker.getValue();
                                            String weight = goal.getSelections()[currValue];
                                            // The chosen label is appended to the goal text still
                                            // in mFillerGoal. That combined string, not just the
                                            // weight, goes to onWeightGoalSelect and into the row.
                                            String newFiller = mFillerGoal.getText().toString() + weight;
                                            mFillerGoal.setText(newFiller);
                                            mListener.onWeightGoalSelect(newFiller);
                                            fillerGoal.setPadding(dpToPx(120), 0, 3, 0);
                                            fillerGoal.setTextSize(12);
                                            fillerGoal.setText(newFiller);
                                            fillerGoal.setTag(mTempGoals.get(mTempGoals.size() - 1));
                                            mFillerGoal.setText(defaultFiller);
                                            // Index 2 places the newest row right after the first
                                            // two children of the goals layout, above rows added
                                            // earlier. The layout needs at least two children, or
                                            // addView throws.
                                            mGoalsLayout.addView(newGoalFrame, 2);
                                            mBaseLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                                            mGoalsView.setVisibility(View.VISIBLE);
                                            mWeightPicker.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                        }
                    };
                    timer.schedule(refresher, 500);
                } else {
                    // A goal that is not weight-related gets its row at once, copying the goal
                    // text that was just put in mFillerGoal.
                    fillerGoal.setTextSize(16);
                    fillerGoal.setPadding(dpToPx(120), 0, 3, 0);
                    fillerGoal.setText(mFillerGoal.getText());
                    fillerGoal.setTag(mTempGoals.get(mTempGoals.size() - 1));
                    mFillerGoal.setText(defaultFiller);
                    mGoalsLayout.addView(newGoalFrame, 2);
                }
                // Turns back on the blank goal that was made unclickable when the panel opened.
                mBlankGoal.setClickable(true);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unselects the goal so its cell reappears and reports onGoalDeselect
                        // through the adapter, then drops the row. Goals whose name contains
                        // "weight" also clear the weight goal.
                        mGoalsAdapter.addCategory(position);
                        mGoalsLayout.removeView(newGoalFrame);
                        if (interest.getName().contains("weight")) {
                            mListener.onWeightGoalDeselect();
                        }
                        mListener.onGoalDeselect(position);
                    }
                });


            }
        });
        // Rows for goals already flagged selected in the shared list are rebuilt each time the
        // view is created.
        setSelectedGoalsList();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here at once, with a message
            // naming that host.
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

    private ArrayList<Interest> getConditions() {
        ArrayList<Interest> conditions = new ArrayList<Interest>();
        return conditions;
    }

    private int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        // Converts using the horizontal physical dpi over the 160 dpi baseline; for example, at an
        // xdpi of 320, 120 dp becomes 240 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Rebuilds one row for a goal that is already selected, without touching its flag, using the
     * goal's own text rather than mFillerGoal. position is the goal's index in mGoals, which
     * delete uses to unselect it.
     */
    private void setSelectedGoalRow(Categorizable interest, final int position) {
        final Goal goal = (Goal) interest;

        final LinearLayout newGoalFrame = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.goal_frame, null, false);
        final TextView fillerGoal = (TextView) newGoalFrame.findViewById(R.id.filler_goal);
        mTempGoals.add(interest);
        final TextView deleteButton = (TextView) newGoalFrame.findViewById(R.id.delete);
        if (goal.isWeightRelated()) {
            // The listener's current weight goal is shown without its sign; for example, -15 shows
            // as the goal text followed by "15 pounds".
            String weight = String.valueOf(Math.abs(mListener.getCurrWeightGoal()));
            String s = mFillerGoal.getText().toString() + weight;
            fillerGoal.setPadding(dpToPx(120), 0, 3, 0);
            fillerGoal.setTextSize(16);
            fillerGoal.setText(goal.goal + " " + weight + " pounds");
            fillerGoal.setTag(mTempGoals.get(mTempGoals.size()-1));
            mGoalsLayout.addView(newGoalFrame, 2);
            mBaseLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            mGoalsView.setVisibility(View.VISIBLE);
            mWeightPicker.setVisibility(View.GONE);
        } else {
            fillerGoal.setTextSize(16);
            fillerGoal.setPadding(dpToPx(120), 0, 3, 0);
            fillerGoal.setText(goal.goal);
            fillerGoal.setTag(mTempGoals.get(mTempGoals.size()-1));
            mGoalsLayout.addView(newGoalFrame, 2);
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This delete path does not call onGoalDeselect itself; addCategory still reports
                // it through the adapter.
                mGoalsAdapter.addCategory(position);
                mGoalsLayout.removeView(newGoalFrame);
                if(goal.name.contains("weight")) {
                    mListener.onWeightGoalDeselect();
                }
            }
        });

    }

    private void setSelectedGoalsList() {
        // Counts every goal, not only the selected ones, so it stays equal to the list index the
        // adapter uses.
        int position = 0;
        for (Categorizable interest : mGoals) {
            if (interest.isSelected()) {
                setSelectedGoalRow(interest, position);
            }
            position++;
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        ArrayList<Categorizable> getGoals();

        void onGoalSelect(int position);

        void onGoalDeselect(int position);

        /**
         * Receives the whole row text with the picked weight label appended.
         */
        void onWeightGoalSelect(String currWeightGoal);

        void onWeightGoalDeselect();

        /**
         * The value may be negative; rebuilt rows display its absolute value.
         */
        int getCurrWeightGoal();

        MixpanelService getMixpanelService();
    }

}
