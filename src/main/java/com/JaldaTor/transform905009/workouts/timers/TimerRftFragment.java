/*
 * An RTF timer that counts up without a limit while the user taps once after each round. init
 * reads the number of rounds and shows round 1 of N. tapOnRound advances the count, and passing
 * the last round pauses the timer and shows the finish state. On finish, the elapsed seconds are
 * split into minutes and seconds in the section's metrics before they go to the parent through
 * TimerOperations.
 */
package com.JaldaTor.transform905009.workouts.timers;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.WorkoutTimer;

public class TimerRftFragment extends TimerFragments implements TimerView {

    public static final String TAG = TimerRftFragment.class.getSimpleName();
    private TimerOperations mOperations;
    WorkoutSection mWorkoutSection;

    /**
     * mTotalRounds is -1 until init sets it from the section's rounds.
     */
    private int mCurrentRound = 1, mTotalRounds = -1;


    public static TimerRftFragment newInstance(WorkoutSection workoutSection) {
        return TimerRftFragment_.builder().mWorkoutSection(workoutSection).build();
    }

    public TimerRftFragment() {
        // Required empty public constructor
    }

    /**
     * A parent that does not implement TimerOperations raises a RuntimeException; a null parent
     * leaves mOperations null.
     */
    public void onAttach(Fragment context) {
        try {
            mOperations = (TimerOperations) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    void initBeforeView() {
        onAttach(getParentFragment());
        setTimerView(this, mOperations);
        setTimerType(TimerTypes.RTF);
    }

    void init() {
        mOperations.initStateBeforeStart();

        mTotalRounds = mWorkoutSection.getWorkoutRounds().size();
        initialStep(false, 0, true, 0, true, R.string.start, true);
        initRoundInfoText(true, R.string.tap_after_each_round);
        setRoundText(mCurrentRound, mTotalRounds);
        TransformApp.getInstance().sendEvent(getActivity(), "RFT_Timer_Screen");

    }

    void tapOnRound() {
        mCurrentRound++;
        //If the round number surpassed the end of the round number.
        if (mCurrentRound > mTotalRounds) {
            onRoundFinish();
            return;
        }
        setRoundText(mCurrentRound, mTotalRounds);
    }

    private void onRoundFinish() {
        setRoundButtonEnable(false);
        pauseTimer(256);
        onFullTimerFinish();
    }

    @Override
    public void onFullTimerFinish() {
        mOperations.onExerciseFinish();
        setTvStart(R.string.finish, true);
        setTvTimerStatus(getString(R.string.tap_finish));
    }

    @Override
    public void onFullTimerTick(long timeLeftMilliSec) {
        // Because the total is Long.MAX_VALUE, the completed time derived from the time left is
        // the elapsed time, and that is what the slot text shows.
        long timeCompletedMilli = WorkoutTimer.Helper.timeCompletedMillis(getTotalTimerTime(), timeLeftMilliSec);
        setSlotTimeText(timeCompletedMilli);
        int timeSec = WorkoutTimer.Helper.milliToSec(timeCompletedMilli);
        // Beeps at 45, 90, 135 seconds and so on; 0 is excluded, so nothing plays at the start.
        if (timeSec != 0 && timeSec % 45 == 0) {//Beep every 45 seconds
            playWorkoutAudio();
        }
    }

    @Override
    public void tapOnFinish() {
        if (mFullTimer == null) {
            throw new RuntimeException("Full Timer can't be empty here ");
        }

        // Whole seconds elapsed. For example, 125000 ms gives 125 s, stored as 2 in the first
        // metric and 5 in the second; when hasMetrics is true, at least two metrics must exist.
        int timeSec = (int) (mFullTimer.getTimeCompleted() / 1000);
        DailyWorkoutMetrics metric = mWorkoutSection.getWorkoutMetric();
        if (metric.hasMetrics()) {
            metric.getMetrics().get(0).setValue(timeSec / 60);
            metric.getMetrics().get(1).setValue(timeSec % 60);
        }
        mOperations.onFinishSection(metric);

    }

    @Override
    public void onStartTimerFinish() {
        mOperations.onStartTimerFinish();
        mOperations.playVideo(0);
    }

    @Override
    public void onStartTimerStart() {
        mOperations.onStartTimerStart();
    }

    @Override
    public void RestTimerFinish() {
    }

    @Override
    public long getTimeInterval() {
        return 1000;
    }

    @Override
    public long getTotalTimerTime() {
        // The effectively endless countdown means the run ends through the round taps, never by
        // time running out.
        return Long.MAX_VALUE;
    }
}
