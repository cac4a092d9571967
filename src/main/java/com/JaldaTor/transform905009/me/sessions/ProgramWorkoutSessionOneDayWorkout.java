/*
 * Declares the session contract for the one-day-workout variant. Its methods repeat
 * ProgramWorkoutSession's one for one, and ClearDataOneDay is the only addition. It does not
 * extend that interface, so an implementation of one cannot be passed where the other is expected.
 * ProgramWorkoutSessionImplOneDayWorkout_ supplies the instance, and UserSessionImpl receives it
 * as an injected bean. ProgramWorkoutSessionImpl_ also holds it.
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

public interface ProgramWorkoutSessionOneDayWorkout {

    void fetchWorkout(Context mContext);

    ProgramWorkouts getProgramWorkouts();

    void setProgramWorkouts(ProgramWorkouts value);

    void clearProgramData();

    void clearProgramSectionData();

    /**
     * Capitalised unlike the other members. UserSessionImpl.logout calls it only when
     * hasWorkouts() returns true and getProgramWorkouts() is non-null, so a session with no
     * workouts is never cleared through it.
     */
    void ClearDataOneDay();

    WorkoutDetail getFirstDayProgress();

    WorkoutDetail getWeeklyProgress(int workoutWeek);

    int getSubProgramType();

    void updateWeeklyProgress(WorkoutDetail weeklyDetail);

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

    WorkoutDetail[] getCompletedWeeklyProgress();

    void fetchUserWorkoutActivities(ResponseCallback2<String> responseCallback);

    HomeListModels getDashBoardTodayWorkout();

    boolean isEligibleForNotification();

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

    WorkoutSelfie getBeforeSelfie(WorkoutDetail[] workouts);

    WorkoutSelfie getAfterSelfie(WorkoutDetail[] workouts);

    boolean willProgramStartInFuture();

    boolean isProgramEnds();
}
