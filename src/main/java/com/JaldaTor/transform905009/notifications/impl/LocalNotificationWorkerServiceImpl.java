/*
 * Runs as a periodic WorkManager job, which WorkerManagerImpl enqueues every 30 minutes, and
 * decides which local reminders to pass to the notifications manager. It first requires the
 * session to be eligible, then gathers today's state: the first workout day, progress-day flags,
 * water logged and meals logged. It turns that state into arguments for the manager's schedule
 * methods. The manager decides from the wake-up time whether the current run falls inside a
 * delivery window.
 */
package com.JaldaTor.transform905009.notifications.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmHydrationData;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.impl.ProgramWorkoutSessionImpl_;
import com.JaldaTor.transform905009.model.HomeListModels;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.notifications.LocalNotificationsManager;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LocalNotificationWorkerServiceImpl extends Worker {
    private static final String TAG = LocalNotificationWorkerServiceImpl.class.getSimpleName();
    private ProgramWorkoutSession mProgramWorkoutSession;
    private LocalNotificationsManager mLocalNotificationsManager;

    public LocalNotificationWorkerServiceImpl(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // getInstance_ builds a new manager on every call, so each run of this worker gets its own
        // manager and user-session reference.
        mProgramWorkoutSession = ProgramWorkoutSessionImpl_.getInstance_(getApplicationContext());
        mLocalNotificationsManager = LocalNotificationsManagerImpl_.getInstance_(getApplicationContext());
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        // An ineligible session schedules nothing, but the run still reports success.
        if (mProgramWorkoutSession.isEligibleForNotification()) {
                if (mProgramWorkoutSession.hasWorkouts()) {
                    scheduleLocalWorkoutNotification();
                    // The progress reminder needs both conditions: no progress update yet this
                    // week, and today is either the progress day or the fourth day after it.
                    if (!mProgramWorkoutSession.isProgressUpdateForThisWeek())
                        if (mProgramWorkoutSession.getUserData().isProgressDay() || mProgramWorkoutSession.getUserData().isForthDayAfterProgressDay())
                            scheduleProgressNotification();
                }
                // Hydration and meal reminders are not tied to hasWorkouts, so users without
                // workouts still get them.
                scheduleHydrationNotification();
                scheduleMealNotifications();
        }
        // Success is returned on every path, so WorkManager never retries and the periodic
        // schedule simply continues.
        return ListenableWorker.Result.success();
    }

    private void scheduleLocalWorkoutNotification() {
        HomeListModels dashBoardTodayWorkout = mProgramWorkoutSession.getDashBoardTodayWorkout();
        // Without a dashboard workout for today, no workout reminder is sent.
        if (dashBoardTodayWorkout == null) {
            return;
        }
        List<DayOfProgram> workoutDetails = dashBoardTodayWorkout.getWorkoutDetailList();
        if (workoutDetails != null && workoutDetails.size() > 0) {
            // Only the first entry is used, and progress, rest and congratulation days get no
            // workout reminder.
            DayOfProgram dayOfProgram = workoutDetails.get(0);
            if (dayOfProgram != null && !dayOfProgram.isProgress()
                    && !dayOfProgram.isRest() && !dayOfProgram.isCongratulation()) {
                mLocalNotificationsManager.scheduleWorkoutNotifications(dayOfProgram);
            }
        }
    }

    private void scheduleProgressNotification() {
        // The manager uses this flag to pick the second timing slot instead of the first.
        boolean isForthDayAfterProgressDay = mProgramWorkoutSession.getUserData().isForthDayAfterProgressDay();
        mLocalNotificationsManager.scheduleProgressNotifications(isForthDayAfterProgressDay);
    }

    private void scheduleHydrationNotification() {
        int totalOunce = mProgramWorkoutSession.getUserData().getTotalOunce();
        // With no hydration record for today, the manager receives not achieved and 0 drunk.
        int totalDrunkWater = 0;
        boolean isHydrationGoalAchieved = false;
        RealmHelper realmHelper = RealmHelper.getInstance();
        // Hydration records are keyed by the date string in this format.
        String date = DateHelper.getCurrentDate("yyyy-MM-dd");
        RealmHydrationData realmHydrationData = realmHelper.getHydrationDataFromRealm(date);
        if (realmHydrationData != null) {
            totalDrunkWater = getTotalDrunkWater(realmHydrationData);
            isHydrationGoalAchieved = realmHydrationData.isHydrationCompleted();
        }
        mLocalNotificationsManager.scheduleHydrationNotifications(isHydrationGoalAchieved, totalOunce, totalDrunkWater);
        // The values needed are already copied into locals, so closing the database here does not
        // affect the call above.
        RealmHelper.getInstance().closeDB();
    }

    /**
     * Parses the stored JSON integer list and sums it, for example "[8,16,8]" gives 32, while an
     * empty string yields 0.
     */
    private int getTotalDrunkWater(RealmHydrationData realmHydrationData) {
        int totalWater = 0;
        String hydrationData = realmHydrationData.getHydrationData();
        if (!TextUtils.isEmpty(hydrationData)) {
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            List<Integer> hydrationLists = new Gson().fromJson(hydrationData, type);
            if (hydrationLists != null && hydrationLists.size() > 0) {
                for (Integer hydrationValue : hydrationLists) {
                    totalWater = totalWater + hydrationValue;
                }
            }
        }
        return totalWater;
    }

    private void scheduleMealNotifications() {
        // Meal reminders are scheduled only when the selected planner day has at least one meal
        // entry.
        PlannerDayMealData selectedActiveDay = PlannerCalculation.getInstance().getSelectedActiveDay();
        if (selectedActiveDay != null && selectedActiveDay.getPlannerMealData() != null
                && selectedActiveDay.getPlannerMealData().size() > 0) {
            boolean isAllMealCompleted = selectedActiveDay.isAllMealCompleted();
            boolean isAnyMealLogged = selectedActiveDay.isAnyMealLogged();

            mLocalNotificationsManager.scheduleMealNotifications(isAllMealCompleted, isAnyMealLogged);
        }
    }
}
