/*
 * Counts down a warm-up section by splitting its timer time evenly across the movements of the
 * first round, and advances the movement list as each slot ends. initBeforeView binds the parent
 * as TimerOperations and sizes the slots, and init shows the start state. Each tick maps the
 * remaining time to a slot index and the time left in that slot. Moving past the last movement
 * calls finishSection.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.WorkoutTimer.Helper;

public class TimerWarmUpsFragment extends TimerFragments implements TimerView {
    public static final String TAG = "TimerWarmUpsFragment";

    WorkoutSection mWorkoutSection;

    private int WORKOUT_MILLISECONDS;

    private int TOTAL_NO_OF_ROUNDS;
    /**
     * Starts at -1 so that the first moveToNextMovement, called when the start timer finishes,
     * makes movement 0 active.
     */
    private int mActiveMovementIndex = -1;
    private TimerOperations mOperations;

    public static TimerWarmUpsFragment newInstance(WorkoutSection timerSubSlots) {
        return TimerWarmUpsFragment_.builder()
                .mWorkoutSection(timerSubSlots)
                .build();
    }

    public void onAttach(Fragment fragment) {
        try {
            mOperations = (TimerOperations) fragment;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    void initBeforeView() {
        onAttach(getParentFragment());
        setTimerView(this, mOperations);
        TOTAL_NO_OF_ROUNDS = mWorkoutSection.getFirstRound().getMovementDetails().size();
        // Integer division: 100 over 3 movements gives 33 per slot. An empty first round throws
        // ArithmeticException here.
        WORKOUT_MILLISECONDS = mWorkoutSection.getTimerTime() / TOTAL_NO_OF_ROUNDS;
        initSyncArray(TOTAL_NO_OF_ROUNDS);
        setTimerType(mWorkoutSection.getTimerType());
    }

    void init() {
        mOperations.initStateBeforeStart();
        initialStep(false, 0, true, getTotalTimerTime(),true,R.string.start, false);
    }

    @Override
    public long getTimeInterval() {
        return 1000;
    }

    @Override
    public long getTotalTimerTime() {
        return mWorkoutSection.getTimerTime() * 1000;
    }

    private void finishSection() {
        setTvStart(R.string.finish, true);
        setTvTimerStatus(R.string.tap_finish);
        mTvTimerTotal.setVisibility(View.INVISIBLE);
        setModifyVisible(false);
        playStartStopAudio(false);
        setSlotTimeText(0);
        setTotalTimerText(0);
        mOperations.updateMovementList(-1, TOTAL_NO_OF_ROUNDS - 1, false);
    }

    private void moveToNextMovement() {
        mActiveMovementIndex++;
        if (mActiveMovementIndex < mWorkoutSection.getFirstRound().getMovementDetails().size()) {
            mOperations.updateMovementList(mActiveMovementIndex, mActiveMovementIndex - 1);
        } else {
            finishSection();
        }
    }

    @Override
    public void tapOnFinish() {
        if (mFullTimer != null) {
            mOperations.onFinishWarmUps();
        }
    }

    @Override
    public void onStartTimerFinish() {
        mOperations.onStartTimerFinish();
        moveToNextMovement();
    }

    @Override
    public void onStartTimerStart() {
        mOperations.onStartTimerStart();
    }

    @Override
    public void RestTimerFinish() {

    }

    @Override
    public void onFullTimerFinish() {
        // Moving past the last movement calls finishSection before mOperations is told the
        // exercise finished.
        moveToNextMovement();
        mOperations.onExerciseFinish();
    }

    @Override
    public void onFullTimerTick(long millisUntilFinished) {
        int timeLeft = Helper.milliToSec(millisUntilFinished);
        int activatedTime = timeLeft % WORKOUT_MILLISECONDS;
        int activatedRound = (TOTAL_NO_OF_ROUNDS - (timeLeft / WORKOUT_MILLISECONDS) - 1);
        // The leftover seconds from the uneven division, which would otherwise make the round
        // index negative, are added to the first slot.
        if (activatedRound < 0) {
            activatedRound = 0;
            // With a total of 100 and slots of 33, timeLeft 100 first gives round -1 and time 1,
            // which becomes round 0 with 100 - 2 × 33 = 34.
            activatedTime = timeLeft - (TOTAL_NO_OF_ROUNDS - 1) * WORKOUT_MILLISECONDS;
        }
        if (mWorkoutSection.getTimerType() == TimerTypes.WARM_UPS) {
            mTvTimerTotal.setVisibility(View.VISIBLE);
            setTotalTimerText(millisUntilFinished);
        } else {
            mTvTimerTotal.setVisibility(View.GONE);
        }
        setSlotTimeText(activatedTime * 1000);
        if (!isMovementCompleted(activatedRound)) {
            // Cues the audio two units before each slot ends, except in the last slot, where
            // timeLeft no longer exceeds the slot length.
            if (timeLeft > WORKOUT_MILLISECONDS && activatedTime == 2) {
                playWarmUpAudio();
            }
            // At a slot's end the next movement becomes active and the slot is marked, so later
            // ticks for that slot skip this block. The final zero tick is excluded, which leaves
            // the last advance to onFullTimerFinish.
            if (millisUntilFinished != 0 && activatedTime == 0) {
                moveToNextMovement();
                setCompletedMovement(activatedRound);
            }
        }
    }
}
