/*
 * Runs an ascending stepladder section. A fixed time counts down while each tap adds the section's
 * increment step to a running total, and that total is written into the section's first metric
 * when the section finishes. The parent fragment must implement TimerOperations; it is looked up
 * in initBeforeView and receives the start-timer, finish and video events. Each tick updates the
 * slot text and plays audio at ten seconds left and at every 45 seconds elapsed.
 */
package com.JaldaTor.transform905009.workouts.timers;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.WorkoutTimer;

public class TimerStepladderAccedingFragment extends TimerFragments implements TimerView {

    public static final String TAG = "TimerStepladderAccedingFragment";
    private TimerOperations mOperations;
    WorkoutSection mWorkoutSection;
    private int mIncrementSetBy = 0;
    private int mTotalSet = 0;


    /******** A R G S ********/

    public static TimerStepladderAccedingFragment newInstance(WorkoutSection workoutSection) {
        return TimerStepladderAccedingFragment_.builder().mWorkoutSection(workoutSection).build();
    }


    /**
     * Throws if the parent does not implement TimerOperations. A null parent passes the cast and
     * leaves mOperations null.
     */
    public void onAttach(Fragment fragment) {
        try {
            mOperations = (TimerOperations) fragment;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }


    /**
     * Must run before init. The increment step is read from the section once, here.
     */
    void initBeforeView() {
        onAttach(getParentFragment());
        setTimerView(this, mOperations);
        setTimerType(TimerTypes.STEP_UP);
        mIncrementSetBy = mWorkoutSection.getIncrementStep();
    }


    void init() {
        mOperations.initStateBeforeStart();
        initialStep(false,0,true, getTotalTimerTime(), true, R.string.start, true);
        // The first increment is added at start, so the total begins at one step.
        tapOnRound();

    }



    void tapOnRound() {
        // Example: with an increment step of 2, the totals shown are 2 at start, then 4, then 6
        // with each tap.
        mTotalSet += mIncrementSetBy;
        setEachText(mTotalSet);
    }


    /*--------- T I M E R   V I E W ----------*/


    private void refreshTimer(long total, long slot) {
        setTotalTimerText(total);
        setSlotTimeText(slot);
    }


    @Override
    public void RestTimerFinish() {
    }


    @Override
    public void onFullTimerFinish() {
        mOperations.onExerciseFinish();
        setTvStart(R.string.finish, true);
        playStartStopAudio(false);
        setTvTimerStatus(getString(R.string.tap_finish));
        refreshTimer(0, 0);
    }


    @Override
    public void onFullTimerTick(long millisUntilFinished) {
        setSlotTimeText(millisUntilFinished);

        long timeLeft = WorkoutTimer.Helper.milliToSec(millisUntilFinished);
        // Example: with a 300 s total and 210 s left, 90 s have passed and 90 % 45 == 0, so the
        // workout cue plays. At 10 s left the finish cue takes precedence.
        final int timeCompletedMillis = WorkoutTimer.Helper.milliToSec(WorkoutTimer.Helper.timeCompletedMillis(getTotalTimerTime(), millisUntilFinished));

        if (timeLeft == 10) {
            playFinishAudio();
        } else if (timeCompletedMillis != 0 && timeCompletedMillis % 45 == 0) {
            playWorkoutAudio();
        }
    }


    /*--------- R U N   I T ----------*/


    @Override
    long getTimeInterval() {
        return 1000L;
    }


    @Override
    long getTotalTimerTime() {
        // A "minutes" type (any case) is converted to seconds; a null or other type is read as
        // seconds. For example, 5 minutes gives 300 s, or 300000 ms.
        long time = mWorkoutSection.getTimerTimeType() != null && mWorkoutSection.getTimerTimeType().equalsIgnoreCase("minutes") ? mWorkoutSection.getTimerTime() * 60 : mWorkoutSection.getTimerTime();
        return time * 1000;
    }


    @Override
    public void tapOnFinish() {
        DailyWorkoutMetrics workoutMetric = mWorkoutSection.getWorkoutMetric();

        // The total is stored only when the section has metrics; the section is finished either
        // way.
        if (workoutMetric.hasMetrics())
            workoutMetric.getFirstMetric().setValue(mTotalSet);

        mOperations.onFinishSection(workoutMetric);
    }


    /******* T I M E R    G O   ********/


    @Override
    public void onStartTimerFinish() {
        mOperations.onStartTimerFinish();
        // After the countdown ends, the parent plays the first video (index 0).
        mOperations.playVideo(0);
    }


    @Override
    public void onStartTimerStart() {
        mOperations.onStartTimerStart();
    }
}
