/*
 * Contract for loading a program's workouts and reporting the current program's type flags, bound
 * to a WorkoutView through BasePresenter.
 */
package com.JaldaTor.transform905009.workouts.presenter;

import com.JaldaTor.transform905009.me.presenter.BasePresenter;

public interface WorkoutPresenter extends BasePresenter<WorkoutView> {
    void getWorkouts();
    boolean isWeightLose();
    boolean isDanceProgram();
    String isVideoId();
    boolean isYogaProgram();

    boolean isNewProgram();
}
