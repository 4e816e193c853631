/*
 * Carries a list of activity goals tagged with the goal type they belong to (walk, bike or run);
 * the list reference is kept, not copied.
 */
package com.belvarel.events;

import com.belvarel.medical.models.ActivityGoal;

import java.util.ArrayList;

public class ActivityGoalEvent {

    public GoalType type;
    public ArrayList<? extends ActivityGoal> activityGoals;

    public ActivityGoalEvent(ArrayList<? extends ActivityGoal> goals, GoalType type){
        this.type = type;
        this.activityGoals = goals;
    }

    public enum GoalType{
        WALK, BIKE, RUN;
    }
}
