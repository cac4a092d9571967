/*
 * Callbacks a workout list can receive. WorkoutOverViewFragment forwards onActivityDetail to its
 * child list only when that child implements this interface.
 */
package com.JaldaTor.transform905009.workouts;

import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

/**
 * This allows to implements your own WorkoutOverViewListListener to receives events
 */

public interface WorkoutOverViewListListeners {

    void onWeeklyProgress(int week);

    void onActivityDetail(int weekOfProgram, WorkoutDetail workoutDetail, WorkoutDetail workoutDetail1);

    void onWorkout(int week, DayOfProgram selectedDay);

    void onAccelerator(int week, DayOfProgram selectedDay);

    void onWorkoutNew(int week, DayOfProgram selectedDay);

    void onAcceleratorNew(int week, DayOfProgram selectedDay);
}
