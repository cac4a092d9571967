/*
 * Runs a count-up step-ladder timer whose end comes from round taps, not from time running out.
 * initBeforeView finds the parent TimerOperations and sets any STEP_DOWN starting count. init runs
 * once views are bound, resets the parent state and makes the first tapOnRound. Each tap lowers
 * the count by the step or shows the next round's value. Once the ladder is exhausted the timer
 * pauses and the finish label appears, and tapOnFinish reports elapsed minutes and seconds through
 * the section metrics.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.WorkoutTimer;

/**
 * Fragment for STEP LADDER Timer ( Same as Amrap but will increase or decrease diff count wise )
 */
public class TimerStepladderFragment extends TimerFragments implements TimerView {

    public static final String TAG = "TimerStepladderFragment";

    WorkoutSection mWorkoutSection;

    private TimerOperations mOperations;
    /**
     * For STEP_DOWN, the count currently shown; otherwise the index of the next round to show.
     */
    private int mCurrentRound = 0;
    /**
     * Step size for STEP_DOWN; stays 0 for every other timer type.
     */
    private int mIncrementCount = 0;


    /***************************************************
                STAGE ONE OF TIMER INITIALISATION
     **************************************************
     */

    public static TimerStepladderFragment newInstance(WorkoutSection workoutSection) {
        return TimerStepladderFragment_.builder().mWorkoutSection(workoutSection).build();
    }

    /**
     * Not the lifecycle callback: it casts the parent fragment and fails fast if it lacks
     * TimerOperations, while a null parent casts without error and leaves mOperations null.
     */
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
        setTimerType(TimerTypes.STEP);

        // Only STEP_DOWN is prepared here. The start is the first movement's measure value plus
        // one step, because the tap made in init subtracts it: value "10" with step 2 gives 12,
        // and the first display shows 10. A non-numeric value makes parseInt throw.
        switch (mWorkoutSection.getTimerType()) {
            case STEP_DOWN:
                mIncrementCount = mWorkoutSection.getIncrementStep();
                if (mWorkoutSection.getFirstRound().getMovementSpecifications().get(0).getMeasureValue() != null) {
                    mCurrentRound = Integer.parseInt(mWorkoutSection.getFirstRound().getMovementSpecifications().get(0).getMeasureValue()) + mIncrementCount;
                } else {
                    mCurrentRound = mWorkoutSection.getFirstRound().getIntegerDefaultMeasureValue() + mIncrementCount;
                }
                break;
        }
    }

    /***************************************************
                STAGE TWO OF TIMER INITIALISATION
     **************************************************
     */

    void init() {
        mOperations.initStateBeforeStart();
        initialStep(false, 0, true, 0, true, R.string.start, true);
        initRoundInfoText(true, R.string.tap_after_each);
        tapOnRound();
        TransformApp.getInstance().sendEvent(getActivity(), "StepLadder_Timer_Screen");

    }

    /***************************************************
                 TIMER CLICK EVENTS
     **************************************************
     */

    void tapOnRound() {
        if (TimerTypes.STEP_DOWN.equals(mWorkoutSection.getTimerType())) {
            // Ending when the count equals the step keeps zero from being shown: from 10 by 2 the
            // taps show 10, 8, 6, 4, 2 and then finish.
            if (mCurrentRound == mIncrementCount) {
                onRoundFinish();
                return;
            }
            mCurrentRound = mCurrentRound - mIncrementCount;

            // Catches counts that are not a multiple of the step: 9 by 2 reaches 1, and the next
            // tap gives -1 and finishes.
            if (mCurrentRound < 0) {
                onRoundFinish();
                return;
            }

            setEachText(mCurrentRound);
            updateTimerText();
        } else {
            // Other types walk the rounds in order, showing each one's default measure value, and
            // finish on the tap after the last.
            if (mCurrentRound < mWorkoutSection.getWorkoutRounds().size()) {
                setEachText(mWorkoutSection.getWorkoutRounds().get(mCurrentRound).getIntegerDefaultMeasureValue());
                mCurrentRound++;
            } else {
                onRoundFinish();
            }
        }
    }

    /***************************************************
     CALLED WHEN THE ALL ROUNDS FINISH
     **************************************************
     */

    private void onRoundFinish() {
        pauseTimer(256);
        onFullTimerFinish();
    }


    /***************************************************
                 BEFORE / AFTER TIMER EVENTS
     **************************************************
     */

    @Override
    public void onFullTimerFinish() {
        mOperations.onExerciseFinish();
        setTvStart(R.string.finish, true);
        setTvTimerStatus(getString(R.string.tap_finish));
        setRoundButtonEnable(false);
    }

    @Override
    public void onFullTimerTick(long timerMilliLeft) {
        long elapsedTime = WorkoutTimer.Helper.timeCompletedMillis(getTotalTimerTime(), timerMilliLeft);
        setSlotTimeText(elapsedTime);
        int second = WorkoutTimer.Helper.milliToSec(elapsedTime);
        // Audio plays every 45 seconds of elapsed time, at 45, 90 and so on, never at zero.
        if (second != 0 && second % 45 == 0)
            playWorkoutAudio();
    }

    @Override
    public void tapOnFinish() {
        if (mFullTimer == null) throw new RuntimeException("Full Timer can't be empty here ");
        // Truncates to whole seconds: 125500 ms gives 125, later stored as 2 minutes and 5 seconds
        // in the first two metrics.
        int second = (int) (mFullTimer.getTimeCompleted() / 1000);

        DailyWorkoutMetrics metrics = mWorkoutSection.getWorkoutMetric();
        if (metrics.hasMetrics()) {
            metrics.getMetrics().get(0).setValue(second / 60);
            metrics.getMetrics().get(1).setValue(second % 60);
        }

        // The metrics reach the parent even when hasMetrics is false.
        mOperations.onFinishSection(metrics);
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
    public long getTotalTimerTime() {
        // An effectively unbounded total, so the timer never ends on its own and finishing depends
        // on round taps.
        return Long.MAX_VALUE;
    }

    @Override
    public long getTimeInterval() {
        return 1000;
    }

    public void updateTimerText() {
        try {
            if (TimerTypes.STEP_DOWN.equals(mWorkoutSection.getTimerType())) {
                String timerText = getTimerTitle();
                if (!TextUtils.isEmpty(timerText)) {
                    // Keeps everything from the first space on and replaces the leading number, so
                    // "10 reps" becomes "8 reps". With no space, substring throws and the catch
                    // below leaves the title unchanged.
                    String tail = timerText.substring(timerText.indexOf(" "), timerText.length());
                    setTimerTitle(mCurrentRound + tail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
