/*
 * A MAX_REPS timer that runs one countdown for each movement of the section's first round.
 * initBeforeView takes the parent fragment as the TimerOperations callback and counts the
 * movements. init and restartTimer reset the display and mark the current movement in the parent's
 * list. onFullTimerTick updates the slot text and beeps at 10 and at 1 second. When a countdown
 * ends, onFullTimerFinish reports the exercise and either advances to the next movement or shows
 * the finish state, and tapOnFinish then hands the section's metrics to the parent.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.WorkoutTimer;

public class TimerMaxRepsFragment extends TimerFragments implements TimerView {
    WorkoutSection mWorkoutSection;
    public static final String TAG = TimerMaxRepsFragment.class.getSimpleName();
    private TimerOperations mOperations;
    /**
     * Number of movements in the first round; mActiveMovementIndex runs from 0 up to this value
     * minus one.
     */
    private int TOTAL_NUMBER_OF_ROUND;
    private int mActiveMovementIndex = 0;


    public TimerMaxRepsFragment() {
        // Required empty public constructor
    }

    public static TimerMaxRepsFragment newInstance(WorkoutSection workoutSection) {
        return TimerMaxRepsFragment_.builder().mWorkoutSection(workoutSection).build();
    }

    /**
     * This overload takes the parent fragment, not a Context. A parent that does not implement
     * TimerOperations raises a RuntimeException; a null parent passes the cast and leaves
     * mOperations null.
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
        // Only the first round's movements are counted; an empty list gives 0.
        TOTAL_NUMBER_OF_ROUND = mWorkoutSection.getFirstRound().getMovementDetails().size();

    }

    void init() {
        mOperations.initStateBeforeStart();
        restartTimer();
    }

    void restartTimer() {
        cancel(256);
        int buttonTxt = R.string.start;
        initialStep(false, 0, true, getTotalTimerTime(), true, buttonTxt, false
        );
        // The list update receives the index and the index minus one, so the first movement passes
        // (0, -1) and the third passes (2, 1).
        mOperations.updateMovementList(mActiveMovementIndex, mActiveMovementIndex - 1);
    }

    private void refreshTimer(long total, long timerSlot) {
        setTotalTimerText(total);
        setSlotTimeText(timerSlot);
    }

    @Override
    public void onStartTimerFinish() {
        mOperations.onStartTimerFinish();
        mOperations.playVideo(mActiveMovementIndex);
    }

    @Override
    public void onStartTimerStart() {

    }

    @Override
    public long getTotalTimerTime() {
        // Seconds are scaled by 60 only when the type equals "minutes", ignoring case. For
        // example, 2 with "minutes" gives 120000 ms, while 45 with a null or any other type gives
        // 45000 ms.
        return (mWorkoutSection.getTimerTimeType() != null && mWorkoutSection.getTimerTimeType().equalsIgnoreCase("minutes") ? mWorkoutSection.getTimerTime() * 60 : mWorkoutSection.getTimerTime()) * 1000;
    }




    @Override
    public long getTimeInterval() {
        return 1000;
    }

    @Override
    public void onFullTimerTick(long timeLeftMilliSec) {
        setSlotTimeText(timeLeftMilliSec);
        int timeSec = WorkoutTimer.Helper.milliToSec(timeLeftMilliSec);
        if (timeSec == 10) {//Beep when 10 seconds remain
            playFinishAudio();
        } else if (timeSec == 1) {//Beep when 1 second remains
            playStartStopAudio(false);
        }

    }

    @Override
    public void onFullTimerFinish() {
        mOperations.onExerciseFinish();
        // With three movements, finishing index 0 or 1 advances the index and restarts the timer;
        // finishing index 2 calls finishTimer instead.
        if (mActiveMovementIndex < TOTAL_NUMBER_OF_ROUND - 1) {
            mActiveMovementIndex++;
            restartTimer();
        } else {
            finishTimer();
        }

    }

    @Override
    public void tapOnFinish() {
        mOperations.onFinishSection(mWorkoutSection.getWorkoutMetric());
    }

    @Override
    public void RestTimerFinish() {
        Log.e("RestTimerFinish","");
        mOperations.updateRestTimerView();
    }

    private void finishTimer() {
        setTvStart(R.string.finish, true);
        playStartStopAudio(false);
        setTvTimerStatus(getString(R.string.tap_finish));
        refreshTimer( 0,0);
        setModifyVisible(false);
        // Passes -1 and the last index, for example (-1, 2) when there are three movements.
        mOperations.updateMovementList(-1, TOTAL_NUMBER_OF_ROUND - 1);
    }
}
