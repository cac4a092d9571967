/*
 * Counts total and completed workouts and accelerators across a set of programs and sends them to
 * a ResultReceiver as two Stats objects. fetchWorkout resets shared state and sends one
 * completed-workout request per program through mWorkoutServices. Each success or error callback
 * ends in allWorkoutFinalResult. On the last reply, that method takes totals from the local
 * program data in Constants.Programs and completed counts from the collected replies, then sends
 * both. mWorkoutServices must be set before fetchWorkout runs; the subclass sets it in onCreate.
 */
package com.JaldaTor.transform905009.webservice.services.impl;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.Stats;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDto;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.dto.ProgramHelperDto;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;

import java.util.ArrayList;
import java.util.List;

public class AllWorkoutServiceImpl extends IntentService {
    private static final String TAG = "AllWorkoutServiceImpl";
    public static final String WORKOUT_STATS = "workout_stats";
    public static final String ACCELERATOR_STATS = "accelerator_stats";
    /**
     * Not assigned in this class. getCompletedWorkout uses it for every program, so it must be set
     * first.
     */
    WorkoutServices mWorkoutServices;

    private ResultReceiver mResultReceiver;
    private List<ProgramHelperDto> mProgramHelperDtoList;
    /**
     * Holds the replies of all per-program requests. fetchWorkout clears it so that a new run does
     * not count the previous run's results.
     */
    private List<CompletedWorkoutDto> mAllProgramCompletedWorkoutData = new ArrayList<>();
    /**
     * Counts the replies received so far, whether success or error.
     */
    private int mCompletedRequestCount;

    public AllWorkoutServiceImpl() {
        super("AllWorkoutServiceImpl");
    }

    /**
     * Copies the uid, category type, level id and goal of each ProgramDto into a ProgramHelperDto.
     * The intent builder stores the resulting ArrayList as a Serializable extra.
     */
    private static ArrayList<ProgramHelperDto> getRequiredList(List<ProgramDto> programDtoList) {
        ArrayList<ProgramHelperDto> dataList = new ArrayList<>();
        for (ProgramDto program : programDtoList) {
            dataList.add(new ProgramHelperDto(program.getProgramUid(),
                            program.getProgramCategoryType(),
                            program.getProgramLevelId(),
                            program.getIWantTo()
                    )
            );
        }
        return dataList;
    }

    public static void startService(Context context, List<ProgramDto> programDtoList, ResultReceiver receiver) {
        AllWorkoutServiceImpl_.intent(context).fetchWorkout(getRequiredList(programDtoList), receiver).start();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * Programs are requested from the last index to the first, and each request carries the full
     * list size as the expected reply count. With an empty list no request is made, so the
     * receiver is never called.
     */
    public void fetchWorkout(List<ProgramHelperDto> programDtoList, ResultReceiver receiver) {
        mResultReceiver = receiver;
        mProgramHelperDtoList = programDtoList;
        mAllProgramCompletedWorkoutData.clear();
        mCompletedRequestCount = 0;
        if (programDtoList.size() > 0) {
            for (int index = mProgramHelperDtoList.size() - 1; index >= 0; index--) {
                getCompletedWorkout(mProgramHelperDtoList.get(index).getProgramUid(), mProgramHelperDtoList.size());
            }
        }
    }

    /**
     * Totals come from local program data only. For each program, the entry whose id equals its
     * level id is walked week by week and day by day. A day with a workout id adds one workout. A
     * day with an accelerator id adds one accelerator only when isAcceleratorAllowed passes and
     * the category is not 1. Example: for category 3 and goal 2, ten days that all have workouts,
     * four of them with accelerators, give 10 workouts and 4 accelerators.
     */
    private void getAllWorkoutCount(Stats workoutStats, Stats acceleratorStats) {
        int totalWorkoutCount = 0;
        int totalAcceleratorCount = 0;
        List<ProgramWorkouts> workoutList = Constants.Programs.getWorkoutProgramData();
        if (mProgramHelperDtoList.size() > 0) {
            for (ProgramHelperDto programDto : mProgramHelperDtoList) {
                // Category type 1 gets a fixed accelerator count instead of counting per day
                boolean isWorkoutCountDayType = programDto.getProgramCategoryType() == 1;
                if (isWorkoutCountDayType) {
                    totalAcceleratorCount += (DateHelper.TOTAL_WORKOUT_DAYS - DateHelper.TOTAL_WEEK);
                }

                for (ProgramWorkouts programWorkouts : workoutList) {
                    if (!TextUtils.isEmpty(programDto.getProgramLevelId()) && programDto.getProgramLevelId().equals(programWorkouts.getId())) {
                        for (WeekOfProgram weeksOfProgram : programWorkouts.getWeeksOfProgram()) {
                            for (DayOfProgram dayOfProgram : weeksOfProgram.getDayOfPrograms()) {
                                if (dayOfProgram != null) {
                                    if (isAcceleratorAllowed(programDto.getProgramCategoryType(), programDto.getIWantTo()) && !isWorkoutCountDayType) {
                                        if (dayOfProgram.hasAcceleratorId()) {
                                            totalAcceleratorCount += 1;
                                        }
                                    }

                                    if (dayOfProgram.hasWorkoutId()) {
                                        totalWorkoutCount += 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        workoutStats.setTotal(totalWorkoutCount);
        acceleratorStats.setTotal(totalAcceleratorCount);
        Log.e("getAllWorkoutCount", "totalWorkoutCount " + totalWorkoutCount);
        Log.e("", "");
    }

    /**
     * Every accelerator entry counts as completed. A workout entry counts only when neither
     * progress flag is set, so partly done workouts are left out.
     */
    private void getAllCompleteWorkoutCount(Stats workoutStats, Stats acceleratorStats) {
        int completedWorkoutCount = 0;
        int completedAcceleratorCount = 0;
        // If no replies were collected, setCompleted is never called and both Stats keep the
        // values they were constructed with.
        if (mAllProgramCompletedWorkoutData != null && mAllProgramCompletedWorkoutData.size() > 0) {
            for (CompletedWorkoutDto completedWorkoutDto : mAllProgramCompletedWorkoutData) {
                if (completedWorkoutDto.isAccelerator()) {
                    completedAcceleratorCount++;

                } else {
                    if (!completedWorkoutDto.isFirstProgress() && !completedWorkoutDto.isProgress()) {
                        completedWorkoutCount++;
                    }
                }
            }
            workoutStats.setCompleted(completedWorkoutCount);
            acceleratorStats.setCompleted(completedAcceleratorCount);
        }
    }

    /**
     * Runs once per reply. With three programs, the first two replies only raise the counter to 1
     * and then 2. The third reaches 3 and triggers the count and the send.
     */
    private void allWorkoutFinalResult(int count) {
        mCompletedRequestCount += 1;
        if (mCompletedRequestCount == count) {
            Stats workoutStats = new Stats("", -1);
            Stats acceleratorStats = new Stats("", -1);
            getAllWorkoutCount(workoutStats, acceleratorStats);
            getAllCompleteWorkoutCount(workoutStats, acceleratorStats);
            sendResult(workoutStats, acceleratorStats);
        }
    }

    /**
     * A failed request still counts toward programCount, so the result is sent even when some
     * programs fail. Their completed workouts are then missing from the counts.
     */
    private void getCompletedWorkout(final String selectedProgramUdid, final int programCount) {
        mWorkoutServices.getCompletedWorkout(selectedProgramUdid, new ResponseCallback2<List<CompletedWorkoutDto>>() {
            @Override
            public void onResult(List<CompletedWorkoutDto> value) {
                mAllProgramCompletedWorkoutData.addAll(value);
                allWorkoutFinalResult(programCount);
            }

            @Override
            public void onError(String message) {
                allWorkoutFinalResult(programCount);
                AppLogger.Logger.error("CompletedWorkout", message);
            }
        }, TAG);
    }

    /**
     * Nothing is sent when no receiver was supplied.
     */
    private void sendResult(Stats workoutStats, Stats acceleratorStats) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(WORKOUT_STATS, workoutStats);
        bundle.putSerializable(ACCELERATOR_STATS, acceleratorStats);
        if (null != mResultReceiver) {
            mResultReceiver.send(Activity.RESULT_OK, bundle);
        }
    }

    /**
     * Returns false for category type 2 or goal id 1. For example, category 3 with goal 1 counts
     * no accelerator days.
     */
    private boolean isAcceleratorAllowed(int categoryType, int wantToId) {
        return categoryType != 2 && !(wantToId == 1);
    }

}
