package com.JaldaTor.transform905009.workouts;

import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

/**
 * This allows to implements your own workout overview listener to receives events
 * It is the interface communication between @WorkoutOverViewFragment and @WorkoutOverView
 */

public interface WorkoutOverViewListeners_ {
    /**
     * This allows to update the week inside the week list
     * when we change week
     * @param pos notify dataset change for the changes
     */
    void updateWeeks(int pos);

    /**
     * The overview forwards this to its child list when that child implements
     * WorkoutOverViewListListeners.
     */
    void onActivityDetail(int week, WorkoutDetail workoutDetail, WorkoutDetail warmUpWorkoutDetail);
}
