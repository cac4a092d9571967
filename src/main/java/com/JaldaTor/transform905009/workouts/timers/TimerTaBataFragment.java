/*
 * Runs a Tabata countdown for a workout section, repeating the full set of rounds once for each
 * movement of the section's first round. initBeforeView runs before the view exists; it derives
 * the work length, round length and round count from the section's time and rest units, and it
 * binds the parent fragment as the TimerOperations receiver. init then shows the start state. Each
 * tick of the full timer is mapped to a round index and a position inside that round, and
 * updateTimer switches between work and rest at fixed offsets. When the full timer ends, the next
 * movement restarts the rounds, or finishSection shows the finish state after the last movement.
 */
package com.JaldaTor.transform905009.workouts.timers;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.model.enums.TimerTypes;
import com.JaldaTor.transform905009.model.workouts.WorkoutSection;
import com.JaldaTor.transform905009.utils.WorkoutTimer.Helper;

public class TimerTaBataFragment extends TimerFragments implements TimerView {
    public static final String TAG = "TimerTaBataFragment";

    /**
     * Filled from the fragment arguments before initBeforeView runs, and read by every timing
     * method.
     */
    WorkoutSection mWorkoutSection;

    /**
     * These fields are static, so all instances share them and each initBeforeView call overwrites
     * the previous values. WORKOUT_MILLISECONDS and TOTAL_ROUND_TIME hold Helper.milliToSec
     * results, the same unit as timeLeft in onFullTimerTick.
     */
    private static int TOTAL_NO_OF_ROUNDS = 8;
    public static int roundTime;
    private static int TOTAL_ROUND_TIME = 30;

    private static int WORKOUT_MILLISECONDS = 20;

    /**
     * True from startResting until the next startRound; updateTimer uses it to choose which
     * countdown the slot text shows.
     */
    private boolean isRestTime;
    private TimerOperations mOperations;
    private int mTotalMovements;
    /**
     * Index of the movement whose rounds are running; it starts at 0 and onFullTimerFinish
     * advances it.
     */
    private int mActiveMovementIndex;
    /**
     * One-based number of the round in progress; refreshView resets it to 0 and startRound raises
     * it.
     */
    private int mCurrentRound;

    public static TimerTaBataFragment newInstance(WorkoutSection timerSubSlots) {
        return TimerTaBataFragment_.builder().mWorkoutSection(timerSubSlots).build();
    }

    /**
     * Takes the parent fragment as the TimerOperations receiver. A parent of another type throws,
     * while a null parent passes the cast and leaves mOperations null.
     */
    public void onAttach(Fragment fragment) {
        try {
            mOperations = (TimerOperations) fragment;
        } catch (ClassCastException e) {
            throw new RuntimeException("Please implement the Header Listener");
        }
    }

    /**
     * Must run before init and every callback, which all use mOperations, and before refreshView,
     * which sizes the sync array from TOTAL_NO_OF_ROUNDS. A zero timer time keeps the defaults of
     * 20 work, 30 per round and 8 rounds. Otherwise getTimerTimeType picks the work unit,
     * getRoundRestTimeType picks the rest unit, and the round count equals the number of workout
     * rounds.
     */
    void initBeforeView() {
        if (mWorkoutSection.getTimerTime()==0){
            WORKOUT_MILLISECONDS = 20;
            TOTAL_ROUND_TIME = 30;
            TOTAL_NO_OF_ROUNDS = 8;
        }else if(mWorkoutSection.getTimerTimeType()!=null&&mWorkoutSection.getTimerTimeType().equalsIgnoreCase("minutes")){
            if (mWorkoutSection.getRoundRestTimeType().equalsIgnoreCase("minutes")){
               WORKOUT_MILLISECONDS = Helper.milliToSec(mWorkoutSection.getTimerTime() * 60 *1000);
               if (mWorkoutSection.getWorkoutRounds().size()>1) {
                   // With more than one round, the round length is one work period plus one rest
                   // period; for example, 1 min work plus 1 min rest gives 120000 ms, or 120 s.
                   TOTAL_ROUND_TIME = Helper.milliToSec(mWorkoutSection.getTimerTime() * 60 *1000
                           + (mWorkoutSection.getRestTime() * 60 * 1000));
               }else{
                   TOTAL_ROUND_TIME = Helper.milliToSec(((mWorkoutSection.getTimerTime() * 60 *1000 * mWorkoutSection.getWorkoutRounds().size())
                           + (mWorkoutSection.getRestTime() * mWorkoutSection.getWorkoutRounds().size() * 60 * 1000)));
               }


           }else {
               WORKOUT_MILLISECONDS = Helper.milliToSec(mWorkoutSection.getTimerTime() * 60 *1000);
               if (mWorkoutSection.getWorkoutRounds().size()>1){
                   TOTAL_ROUND_TIME = Helper.milliToSec(mWorkoutSection.getTimerTime() * 60 *1000
                           + (mWorkoutSection.getRestTime() * 1000));
               }else{
                   // Minutes of work with seconds of rest: 1 minute of work and 30 seconds of rest
                   // over one round give 60000 + 30000 = 90000 ms.
                   TOTAL_ROUND_TIME = Helper.milliToSec(((mWorkoutSection.getTimerTime() * 60 *1000 * mWorkoutSection.getWorkoutRounds().size())
                           + (mWorkoutSection.getRestTime() * mWorkoutSection.getWorkoutRounds().size() * 1000)));
               }


           }
            TOTAL_NO_OF_ROUNDS = mWorkoutSection.getWorkoutRounds().size();
        }else{
           if (mWorkoutSection.getRoundRestTimeType().equalsIgnoreCase("minutes")){
               WORKOUT_MILLISECONDS = Helper.milliToSec(mWorkoutSection.getTimerTime() * 1000);
               if (mWorkoutSection.getWorkoutRounds().size()>1) {
                    // Seconds of work with minutes of rest: 20 seconds of work and 1 minute of
                    // rest give 20000 + 60000 = 80000 ms per round.
                    TOTAL_ROUND_TIME =Helper.milliToSec(mWorkoutSection.getTimerTime() * 1000
                           + (mWorkoutSection.getRestTime() * 60 * 1000));
               }else{
                   TOTAL_ROUND_TIME = Helper.milliToSec(((mWorkoutSection.getTimerTime() * 1000 * mWorkoutSection.getWorkoutRounds().size())
                           + (mWorkoutSection.getRestTime() * mWorkoutSection.getWorkoutRounds().size() * 60 * 1000)));
               }

           }else {
               WORKOUT_MILLISECONDS = Helper.milliToSec(mWorkoutSection.getTimerTime() * 1000);
               if (mWorkoutSection.getWorkoutRounds().size()>1){
                   TOTAL_ROUND_TIME =Helper.milliToSec(
                           mWorkoutSection.getTimerTime() * 1000  + (mWorkoutSection.getRestTime() * 1000 ));
               }else {
                   TOTAL_ROUND_TIME =Helper.milliToSec(
                           mWorkoutSection.getTimerTime() * 1000 * mWorkoutSection.getWorkoutRounds().size()  + (mWorkoutSection.getRestTime() * mWorkoutSection.getWorkoutRounds().size() * 1000 ));
               }

           }
            TOTAL_NO_OF_ROUNDS = mWorkoutSection.getWorkoutRounds().size();
        }

        onAttach(getParentFragment());
        setTimerView(this, mOperations);
        setTimerType(TimerTypes.TA_BA_TA);
        // Counted from the first round only, so each movement repeats the same TOTAL_NO_OF_ROUNDS
        // rounds.
        mTotalMovements = mWorkoutSection.getFirstRound().getMovementDetails().size();
    }

    void init() {
        mOperations.initStateBeforeStart();
        refreshView();

        // Gives one work period in milliseconds for the slot display, or the whole 240000 ms
        // default when the timer time is zero. Both arms of each rest-type test yield the same
        // value, so only the work unit matters; for example, 2 minutes gives 120000.
        long beforeTimerTime = mWorkoutSection.getTimerTime()==0?4 * 60* 1000 :(mWorkoutSection.getTimerTimeType()!=null&&mWorkoutSection.getTimerTimeType().equalsIgnoreCase("minutes")?mWorkoutSection.getRoundRestTimeType().equalsIgnoreCase("minutes")?mWorkoutSection.getTimerTime()* 60:mWorkoutSection.getTimerTime()* 60:mWorkoutSection.getRoundRestTimeType().equalsIgnoreCase("minutes")?mWorkoutSection.getTimerTime():mWorkoutSection.getTimerTime())*1000;

        setSlotTimeText(beforeTimerTime);

    }

    /**
     * Also runs between movements. startRound(true) raises mCurrentRound from 0 to 1 and shows
     * round 1 without announcing go or notifying mOperations.
     */
    void refreshView(){
        mCurrentRound = 0;
        initialStep(false, getTotalTimerTime(), true, getTotalTimerTime(),true,R.string.start,true);
        startRound(true);
        initSyncArray(TOTAL_NO_OF_ROUNDS);
    }

    @Override
    public long getTimeInterval() {
        return 1000;
    }

    @Override
    public long getTotalTimerTime() {
        // The total is (work + rest) × rounds in milliseconds, computed in int before widening to
        // long. For example, 20 s of work and 10 s of rest over 8 rounds give 160000 + 80000 =
        // 240000.
        int workTime=0, restTime=0;
        if (mWorkoutSection.getTimerTime()==0) {
            // Default Tabata: 8 rounds of 30 seconds
            return (4 * 60 * 1000);
        } else if(mWorkoutSection.getTimerTimeType()!=null&&mWorkoutSection.getTimerTimeType().equalsIgnoreCase("minutes")){
            if (!mWorkoutSection.getRoundRestTimeType().equalsIgnoreCase("minutes")) {
                workTime = mWorkoutSection.getTimerTime() * 60 * 1000 * mWorkoutSection.getWorkoutRounds().size();
                restTime = mWorkoutSection.getRestTime() * 1000 * mWorkoutSection.getWorkoutRounds().size();
            } else {
                workTime = mWorkoutSection.getTimerTime() * 60 * 1000 * mWorkoutSection.getWorkoutRounds().size();
                restTime = mWorkoutSection.getRestTime() * 60 * 1000 * mWorkoutSection.getWorkoutRounds().size();
            }
        }else{
            if (!mWorkoutSection.getRoundRestTimeType().equalsIgnoreCase("minutes")) {
                workTime = mWorkoutSection.getTimerTime() * 1000 * mWorkoutSection.getWorkoutRounds().size();
                restTime = mWorkoutSection.getRestTime() * 1000 * mWorkoutSection.getWorkoutRounds().size();
            } else {
                workTime = mWorkoutSection.getTimerTime() * 1000 * mWorkoutSection.getWorkoutRounds().size();
                restTime = mWorkoutSection.getRestTime() * 60 * 1000 * mWorkoutSection.getWorkoutRounds().size();
            }
        }
        return workTime + restTime ;
    }

    private void finishSection() {
        playStartStopAudio(false);
        setTvTimerStatus(R.string.tap_finish);
        setTvStart(R.string.finish, true);
        setRoundText(TOTAL_NO_OF_ROUNDS,TOTAL_NO_OF_ROUNDS);
        setTotalTimerText(0);
        setSlotTimeText(0);
        mTvTimerTotal.setVisibility(View.INVISIBLE);
        mOperations.onPauseTimer();
        mOperations.onExerciseFinish();
        // Passes -1 where onFullTimerFinish passes the newly active index, with the last movement
        // as the previous index.
        mOperations.updateMovementList(-1, mTotalMovements - 1, false);
    }

    @Override
    public void tapOnFinish() {
        mOperations.onFinishSection(mWorkoutSection.getWorkoutMetric());
    }

    @Override
    public void onStartTimerFinish() {
        mOperations.onStartTimerFinish();
        // On the first start mActiveMovementIndex is 0, so the previous index passed is -1.
        mOperations.updateMovementList(mActiveMovementIndex, mActiveMovementIndex - 1);

    }

    @Override
    public void onStartTimerStart() {

    }

    @Override
    public void RestTimerFinish() {

    }

    @Override
    public void onFullTimerFinish() {
        // Each full timer covers all rounds of one movement. The index is advanced first so that
        // the bound check tests the next movement.
        mActiveMovementIndex++;

        if (mActiveMovementIndex < mTotalMovements) {
            playFinishAudio();
            refreshView();
            setTvTimerStatus(R.string.get_ready);
            mOperations.onExerciseFinish();
            mOperations.updateMovementList(mActiveMovementIndex, mActiveMovementIndex - 1);
        } else {
            finishSection();
        }
    }

    @Override
    public void onFullTimerTick(long millisUntilFinished) {
        mTvTimerTotal.setVisibility(View.VISIBLE);
        setRoundButtonEnable(false);
        setTotalTimerText(millisUntilFinished);
        int timeLeft = Helper.milliToSec(millisUntilFinished);
        // With the defaults (8 rounds of 30, 20 work), timeLeft 235 gives activatedRound 8 - 7 - 1
        // = 0 and activatedTime 235 % 30 = 25, that is, 5 into the first round; updateTimer then
        // shows 20 - 5 = 15.
        int activatedRound = TOTAL_NO_OF_ROUNDS - (timeLeft / TOTAL_ROUND_TIME) - 1;
        int activatedTime = timeLeft % TOTAL_ROUND_TIME;
        updateTimer(timeLeft, activatedTime, activatedRound);
    }

    public void startRound(boolean isFirst) {
        isRestTime = false;
        mCurrentRound++;
        if (mCurrentRound <= TOTAL_NO_OF_ROUNDS) {
            setRoundText(mCurrentRound, TOTAL_NO_OF_ROUNDS);
        }
        setRest(isRestTime);
        if (isFirst) {
            return;
        }
        setTvTimerStatus(R.string.go);
        setRest(isRestTime);
        mOperations.onStartWorkout();
    }

    public void startResting() {
        isRestTime = true;
        setTvTimerStatus(R.string.rest);
        setRest(isRestTime);
        mOperations.onRestTime();
    }

    // Switches between work and rest phases of the round and updates the slot countdown
    private void updateTimer(int timeLeft, int activatedTime, int activatedRound) {
        // TOTAL_ROUND_TIME - activatedTime is the time elapsed in the current round, from 1 to 30
        // with the defaults, where 30 falls on the round boundary. Elapsed 29 cues the work audio,
        // 30 completes the round and starts the next, 19 cues the rest audio, and 20 starts rest.
        // The timeLeft > 2 test mutes the cues at the very end.
        if (TOTAL_ROUND_TIME - 1 == TOTAL_ROUND_TIME - activatedTime) {
            if (timeLeft > 2) {
                playWorkoutAudio();
            }
        } else if (TOTAL_ROUND_TIME == TOTAL_ROUND_TIME - activatedTime) {
            // The completion flag makes each round index start the next round only once.
            if (!isMovementCompleted(activatedRound)) {
                setCompletedMovement(activatedRound);
                startRound(false);
            }
        }else if (WORKOUT_MILLISECONDS - 1 == TOTAL_ROUND_TIME - activatedTime) {
            if (timeLeft > 2) {
                playRestAudio();
            }
        } else if (WORKOUT_MILLISECONDS == TOTAL_ROUND_TIME - activatedTime) {
            startResting();
        }

        long time = 0;
        // In rest the slot shows TOTAL_ROUND_TIME minus the elapsed time, so elapsed 20 shows 10.
        // In work it shows WORKOUT_MILLISECONDS minus the elapsed time, and an elapsed value past
        // the work length counts as 0, so the full work length shows.
        if (isRestTime) {
            int remainTime = TOTAL_ROUND_TIME - activatedTime;
            time = TOTAL_ROUND_TIME - (remainTime >= TOTAL_ROUND_TIME ? 0 : remainTime);
        } else {
            int remainTime = TOTAL_ROUND_TIME - activatedTime;
            time = WORKOUT_MILLISECONDS - (remainTime > WORKOUT_MILLISECONDS ? 0 : remainTime);
        }
        // Scaled by 1000 to match the millisecond values that init passes to the same setter.
        setSlotTimeText(time * 1000);
    }
}
