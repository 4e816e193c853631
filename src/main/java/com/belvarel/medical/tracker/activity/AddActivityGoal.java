package com.belvarel.medical.tracker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.Application;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.medical.R;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.network.HTTPService;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.negusoft.holoaccent.activity.AccentActivity;

import javax.inject.Inject;

/**
 * Edits one activity goal and returns it with result code 1 (Activity.RESULT_FIRST_USER), which
 * both saving and deleting use. The "type" extra tells them apart: "deleted_goal" on delete, the
 * goal type name on save.
 */
public class AddActivityGoal extends AccentActivity {

    @Inject
    SharedPersistence mSharedPersistence;

    @InjectView(R.id.goal_label)
    TextView mGoalLabel;

    // Values for the activity goal input - RUN, WALK, BIKE
    @InjectView(R.id.activity_goal)
    AutoCompleteTextView mActivityGoalTextView;

    // Used to hold the goal type and pass it back to the daily goals page
    private String mTypeName;
    private GoalType mType;

    // Used to hold the units of measure and pass it back to the daily goals page
    private String mMeasureType;

    // Used to allow the user to delete the Goal
    @InjectView(R.id.delete_activitygoal)
    Button mDeleteActivityGoalButton;

    private enum GoalType {
        RUN, WALK, BIKE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_add);

        // Views and the object graph are injected before any field is used. mSharedPersistence is
        // read only later, in the delete callback.
        ButterKnife.inject(this);
        ((Application) getApplication()).getObjectGraph().inject(this);

        // The goal type decides which header is shown
        if (getIntent().hasExtra("TYPE")) {
            mTypeName = getIntent().getStringExtra("TYPE");

            if (mTypeName.equals("Run")) {
                mType = GoalType.RUN;
                mGoalLabel.setText(R.string.running_goal_header);
            } else if (mTypeName.equals("Walk")) {
                mType = GoalType.WALK;
                mGoalLabel.setText(R.string.walking_goal_header);
            } else if (mTypeName.equals("Bike")) {
                mType = GoalType.BIKE;
                mGoalLabel.setText(R.string.biking_goal_header);
            }
        }

        if (getIntent().hasExtra("MEASURE")) {
            mMeasureType = getIntent().getStringExtra("MEASURE");
        }

        mDeleteActivityGoalButton.setVisibility(View.VISIBLE);

        mDeleteActivityGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs the TYPE extra, since mTypeName is lowercased here. On failure the error
                // is printed, a message is shown and the screen stays open.
                HTTPService.deleteGoals(mTypeName.toLowerCase(), AddActivityGoal.this, mSharedPersistence.readDefaultUserProfile(), new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(AddActivityGoal.this, "Could not delete goal", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i("DELETE:", result.toString());
                            // Sending the delete action on the intent to close this goal
                            Intent i = new Intent()
                                    .putExtra("type", "deleted_goal");
                            setResult(1, i);
                            finish();
                        }
                    }
                });
            }
        });

        // MEASURE is required and is used as a format pattern with no arguments, so it must not
        // contain format specifiers.
        mActivityGoalTextView.setHint(String.format(mMeasureType));
        mActivityGoalTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions, so it is checked before reading the key code.
                // Enter and Done both save and close. Returning false lets the widget run its
                // default handling as well.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // If they hit the Enter key, we pass on the completed goal and shutdown
                    setActivityGoalToResult();
                    AddActivityGoal.this.finish();
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    setActivityGoalToResult();
                    AddActivityGoal.this.finish();
                }

                return false;
            }
        });

        ((TextView)findViewById(R.id.title)).setText(R.string.activity);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user hits the "back" arrow, we don't set a result, just force the
                // soft keyboard to close
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mActivityGoalTextView.getWindowToken(), 0);

                AddActivityGoal.this.finish();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActivityGoalToResult();
                AddActivityGoal.this.finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_activity_goal, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves just like the save button, and the key is still passed on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            setActivityGoalToResult();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty or non-integer text throws NumberFormatException, which is caught. No result is then
     * set, so the caller sees any result set earlier, or a cancel if none was.
     */
    private void setActivityGoalToResult() {

        try {
            int activityGoal = Integer.parseInt(String.valueOf(mActivityGoalTextView.getText()));

            // Sending the goal and type back to the daily goals screen
            Intent i = new Intent()
                    .putExtra("goal", activityGoal)
                    .putExtra("unit", mMeasureType)
                    .putExtra("type", mTypeName);

            setResult(1, i);

        } catch ( NumberFormatException e ) {
            e.printStackTrace();
        }

    }
}
