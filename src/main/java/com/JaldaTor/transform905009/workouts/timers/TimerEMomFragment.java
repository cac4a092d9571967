/*
 * Runs an every-minute-on-the-minute timer for one WorkoutSection inside a parent fragment that
 * implements TimerOperations. initBeforeView resolves that parent, the movement count and the
 * total in minutes, and init resets the display and highlights the first movement. The full
 * timer's ticks go to onFullTimerTick. For minute-based sections it walks a block state machine,
 * otherwise it counts plain minutes, and either way it hands the time left in the current minute
 * to updateTimer. updateTimer plays audio cues and, at each minute boundary, moves the highlight
 * to the next movement in a cycle. The tick state lives in static fields, so every instance shares
 * it.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.WorkoutTimer;

public class TimerEMomFragment extends TimerFragments implements TimerView {

    /**
     * Section length in whole minutes. For a seconds-based section it is timerTime / 60 rounded
     * down, so 150 s gives 2.
     */
    private int TOTAL_MINUTE;
    WorkoutSection mWorkoutSection;
    private TimerOperations mOperations;
    /**
     * Movement count of the first round, used as the cycle length in finishEveryMinute.
     */
    private int TOTAL_NUMBER_OF_MOVEMENT;
    /**
     * Starts at -1 so the first finishEveryMinute call, made in init, lands on movement 0.
     */
    private int mActiveMovementIndex = -1;
    /**
     * Tick state: 1 to 10 name the block being timed in minute mode, and 11 means per-minute
     * counting. It is public and static, so every instance shares it, and initBeforeView resets it
     * to 1.
     */
    public static int global = 1;
    /**
     * Minute number shown for the current block. It starts at the increment step and grows by the
     * step each time a block ends.
     */
    static int roundValue;
    /**
     * Boundaries, in minutes left, of blocks 2 to 10. Each is the previous boundary minus the
     * increment step.
     */
    static int finalValue2;
    static int finalValue3;
    static int finalValue4;
    static int finalValue5;
    static int finalValue6;
    static int finalValue7;
    static int finalValue8;
    static int finalValue9;
    static int finalValue10;
    /**
     * Set whenever roundValue changes, so the minute text is redrawn once rather than on every
     * tick.
     */
    static boolean checkRoundValue = true;

    /**
     * Builds the subclass so its argument injection and view binding run. The section travels in
     * the arguments bundle.
     */
    public static TimerEMomFragment newInstance(WorkoutSection workoutSection) {
        TimerEMomFragment mFragments = new TimerEMomFragment_.FragmentBuilder_()
                .mWorkoutSection(workoutSection)
                .build();
        return mFragments;
    }

    /**
     * Takes the parent fragment as the listener. A parent that is not a TimerOperations stops
     * creation with a RuntimeException.
     */
    public void onAttach(Fragment context) {
        try {
            mOperations = (TimerOperations) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * Runs during onCreate, before any view exists. mWorkoutSection must already be injected and
     * must have a first round.
     */
    void initBeforeView() {
        onAttach(getParentFragment());
        setTimerView(this, mOperations);
        setTimerType(TimerTypes.E_MOM);

        TOTAL_NUMBER_OF_MOVEMENT = mWorkoutSection.getFirstRound().getMovementDetails().size();
        // Only a type of "minutes", in any letter case, is read as minutes. Null or any other
        // value is read as seconds.
        if (mWorkoutSection.getTimerTimeType() != null && mWorkoutSection.getTimerTimeType().equalsIgnoreCase("minutes"))
            TOTAL_MINUTE = mWorkoutSection.getTimerTime();
        else
            TOTAL_MINUTE = mWorkoutSection.getTimerTime() / 60;
        global = 1;
        // The first block ends at the increment step, so the minute readout starts there.
        roundValue = mWorkoutSection.getIncrementStep();
    }

    /**
     * Runs once views are bound. It resets the parent's state, shows the start button and full
     * duration, and highlights movement 0.
     */
    void init() {
        mOperations.initStateBeforeStart();
        initialStep(false, getTotalTimerTime(), true, 0, true, R.string.start, true);
        setSlotTimeText(getTotalTimerTime());

        // An increment step of 0 would show minute 0, so the first minute is shown as 1 instead.
        if (mWorkoutSection.getIncrementStep() == 0)
            setMinuteText(mWorkoutSection.getIncrementStep() + 1, TOTAL_MINUTE);
        else
            setMinuteText(mWorkoutSection.getIncrementStep(), TOTAL_MINUTE);

        finishEveryMinute();
        TransformApp.getInstance().sendEvent(getActivity(), "Emom_Timer_Screen");
    }

    /**
     * The cues in updateTimer match exact second values, so they rely on one tick per second.
     */
    @Override
    public long getTimeInterval() {
        return (1 * 1000);
    }

    @Override
    public void onStartTimerStart() {
    }

    /**
     * When the start timer ends, the parent is notified and video 0 starts.
     */
    @Override
    public void onStartTimerFinish() {
        mOperations.onStartTimerFinish();
        mOperations.playVideo(0);
    }

    @Override
    public void RestTimerFinish() {
    }


    /**
     * Converts the section length to milliseconds. For example, 10 minutes gives 10 × 60 × 1000 =
     * 600000.
     */
    @Override
    public long getTotalTimerTime() {
        int totalTime = mWorkoutSection.getTimerTime();
        if (mWorkoutSection.getTimerTimeType() !=null && mWorkoutSection.getTimerTimeType().equalsIgnoreCase("minutes")) {
            totalTime *= 60;
        }
        return totalTime * 1000;
    }

    /**
     * Advances the highlighted movement in a cycle, so with 3 movements the index runs 0, 1, 2, 0.
     * The first round must list at least one movement, or the modulo throws ArithmeticException.
     */
    private void finishEveryMinute() {
        mActiveMovementIndex++;
        mActiveMovementIndex = mActiveMovementIndex % TOTAL_NUMBER_OF_MOVEMENT;

        mOperations.updateMovementList(mActiveMovementIndex, -1);
    }

    /**
     * Shows the last minute, zeroes both readouts, hides the total and turns the button into
     * Finish.
     */
    @Override
    public void onFullTimerFinish() {
        mOperations.onExerciseFinish();
        playStartStopAudio(false);
        mOperations.updateMovementList(-1, -1);
        setMinuteText(TOTAL_MINUTE, TOTAL_MINUTE);
        setTotalTimerText(0);
        setSlotTimeText(0);
        setTvStart(R.string.finish, true);
        mTvTimerTotal.setVisibility(View.INVISIBLE);
        setTvTimerStatus(getString(R.string.tap_finish));
    }

    @Override
    public void onFullTimerTick(long milliSecLeft) {
        mTvTimerTotal.setVisibility(View.VISIBLE);
        setRoundButtonEnable(false);
        setTotalTimerText(milliSecLeft);
        int secLeft = WorkoutTimer.Helper.milliToSec(milliSecLeft);
        // Minute mode splits the run into blocks of incrementStep minutes, counted from the end.
        // With 10 minutes and step 2, block 1 ends when 8 minutes (480000 ms) are left, block 2 at
        // 6, block 3 at 4 and block 4 at 2. In state 5 the next boundary is 0, which is below 1,
        // so counting switches to per-minute.
        if (mWorkoutSection.getTimerTimeType() != null && mWorkoutSection.getTimerTimeType().equalsIgnoreCase("minutes")) {

            int totalTimerMinute = mWorkoutSection.getTimerTime();
            int incrementMinute = mWorkoutSection.getIncrementStep();
            // Minutes left when the first block ends.
            int initialValue = totalTimerMinute - incrementMinute;


            if (global == 1) {
                int m1 = initialValue * 60000;
                // Time left in the current block, in milliseconds.
                long newMilli = milliSecLeft - m1;
                updateTimer(newMilli);
                // The tick within 800 ms of the boundary, or past it, ends the block. That bumps
                // roundValue by the step and flags one redraw, so with step 2 the readout shows 2,
                // then 4, 6 and so on.
                if (newMilli < 800) {
                    global = 2;
                    roundValue += incrementMinute;
                    checkRoundValue = true;
                }
                if (checkRoundValue) {
                    checkRoundValue = false;
                    setMinuteText(roundValue, TOTAL_MINUTE);
                }
            } else if (global == 2) {
                finalValue2 = initialValue - incrementMinute;
                // No whole block is left, so global is set to 11 before updateTimer runs.
                // updateTimer then reads its argument as seconds within the minute.
                if (finalValue2 < 1) {
                    global = 11;
                    secLeft = secLeft % 60;
                    updateTimer(secLeft);
                } else {
                    int m1 = finalValue2 * 60000;
                    long newMilli = milliSecLeft - m1;

                    updateTimer(newMilli);
                    if (newMilli < 800) {
                        global = 3;
                        roundValue += incrementMinute;
                        checkRoundValue = true;
                    }
                    if (checkRoundValue) {
                        checkRoundValue = false;
                        setMinuteText(roundValue, TOTAL_MINUTE);
                    }
                }
            } else if (global == 3) {
                // Same pattern as state 2, one block further on. Each state's boundary is the
                // previous one minus the step.
                finalValue3 = finalValue2 - incrementMinute;
                if (finalValue3 < 1) {
                    global = 11;
                    secLeft = secLeft % 60;
                    updateTimer(secLeft);
                } else {
                    int m1 = finalValue3 * 60000;
                    long newMilli = milliSecLeft - m1;
                    updateTimer(newMilli);
                    if (newMilli < 800) {
                        global = 4;
                        roundValue += incrementMinute;
                        checkRoundValue = true;
                    }
                    if (checkRoundValue) {
                        checkRoundValue = false;
                        setMinuteText(roundValue, TOTAL_MINUTE);
                    }
                }
            } else if (global == 4) {
                finalValue4 = finalValue3 - incrementMinute;
                if (finalValue4 < 1) {
                    global = 11;
                    secLeft = secLeft % 60;
                    updateTimer(secLeft);
                } else {
                    int m1 = finalValue4 * 60000;
                    long newMilli = milliSecLeft - m1;
                    updateTimer(newMilli);
                    if (newMilli < 800) {
                        global = 5;
                        roundValue += incrementMinute;
                        checkRoundValue = true;
                    }
                    if (checkRoundValue) {
                        checkRoundValue = false;
                        setMinuteText(roundValue, TOTAL_MINUTE);
                    }
                }
            } else if (global == 5) {
                finalValue5 = finalValue4 - incrementMinute;
                if (finalValue5 < 1) {
                    global = 11;
                    secLeft = secLeft % 60;
                    updateTimer(secLeft);
                } else {
                    int m1 = finalValue5 * 60000;
                    long newMilli = milliSecLeft - m1;
                    updateTimer(newMilli);
                    if (newMilli < 800) {
                        global = 6;
                        roundValue += incrementMinute;
                        checkRoundValue = true;
                    }
                    if (checkRoundValue) {
                        checkRoundValue = false;
                        setMinuteText(roundValue, TOTAL_MINUTE);
                    }
                }
            } else if (global == 6) {
                finalValue6 = finalValue5 - incrementMinute;
                if (finalValue6 < 1) {
                    global = 11;
                    secLeft = secLeft % 60;
                    updateTimer(secLeft);
                } else {
                    int m1 = finalValue6 * 60000;
                    long newMilli = milliSecLeft - m1;
                    updateTimer(newMilli);
                    if (newMilli < 800) {
                        global = 7;
                        roundValue += incrementMinute;
                        checkRoundValue = true;
                    }
                    if (checkRoundValue) {
                        checkRoundValue = false;
                        setMinuteText(roundValue, TOTAL_MINUTE);
                    }
                }
            } else if (global == 7) {
                finalValue7 = finalValue6 - incrementMinute;
                if (finalValue7 < 1) {
                    global = 11;
                    secLeft = secLeft % 60;
                    updateTimer(secLeft);
                } else {
                    int m1 = finalValue7 * 60000;
                    long newMilli = milliSecLeft - m1;
                    updateTimer(newMilli);
                    if (newMilli < 800) {
                        global = 8;
                        roundValue += incrementMinute;
                        checkRoundValue = true;
                    }
                    if (checkRoundValue) {
                        checkRoundValue = false;
                        setMinuteText(roundValue, TOTAL_MINUTE);
                    }
                }
            } else if (global == 8) {
                finalValue8 = finalValue7 - incrementMinute;
                if (finalValue8 < 1) {
                    global = 11;
                    secLeft = secLeft % 60;
                    updateTimer(secLeft);
                } else {
                    int m1 = finalValue8 * 60000;
                    long newMilli = milliSecLeft - m1;
                    updateTimer(newMilli);
                    if (newMilli < 800) {
                        global = 9;
                        roundValue += incrementMinute;
                        checkRoundValue = true;
                    }
                    if (checkRoundValue) {
                        checkRoundValue = false;
                        setMinuteText(roundValue, TOTAL_MINUTE);
                    }
                }
            } else if (global == 9) {
                finalValue9 = finalValue8 - incrementMinute;
                if (finalValue9 < 1) {
                    global = 11;
                    secLeft = secLeft % 60;
                    updateTimer(secLeft);
                } else {
                    int m1 = finalValue9 * 60000;
                    long newMilli = milliSecLeft - m1;
                    updateTimer(newMilli);
                    if (newMilli < 800) {
                        global = 10;
                        roundValue += incrementMinute;
                        checkRoundValue = true;
                    }
                    if (checkRoundValue) {
                        checkRoundValue = false;
                        setMinuteText(roundValue, TOTAL_MINUTE);
                    }
                }
            } else if (global == 10) {
                finalValue10 = finalValue9 - incrementMinute;
                if (finalValue10 < 1) {
                    global = 11;
                    secLeft = secLeft % 60;
                    updateTimer(secLeft);
                } else {
                    int m1 = finalValue10 * 60000;
                    long newMilli = milliSecLeft - m1;
                    updateTimer(newMilli);
                    // State 10 is the last block the machine tracks. After it, counting is always
                    // per-minute.
                    if (newMilli < 800) {
                        global = 11;
                        roundValue += incrementMinute;
                        checkRoundValue = true;
                    }
                    if (checkRoundValue) {
                        checkRoundValue = false;
                        setMinuteText(roundValue, TOTAL_MINUTE);
                    }
                }
            } else {
                // Per-minute counting numbers minutes from 1 upward. With 10 minutes and 545 s
                // left, 545 / 60 = 9, giving minute 10 - 9 = 1.
                global = 11;
                updateTimer(secLeft % 60);
                int minuteLeft = TOTAL_MINUTE - secLeft / 60;
                setMinuteText(minuteLeft, TOTAL_MINUTE);
            }
        } else {
            // Seconds-based sections use per-minute counting from the first tick.
            global = 11;
            updateTimer(secLeft % 60);
            int minuteLeft = TOTAL_MINUTE - secLeft / 60;
            setMinuteText(minuteLeft, TOTAL_MINUTE);
        }
    }

    /**
     * Hands the section's metric to the parent when Finish is tapped.
     */
    @Override
    public void tapOnFinish() {
        mOperations.onFinishSection(mWorkoutSection.getWorkoutMetric());
    }

    // secLeft holds seconds once global is 11, milliseconds before that
    private void updateTimer(long secLeft) {
        // In ms mode the value is turned into seconds within the current minute, as in per-minute
        // mode; a block already past its end (below 0 ms) gives no cue.
        int second = global == 11 ? (int) secLeft : secLeft < 0 ? -1 : WorkoutTimer.Helper.milliToSec(secLeft) % 60;
        // Turns seconds left in the minute into seconds elapsed. 5 left gives 55 and the
        // start/stop cue, and 30 gives the workout cue. 0 left gives 60, which moves to the next
        // movement. A block already past its end gives 61 and no cue.
        second = 60 - second;
        if (global == 11) {
            // In per-minute mode the argument is seconds, so it is scaled to milliseconds for the
            // readout.
            setSlotTimeText(secLeft * 1000);
        } else {
            setSlotTimeText(secLeft);
        }
        switch (second) {
            case 55:
                playStartStopAudio(true);
                break;

            case 30:
                playWorkoutAudio();
                break;

            case 60:
                finishEveryMinute();
                break;
        }
    }
}
