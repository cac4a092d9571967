/*
 * Declares the contract for the session that holds a user's program workouts. It covers loading
 * and keeping a ProgramWorkouts, reading and updating first-day and weekly progress, before and
 * after selfies, completed workouts, movement guides and the program-type checks. Several methods
 * return void and take a ResponseCallback2 that receives their result. ProgramWorkoutSessionImpl_
 * supplies the instance in the shown code.
 */
package com.JaldaTor.transform905009.me.sessions;

import android.content.Context;

import com.JaldaTor.transform905009.model.HomeListModels;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.CompletedWorkoutDto;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.workouts.MovementGuide;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.model.workouts.WorkoutDetail;
import com.JaldaTor.transform905009.model.workouts.WorkoutSelfie;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;

import java.util.List;

public interface ProgramWorkoutSession {

    void fetchWorkout(Context mContext);

    ProgramWorkouts getProgramWorkouts();

    void setProgramWorkouts(ProgramWorkouts programWorkouts);

    void clearProgramData();

    void clearProgramSectionData();

    WorkoutDetail getFirstDayProgress();

    WorkoutDetail getWeeklyProgress(int workoutWeek);

    int getSubProgramType();

    void updateWeeklyProgress(WorkoutDetail workoutDetail);

    /**
     * The List<WorkoutDetail> result reaches the caller through the callback rather than as a
     * return value.
     */
    void getTimeProgressData(ResponseCallback2<List<WorkoutDetail>> responseCallback, boolean isOneMonth);

    void setResponseCallback(ResponseCallback2<String> responseCallback);

    void onWorkoutActivityResult(int week, int day, WorkoutDetail originalWorkoutDetail, WorkoutDetail workoutDetail);

    WorkoutSelfie getBeforeSelfie();

    boolean hasWorkouts();

    boolean isServiceRunning();

    void fetchCompletedWorkout();

    List<CompletedWorkoutDto> getCompletedWorkout();

    List<MovementGuide> getMovementGuides();

    boolean isProgressUpdateForThisWeek();

    int getProgressStreak();

    /**
     * Returns a plain array of WorkoutDetail, while getCompletedWorkout returns a list of
     * CompletedWorkoutDto.
     */
    WorkoutDetail[]  getCompletedWeeklyProgress();

    void fetchUserWorkoutActivities(ResponseCallback2<String> responseCallback);

    HomeListModels getDashBoardTodayWorkout();

    boolean isEligibleForNotification();

    /**
     * UserSessionImpl.logout passes false for both flags, right after it clears the stored user
     * preferences.
     */
    void onProgramChange(boolean isChanged, boolean isClearData);

    void updateCompletedSections();

    UserData getUserData();

    boolean isWeightLoose();

    boolean isDanceProgram();

    String isVideoId();

    boolean isYogaProgram();

    boolean isPhysique();

    void fetchProgramList(boolean isProgressDisplayed, final ResponseCallback2<List<ProgramDto>> responseCallback);

    WorkoutSelfie getAfterSelfie();

    int[] getCurrentActiveWeekAndDay();

    /**
     * These overloads take a caller-supplied WorkoutDetail array, unlike the no-argument
     * getBeforeSelfie and getAfterSelfie.
     */
    WorkoutSelfie getBeforeSelfie(WorkoutDetail[] workouts);

    WorkoutSelfie getAfterSelfie(WorkoutDetail[] workouts);

    boolean willProgramStartInFuture();

    boolean isProgramEnds();
}
