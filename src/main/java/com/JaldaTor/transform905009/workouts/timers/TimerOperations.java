/*
 * Callbacks through which a timer fragment drives its parent. The timer fragments cast their
 * parent fragment to this type and call it when timers start or finish, to play videos, to update
 * the movement list, and to hand over the finished section's metrics.
 */
package com.JaldaTor.transform905009.workouts.timers;

import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;

public interface TimerOperations {
    void initStateBeforeStart();

    void onExerciseFinish();

    void onFinishSection(DailyWorkoutMetrics workoutMetric);

    void onStartWorkout();

    void onFinishWarmUps();

    void onStartTimerFinish();

    void onStartTimerStart();

    void playVideo(int index);

    void updateMovementList(int previous, int current);

    void updateMovementList(int previous, int current, boolean changeStatus);

    void setListClickEnable(boolean enabled, boolean iteratorPre);

    public void onModifyClick();

    public void onIntensityClick();

    public void onRestTime();

    public void onResumeTimer();

    public void onPauseTimer();

    public void updateRestTimerView();

    void onIntensityChanged(boolean intensity);

    void onFullTimerFinish();
}
