/*
 * A fixed-length countdown timer in which the user taps the round counter after each finished
 * round, and the round count is reported when the section ends. initBeforeView casts the parent
 * fragment to TimerOperations and registers this view with the shared timer base. Only after that
 * can init prepare the start screen, because init calls mOperations. Ticks update the slot text
 * and play audio cues. When the countdown ends, the start button becomes a finish button, and
 * tapOnFinish writes the round count into the section's metric and hands it to the parent.
 */
package com.JaldaTor.transform905009.workouts.timers;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.WorkoutTimer;

public class TimerAmRapFragment extends TimerFragments implements TimerView {
    public static final String TAG = "TimerAmRapFragment";

    /**
     * Filled in from the fragment arguments before initBeforeView runs; it supplies the timer
     * length and the metric object that tapOnFinish fills.
     */
    WorkoutSection mWorkoutSection;

    private TimerOperations mOperations;

    /**
     * The round being worked on, starting at 1; tapOnRound pre-increments it, so the first tap
     * shows 2.
     */
    private int mCurrentRound = 1;

    /**
     * The section goes into the fragment's arguments bundle, and the subclass reads it back during
     * onCreate.
     */
    public static TimerAmRapFragment newInstance(WorkoutSection workoutSection) {
        return TimerAmRapFragment_.builder().mWorkoutSection(workoutSection).build();
    }

    /**
     * Takes a Fragment rather than a Context, so it is a plain method and not the framework
     * callback; it is called with the parent fragment. A parent that does not implement
     * TimerOperations makes the cast fail, and that failure is rethrown as a RuntimeException.
     */
    public void onAttach(Fragment context) {
        try {
            mOperations = (TimerOperations) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }


    /**
     * Runs from the subclass's onCreate, before any view exists.
     */
    void initBeforeView() {
        onAttach(getParentFragment());
        setTimerView(this, mOperations);
        setTimerType(TimerTypes.AM_RAP);
    }

    void init() {
        mOperations.initStateBeforeStart();
        // The countdown length passed here is the section time converted to milliseconds by
        // getTotalTimerTime.
        initialStep(false, 0, true, getTotalTimerTime(), true, R.string.start, true);
        initRoundInfoText(true, R.string.tap_after_each_round);
        setRoundText(mCurrentRound, -1);
    }

    @Override
    public long getTimeInterval() {
        return 1000;
    }

    @Override
    public long getTotalTimerTime() {
        // The unit string "minutes" is matched case-insensitively; a null or any other unit means
        // seconds. For example, 5 with "Minutes" gives 300 s, and 5 with "seconds" gives 5 s.
        long time = mWorkoutSection.getTimerTimeType() != null && mWorkoutSection.getTimerTimeType().equalsIgnoreCase("minutes")
                        ? mWorkoutSection.getTimerTime() * 60 : mWorkoutSection.getTimerTime();
        // The result is in milliseconds, so 300 s becomes 300000.
        return  time * 1000;
    }


    /**
     * Bound by the subclass to clicks on the round counter view.
     */
    void tapOnRound() {
        setRoundText(++mCurrentRound,-1);
    }

    private void refreshTimer(long total, long slot) {
        setTotalTimerText(total);
        setSlotTimeText(slot);
    }

    @Override
    public void onFullTimerFinish() {
        mOperations.onExerciseFinish();
        setTvStart(R.string.finish, true);
        playStartStopAudio(false);
        // Zeroes both displayed times, because the last tick may not have shown zero.
        refreshTimer(0, 0);
        setTvTimerStatus(getString(R.string.tap_finish));
    }

    @Override
    public void RestTimerFinish() {

    }

    @Override
    public void onFullTimerTick(long milliSecLeft) {
        setSlotTimeText(milliSecLeft);
        // The finish cue fires when the helper turns the remaining milliseconds into 10.
        // Otherwise, the workout cue fires whenever the completed amount from the helper is a
        // nonzero multiple of 45. The nonzero check keeps the cue from sounding at the very start.
        long remainingTime = WorkoutTimer.Helper.milliToSec(milliSecLeft);
        long totalTimeCompleted = WorkoutTimer.Helper.timeCompleted(getTotalTimerTime(), milliSecLeft);
        if (remainingTime == 10) playFinishAudio();
        else if (totalTimeCompleted != 0 && (totalTimeCompleted % 45 == 0))
            playWorkoutAudio();

    }

    @Override
    public void tapOnFinish() {
        DailyWorkoutMetrics workoutMetric = mWorkoutSection.getWorkoutMetric();
        // Only the first metric receives the round count. The metric object is passed to the
        // parent whether or not it has metrics.
        if (workoutMetric.hasMetrics()) workoutMetric.getFirstMetric().setValue(mCurrentRound);
            mOperations.onFinishSection(workoutMetric);
    }

    @Override
    public void onStartTimerStart() {
        mOperations.onStartTimerStart();
    }

    @Override
    public void onStartTimerFinish() {
        mOperations.onStartTimerFinish();
        // Once the lead-in countdown ends, list clicks are enabled and the first video, index 0,
        // starts.
        mOperations.setListClickEnable(true, false);
        mOperations.playVideo(0);
    }
}
