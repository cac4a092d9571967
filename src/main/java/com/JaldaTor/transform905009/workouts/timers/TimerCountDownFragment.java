/*
 * A countdown whose length the user can change one minute at a time, starting from the section's
 * configured time. Ticks overwrite mTotalTimer with the remaining milliseconds, so increment and
 * decrement adjust the time still left and push it to the running timer. mLastPersistTime keeps
 * the length last set by hand. When the countdown ends, the finish button reports that length,
 * rounded up to whole minutes, in the section's first metric.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;

public class TimerCountDownFragment extends TimerFragments implements TimerView {
    public static final String TAG = "TimerAccelerateFragment";

    WorkoutSection mWorkoutSection;

    /**
     * Hidden in init, so only increments are offered through this button.
     */
    ImageButton mTvDecrementCount;

    private TimerOperations mOperations;
    private boolean isFirstTime = true;
    /**
     * The length last set at start-up or through increment or decrement. Ticks do not change it,
     * so tapOnFinish reports this length rather than the time left.
     */
    private long mLastPersistTime;
    /**
     * The current length in milliseconds; it is adjusted by one minute at a time and replaced by
     * the remaining time on each tick.
     */
    private long mTotalTimer;
    private boolean isLowIntensity;

    public static TimerCountDownFragment newInstance(WorkoutSection workoutSection) {
        return TimerCountDownFragment_.builder().mWorkoutSection(workoutSection).build();
    }

    /**
     * The parent fragment must implement TimerOperations, or a RuntimeException is thrown.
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
        setTimerType(TimerTypes.MAX_REPS);
        // For example, 3 "minutes" gives 180000 ms, and 45 with a null or other unit gives 45000
        // ms.
        if (mWorkoutSection.getTimerTimeType() != null && mWorkoutSection.getTimerTimeType().equalsIgnoreCase("minutes"))
            mTotalTimer = mWorkoutSection.getTimerTime()*60*1000;
        else mTotalTimer = mWorkoutSection.getTimerTime()*1000;
        mLastPersistTime = mTotalTimer;

    }

    void init() {
        mOperations.initStateBeforeStart();
        mTvDecrementCount.setVisibility(View.GONE);
        initFor(true);
        initialStep(false, 0, true, getTotalTimerTime(), true, R.string.start, false);
    }

    @Override
    public long getTimeInterval() {
        return 1000;
    }

    @Override
    public long getTotalTimerTime() {
        return mTotalTimer;
    }

    private void updateTimer() {
        // The timer is updated only if it already exists; either way, the display shows the new
        // length in the slot.
        if (mFullTimer != null) mFullTimer.updateTime(mTotalTimer);
        mLastPersistTime = mTotalTimer;
        refreshTimer(0, mLastPersistTime);
    }

    void incrementTimer() {
        // Because ticks keep mTotalTimer equal to the time left, adding a minute while the timer
        // runs extends the remaining time by 60000 ms.
        mTotalTimer += 1* 60 * 1000;
        updateTimer();
    }

    void decrementTimer() {
        // Subtracts a minute only while more than 60000 ms remain. So 90000 drops to 30000, but a
        // value of 60000 or less stays as it is.
        if (mTotalTimer > 1 * 60 * 1000) mTotalTimer -= 1* 60 * 1000;
        updateTimer();
    }


    private void refreshTimer(long total, long slot) {
        setTotalTimerText(total);
        setSlotTimeText(slot);
    }

    @Override
    public void onFullTimerFinish() {
        // Turns the start button into finish, hides the adjust buttons and zeroes the display.
        setTvStart(R.string.finish, true);
        playStartStopAudio(false);
        setTvTimerStatus(getString(R.string.tap_finish));
        hideUpDownButton();
        refreshTimer(0, 0);
    }

    @Override
    public void RestTimerFinish() {
    }

    @Override
    public void onStartTimerFinish() {
        mOperations.onStartTimerFinish();
    }

    @Override
    public void onStartTimerStart() { }

    @Override
    public void onFullTimerTick(long milliSecLeft) {
        // Keeps mTotalTimer in step with the countdown, so a later adjustment starts from the
        // remaining time.
        mTotalTimer = milliSecLeft;
        refreshTimer(0, milliSecLeft);
    }

    @Override
    public void tapOnFinish() {
        // roundedMin holds whole seconds, and any partial minute counts as a full one. For
        // example, 150000 ms gives 150 s, which is 2 minutes with 30 s left over, so 3 is
        // reported; 180000 gives exactly 3.
        int roundedMin = (int) (mLastPersistTime/1000);
        DailyWorkoutMetrics workoutMetric = mWorkoutSection.getWorkoutMetric();
        if(workoutMetric.hasMetrics()) {
            int minuteCompleted = roundedMin/60;
            if (roundedMin%60> 0) minuteCompleted++;
            workoutMetric.getMetrics().get(0).setValue(minuteCompleted);
        }
        // The metric is passed to the parent even when it has no entries to fill.
        mOperations.onFinishSection(workoutMetric);
    }
}
