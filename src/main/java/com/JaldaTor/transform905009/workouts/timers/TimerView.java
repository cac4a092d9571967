/*
 * Callbacks that the Tabata and warm-up fragments implement for countdown phases, ticks and the
 * finish tap.
 */
package com.JaldaTor.transform905009.workouts.timers;

public interface TimerView {

    void onStartTimerFinish();

    void onStartTimerStart();

    void RestTimerFinish();

    void onFullTimerFinish();

    void onFullTimerTick(long millisUntilFinished);

    void tapOnFinish();
}
