/*
 * A count-up stopwatch for a section done once through. The total time is Long.MAX_VALUE, so the
 * countdown never reaches its end, and the elapsed time is worked out as the total minus the time
 * left. The round counter view doubles as a two-step control: stopTimer branches on its tag. A
 * first tap on stop pauses the timer and relabels the control finish, and a second tap reports the
 * elapsed minutes and seconds to the parent through tapOnFinish.
 */
package com.JaldaTor.transform905009.workouts.timers;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.WorkoutTimer;

public class TimerChipperFragment extends TimerFragments implements TimerView {
    public static final String TAG = "TimerChipperFragment";

    WorkoutSection mWorkoutSection;

    private TimerOperations mOperations;
    public static TimerChipperFragment newInstance(WorkoutSection workoutSection) {
        return TimerChipperFragment_.builder().mWorkoutSection(workoutSection).build();
    }

    /**
     * Takes the parent fragment; if the parent does not implement TimerOperations, a
     * RuntimeException is thrown.
     */
    public void onAttach(Fragment context) {
        try {
            mOperations = (TimerOperations) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * Called from the subclass's onCreate before the view exists; it must run before init, which
     * uses mOperations.
     */
    void initBeforeView() {
        onAttach(getParentFragment());
        setTimerView(this, mOperations);
        setTimerType(TimerTypes.CHIPPER);

    }

    void init() {
        mOperations.initStateBeforeStart();
        initialStep( false, 0, true, 0, true, R.string.start, true);
        // Labels the round counter stop, and stopTimer later matches that state against
        // R.string.stop.
        setRoundText(R.string.stop);
        setTvStart(R.string.start, true);
    }

    @Override
    public long getTimeInterval() {
        return 1000;
    }

    @Override
    public long getTotalTimerTime() {
        // The largest long keeps the timer running for as long as the user needs and gives a fixed
        // base for computing elapsed time.
        return Long.MAX_VALUE;
    }

    void stopTimer() {
        // A tag that cannot be read leaves -1, which matches neither case, so the tap does
        // nothing.
        int tag = -1;
        try {
            tag = (int) mTvRoundCount.getTag();
        } catch (NumberFormatException e) {
            AppLogger.Logger.error( TAG, e.getMessage(), e);
        }

        switch (tag) {
            case R.string.finish:
                tapOnFinish();
                break;

            case R.string.stop:
                stop();
                break;
        }
    }

    /**
     * Relabels the counter finish, pauses the timer and re-enables the round button, so the next
     * tap reaches tapOnFinish.
     */
    private void stop() {
        setRoundText(R.string.finish);
        makeAPause();
        setRoundButtonEnable(true);
    }

    /**
     * Left empty because the timer started with Long.MAX_VALUE never finishes in practice.
     */
    @Override
    public void onFullTimerFinish() {
    }

    @Override
    public void onFullTimerTick(long millisLeft) {
        // For example, after 90000 ms the slot shows 90 s; 90 % 45 is 0, so the workout cue plays
        // every 45 seconds after the start.
        long timeCompleted = WorkoutTimer.Helper.timeCompletedMillis(getTotalTimerTime(), millisLeft);
        setSlotTimeText(timeCompleted);
        int completedSeconds = WorkoutTimer.Helper.milliToSec(timeCompleted);
        if (completedSeconds != 0 && (completedSeconds % 45 == 0)) playWorkoutAudio();
    }

    @Override
    public void tapOnFinish() {
        // Finishing requires a timer that has been started, since the elapsed time is read from
        // it.
        if (mFullTimer == null) throw new RuntimeException("Full Timer can't be empty here ");
        int timeInSecond = (int) (mFullTimer.getTimeCompleted() / 1000);
        DailyWorkoutMetrics workoutMetric = mWorkoutSection.getWorkoutMetric();
        if (workoutMetric.hasMetrics()) {
            // Splits the elapsed seconds into minutes for the first metric and seconds for the
            // second; for example, 125 s gives 2 and 5. When hasMetrics is true, at least two
            // entries are expected.
            workoutMetric.getMetrics().get(0).setValue((timeInSecond / 60));
            workoutMetric.getMetrics().get(1).setValue((timeInSecond % 60));
        }
        mOperations.onFinishSection(workoutMetric);
    }

    @Override
    public void onStartTimerStart() {
        mOperations.onStartTimerStart();
    }

    @Override
    public void onStartTimerFinish() {
        mOperations.onStartTimerFinish();
        // After the lead-in countdown, only the first video, index 0, starts; list clicks are not
        // changed here.
        mOperations.playVideo(0);
    }

    @Override
    public void RestTimerFinish() {
    }
}
