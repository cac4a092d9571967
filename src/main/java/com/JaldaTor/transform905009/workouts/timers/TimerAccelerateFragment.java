/*
 * Runs a countdown for an accelerator section that alternates low- and high-intensity phases,
 * reporting progress to a parent fragment that must implement TimerOperations. initBeforeView sets
 * the duration in milliseconds from the section's timer time and the phase length from
 * AcceleratorInfo, and init then starts the base timer screen. The +/- buttons change the duration
 * by whole minutes, and each tick refreshes the display and may flip the phase. tapOnFinish writes
 * a minute count into the section's first metric before handing the metrics to the parent.
 */
package com.JaldaTor.transform905009.workouts.timers;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.AcceleratorInfo;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.WorkoutTimer;

public class TimerAccelerateFragment extends TimerFragments implements TimerView {

    public static final String TAG = TimerAccelerateFragment.class.getSimpleName();

    WorkoutSection mWorkoutSection;
    private long mLastPersistTime;
    private long mTotalTimerFinal;
    private long mTotalTimer;
    private TimerOperations mOperations;
    private boolean isLowIntensity = true;
    private boolean isFirstTime = true;
    /**
     * Phase length in seconds, used as a modulus on the remaining time; it stays 60 when no
     * AcceleratorInfo matches the section name.
     */
    private long mIntensityTime = 60;

    public static TimerAccelerateFragment newInstance(final WorkoutSection workoutSection) {
        return  TimerAccelerateFragment_.builder().mWorkoutSection(workoutSection).build();
    }

    public void onAttach(Fragment context) {
        try {
            mOperations = (TimerOperations) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    void initBeforeView() {

        // The parent fragment must implement TimerOperations; otherwise the cast fails and a
        // RuntimeException stops creation.
        onAttach(getParentFragment());
        setTimerView(this, mOperations);
        setTimerType(TimerTypes.MAX_REPS);
        // Timer time is multiplied by 1000, so 300 becomes 300000 ms.
        mTotalTimer = mWorkoutSection.getTimerTime() * 1000;
        mTotalTimerFinal = mWorkoutSection.getTimerTime() * 1000;
        mLastPersistTime = mTotalTimer;
        AcceleratorInfo mAcceleratorInfo = AcceleratorInfo.Helper.getAcceleratorInfo(mWorkoutSection.getSectionNameForAccelerator());
        if (mAcceleratorInfo != null){
            mIntensityTime = mAcceleratorInfo.getHighIntensityValue();
        }
    }

    void init() {
        initFor(true);
        initialStep(false, 0, true, getTotalTimerTime(), true, R.string.start, false);
    }

    void incrementTimer() {
        mTotalTimer += 60000;
        mTotalTimerFinal += 60000;
        updateTimer();
    }

    void decrementTimer() {
        // Subtracts a minute only while more than one minute remains: 60000 stays 60000, but 90000
        // drops to 30000.
        if (mTotalTimer > 1000 * 60) {
            mTotalTimer -= 60000;
            mTotalTimerFinal += 60000;
        }
        updateTimer();
    }

    private void updateTimer() {

        if (mFullTimer != null) {
            // A running full timer may adjust the new total, and the value it returns is the one
            // kept.
            mTotalTimer = mFullTimer.updateTime(mTotalTimer);
        }
        mLastPersistTime = mTotalTimer;
        refreshTimer(0, mLastPersistTime);
    }

    private void refreshTimer(long mysTimerSlot, long mysTotal) {
        setTotalTimerText(mysTimerSlot);
        setSlotTimeText(mysTotal);
    }

    @Override
    public void onFullTimerFinish() {
        setTvStart(R.string.finish, true);
        playStartStopAudio(false);
        setTvTimerStatus(getString(R.string.tap_finish));
        hideUpDownButton();
        refreshTimer(0, 0);
    }

    @Override
    public void onStartTimerFinish() {
        mOperations.onStartTimerFinish();
    }

    @Override
    public void onFullTimerTick(long totalTimeInMilli) {
        mTotalTimer = totalTimeInMilli;
        refreshTimer(0, totalTimeInMilli);
        // Flips the phase whenever milliToSec of the remaining time is a multiple of
        // mIntensityTime; isLowIntensity starts true, so the first flip switches to high and plays
        // the MAX cue.
        if (WorkoutTimer.Helper.milliToSec(totalTimeInMilli) % mIntensityTime == 0) {
            isLowIntensity = !isLowIntensity;
            if (isLowIntensity) {
                playAcceleratorAudio(WorkoutIntensityLevel.MODERATE);
            } else {
                playAcceleratorAudio(WorkoutIntensityLevel.MAX);
            }
        }
        // Runs on every tick, not only on a flip, so the status text and the parent's
        // high-intensity flag are refreshed each time.
        updateIntensity();
    }

    @Override
    public void onStartTimerStart() {
    }

    @Override
    public void RestTimerFinish() {
    }

    private void updateIntensity() {

        if (isLowIntensity) {
            setTvTimerStatus(getStringFromResources(R.string.low_intensity).toUpperCase());
        } else {
            setTvTimerStatus(getStringFromResources(R.string.high_intensity).toUpperCase());
        }
        mOperations.onIntensityChanged(!isLowIntensity);
    }

    @Override
    public void tapOnFinish() {

        // Round the elapsed seconds up to whole minutes.
        int mysLastMilliTime = (int) (mLastPersistTime / 1000);
        DailyWorkoutMetrics workoutMetrics = mWorkoutSection.getWorkoutMetric();
        // Without metrics nothing is written, but the parent is still told the section finished.
        if (workoutMetrics.hasMetrics()) {
            if ((mysLastMilliTime % 60) > 0) {
                workoutMetrics.getMetrics().get(0).setValue((mysLastMilliTime / 60) + 1);
            } else {
                workoutMetrics.getMetrics().get(0).setValue((mysLastMilliTime / 60));
            }
        }
        mOperations.onFinishSection(workoutMetrics);
    }

    @Override
    public long getTotalTimerTime() {
        return mTotalTimer;
    }

    @Override
    public long getTimeInterval() {
        return 1000;
    }
}
