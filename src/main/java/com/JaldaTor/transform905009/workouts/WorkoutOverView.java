/*
 * Base type for workout overview pages: each subclass must accept a program level, a program
 * array, a week and a generic workout through updateWorkouts.
 */
package com.JaldaTor.transform905009.workouts;

import com.JaldaTor.transform905009.me.MeBaseFragment;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;

public abstract class WorkoutOverView extends MeBaseFragment {
    abstract void updateWorkouts(int programLevel, int[] program, WeekOfProgram week,WorkoutDetail genricWorkout);
}
