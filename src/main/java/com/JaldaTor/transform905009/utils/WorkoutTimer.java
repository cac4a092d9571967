/*
 * Base countdown for workouts with empty onTick and onFinish, so subclasses override only what
 * they need. The nested Helper converts remaining and elapsed times.
 */
package com.JaldaTor.transform905009.utils;

public abstract class WorkoutTimer extends CountDownTimer {
    public WorkoutTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public static class Helper{
        public static int milliToSec(long milli){
            // The division is on longs, so the fraction is dropped before rounding: 1999 ms gives
            // 1.
            return Math.round(milli / (long) 1000);
        }

        /**
         * Elapsed whole seconds are the total minus the remaining time: 60000 total and 45500
         * remaining give 14.
         */
        public static int timeCompleted(long totalWorkoutDuration, long duration){
            return (int) ((totalWorkoutDuration - duration) / 1000);
        }
        public static long timeCompletedMillis(long totalWorkoutDuration, long duration){
            return ((totalWorkoutDuration - duration));

        }
    }

    @Override
    public void onTick(long l) {}

    @Override
    public void onFinish() {}
}
