/*
 * Single callback that asks a listener to advance to the next workout.
 */
package com.JaldaTor.transform905009.workouts.timers;

public interface DanceWorkoutViewListener {
    void setNextWorkout();
}
