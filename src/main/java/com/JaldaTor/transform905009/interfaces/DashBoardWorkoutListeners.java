/*
 * Dashboard workout callbacks: four pass a year index with the clicked DayOfProgram, and one
 * passes a new workout title.
 */
package com.JaldaTor.transform905009.interfaces;

import com.JaldaTor.transform905009.model.workouts.DayOfProgram;

public interface DashBoardWorkoutListeners {

    void onCongratulation(int year_idx, DayOfProgram clickedDay);


    void onWorkout(int year_idx, DayOfProgram clickedDay);

    void onWorkoutTitleUpdate(String name);

    void onAccelerator(int year_idx, DayOfProgram clickedDay);

    void onProgress(int year_idx, DayOfProgram data);

}
