/*
 * Builds the figures for the stats screen over four ranges. Hydration and meal results come from
 * Realm queries, except that all-time meals come from the server. Workout and accelerator counts
 * come from the program weeks held by ProgramWorkoutSession, or from a background service for all
 * time. onTabSelection turns the tab position into a range code that every later step switches on.
 * It starts the hydration and workout work, and the workout path starts the meal work.
 * Asynchronous results are pushed to the view as Stats objects, and most result paths first check
 * mView, because onDestroy may clear it while a query is still pending.
 */
package com.JaldaTor.transform905009.me.options.my_activities.stats.presenter.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.activites.models.MealStatsModel;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.database.realmobjectmodels.RealmHydrationData;
import com.JaldaTor.transform905009.me.options.my_activities.stats.presenter.StatsActivityView;
import com.JaldaTor.transform905009.me.options.my_activities.stats.presenter.StatsPresenter;
import com.JaldaTor.transform905009.me.sessions.ProgramWorkoutSession;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.Stats;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.model.dto.ProgramDto;
import com.JaldaTor.transform905009.model.workouts.DailyWorkoutMetrics;
import com.JaldaTor.transform905009.model.workouts.DayOfProgram;
import com.JaldaTor.transform905009.model.workouts.ProgramWorkouts;
import com.JaldaTor.transform905009.model.workouts.WeekOfProgram;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.JaldaTor.transform905009.webservice.services.MealServices;
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2;
import com.JaldaTor.transform905009.webservice.services.UserServices;
import com.JaldaTor.transform905009.webservice.services.WorkoutServices;
import com.JaldaTor.transform905009.webservice.services.impl.AllWorkoutServiceImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StatsPresenterImpl implements StatsPresenter {

    /**
     * Also passed as the request tag to getCompletedMealData.
     */
    private static final String TAG = "MeActivityPresenterImpl";
    /**
     * Cleared by onDestroy; callbacks that may arrive later test it for null before touching the
     * view.
     */
    private StatsActivityView mView;

    /**
     * Snapshot read from mUserSession in setRequirements and not refreshed afterwards. It supplies
     * the program start date, the program and level ids and the accelerator flag.
     */
    private UserData mUserData;

    /**
     * Holds the last meal list returned by the server for the all-time range; each response
     * replaces its contents.
     */
    private List<MealsRealmModel> mAllMealsData = new ArrayList<>();

    /**
     * Supplies the program's weeks and days, the current active week and day, the program list,
     * and whether the program is a physique or weight-loss one.
     */
    ProgramWorkoutSession mProgramWorkoutSession;

    WorkoutServices mWorkoutServices;

    MealServices mMealServices;

    UserServices mUserServices;

    UserSession mUserSession;

    private List<ProgramDto> mProgramDtoList;

    /**
     * Size of the last fetched program list, multiplied by 84 for the all-time hydration and meal
     * totals. It stays 0 until the first all-time fetch completes.
     */
    private int mTotalProgramCount;

    /**
     * mUserSession must already be set, because its get() is read here. Call this before
     * onTabSelection so that mUserData is available.
     */
    @Override
    public void setRequirements(StatsActivityView progressView) {
        this.mView = progressView;
        this.mUserData = mUserSession.get();
    }

    /**
     * Hides the progress indicator before dropping the view, since showProgressDialog does nothing
     * once mView is null.
     */
    @Override
    public void onDestroy() {
        showProgressDialog(false);
        mView = null;
    }

    private UserData getUserData() {
        return mUserData;
    }

    private void showProgressDialog(boolean show) {
        if (mView == null) return;
        mView.showHideProgress(show);
    }

    /**
     * Most recently chosen range code. The callback in getAllMealsFromServer reads this field
     * rather than a parameter, so it sees the tab that is current when the response arrives.
     */
    int tabOption = -8;

    // Tabs: 0 = last 7 days (-8), 1 = last 30 days (-31), 2 = current phase (1), 3 = all time (2)
    @Override
    public void onTabSelection(int position) {
        // Positions outside 0 to 3 keep this default and behave like the 7-day tab.
        tabOption = -8;
        switch (position) {
            case 0:
                tabOption = -8;
                break;
            case 1:
                tabOption = -31;
                break;
            case 2:
                tabOption = 1;
                break;
            case 3:
                tabOption = 2;
                break;
        }

        getStats(tabOption);
    }

    /**
     * Meal stats are not requested here; getWorkoutStats starts them. For the all-time code,
     * hydration runs here with the previous mTotalProgramCount, which is 0 on first use, and runs
     * again from showAllTimeStats once the count has been fetched.
     */
    private void getStats(int tabOption) {
        getHydrationStats(tabOption);
        getWorkoutStats(tabOption);
    }

    private void showHydrationStats(List<RealmHydrationData> realmHydrationBottleStatus, int tabOption) {
        if (mView == null) return;
        Stats stats = new Stats(mView.getContext().getString(R.string.hydration_title), 1);
        int count = 0;
        int streak = 0;

        int daysOfProgram = (int) DateHelper.getDifference(getUserData().getProgramStartDate(), "MM/dd/yyyy");
        String todayFormated = DateHelper.convert(new Date(), "MM/dd/yyyy");
        for (RealmHydrationData realmHydrationData : realmHydrationBottleStatus) {
            // Today's records are skipped, so a day still in progress neither counts as missed nor
            // breaks the streak.
            if (todayFormated.equals(DateHelper.convert(realmHydrationData.getHydrationTimeStamp(), "MM/dd/yyyy")))
                continue;
            // The streak ends as the length of the run of completed records at the end of the
            // list, so it depends on the order RealmHelper returns them in. Any incomplete record
            // resets it to 0.
            if (realmHydrationData.isHydrationCompleted()) {
                count++;
                streak++;
            } else {
                streak = 0;
            }
        }

        // Each range caps total and completed at its length once daysOfProgram exceeds it; before
        // that the total is daysOfProgram and count is not capped. Example for the 7-day range:
        // daysOfProgram 20 and count 9 give 7 of 7, while daysOfProgram 5 and count 4 give 4 of 5.
        switch (tabOption) {
            case -8:
                if (daysOfProgram > 7) {
                    stats.setTotal(7);
                    if (count > 7)
                        stats.setCompleted(7);
                    else
                        stats.setCompleted(count);
                } else {
                    stats.setTotal(daysOfProgram);
                    stats.setCompleted(count);
                }
                break;
            case -31:
                if (daysOfProgram > 30) {
                    stats.setTotal(30);
                    if (count > 30)
                        stats.setCompleted(30);
                    else
                        stats.setCompleted(count);
                } else {
                    stats.setTotal(daysOfProgram);
                    stats.setCompleted(count);
                }
                break;
            // The current phase uses a fixed cap of 84 days.
            case 1:
                if (daysOfProgram > 84) {
                    stats.setTotal(84);
                    if (count > 84)
                        stats.setCompleted(84);
                    else
                        stats.setCompleted(count);
                } else {
                    stats.setTotal(daysOfProgram);
                    stats.setCompleted(count);
                }
                break;
            case 2:
                // All time totals 84 days per fetched program, for example 3 programs give 252.
                stats.setTotal(mTotalProgramCount * 84);
                stats.setCompleted(count);
                break;
        }

        // The streak is set for every range and is not affected by the caps above.
        stats.setCurrentSteak(streak);
        if (mView != null)
            this.mView.onHydrationStats(stats);
    }


    private void getHydrationStats(int tabOption) {
        // Only the list variant of the callback produces output, so a failed transaction leaves
        // the hydration card as it was.
        RealmHelper.RealmDbInterator realmDbInterator = new RealmHelper.RealmDbInterator<List<RealmHydrationData>>() {
            @Override
            public void onTransactionCompleted() {

            }

            @Override
            public void onTransactionCompleted(List<RealmHydrationData> data) {
                showHydrationStats(data, tabOption);
            }

            @Override
            public void onTransactionFailed() {

            }
        };
        switch (tabOption) {
            case -8:
                // The date-based ranges need the selected sub-program level for its level id.
                // Without it no query runs and the view gets no hydration update.
                if (mUserData != null && mUserData.getSelectedSubProgramLevel() != null) {
                    // The range code itself is the offset handed to getDateFromCurrentDate,
                    // together with the program id, level id, program start date and current date.
                    RealmHelper.getInstance().getRealmHydrationDataFromDateOrProgramIdOrLevelId(
                            realmDbInterator, DateHelper.getDateFromCurrentDate(tabOption),
                            mUserData.getProgramUid(),
                            mUserData.getSelectedSubProgramLevel().getProgramLevel().getId(),
                            DateHelper.getDate(mUserData.getProgramStartDate(), "MM/dd/yyyy"),
                            DateHelper.getCurrentDate());
                }
                break;
            case -31:
                if (mUserData != null && mUserData.getSelectedSubProgramLevel() != null) {
                    RealmHelper.getInstance().getRealmHydrationDataFromDateOrProgramIdOrLevelId(
                            realmDbInterator, DateHelper.getDateFromCurrentDate(tabOption),
                            mUserData.getProgramUid(),
                            mUserData.getSelectedSubProgramLevel().getProgramLevel().getId(),
                            DateHelper.getDate(mUserData.getProgramStartDate(), "MM/dd/yyyy"),
                            DateHelper.getCurrentDate());
                }
                break;
            case 1:
                if (mUserData != null && mUserData.getSelectedSubProgramLevel() != null) {

                    RealmHelper.getInstance().getHydrationModelForThisPhaseByProgramIdOrLevelId(realmDbInterator,
                            getUserData().getProgramUid(),
                            getUserData().getSelectedSubProgramLevel().getProgramLevel().getId(),
                            DateHelper.getDate(mUserData.getProgramStartDate(), "MM/dd/yyyy"),
                            DateHelper.getCurrentDate());
                }
                break;
            case 2:
                // All time reads every stored hydration record, with no program, level or date
                // filter.
                RealmHelper.getInstance().getAllRealmHydrationModels(realmDbInterator);
                break;
        }

    }

    /**
     * Groups the meal records into one MealStatsModel per calendar date, then scores each date
     * against its calorie target.
     */
    private void showMealsStats(List<MealsRealmModel> mealsRealmModels, int tabOption) throws JSONException {
        if (mView == null) return;
        List<MealStatsModel> mealsStatsListWithoutIdentifier = new ArrayList<>();
        int daysOfProgram = (int) DateHelper.getDifference(getUserData().getProgramStartDate(), "MM/dd/yyyy");
        int index;
        MealStatsModel mealStatsModel;
        for (MealsRealmModel realmModel : mealsRealmModels) {
            boolean today = DateHelper.isToday(realmModel.getCreatedAt());
            // Today's records are left out, as with hydration.
            if (today) continue;

            // The date key is the stored createAtDate string when present, otherwise createdAt
            // formatted as MM/dd/yyyy. indexOf finds an existing group only if MealStatsModel
            // equality compares this date.
            if (realmModel.getCreateAtDate() != null) {
                index = mealsStatsListWithoutIdentifier
                        .indexOf(new MealStatsModel(realmModel.getCreateAtDate()));
            } else {
                index = mealsStatsListWithoutIdentifier.indexOf(new MealStatsModel(DateHelper.convert(realmModel.getCreatedAt(), "MM/dd/yyyy")));
            }
            if (index < 0) {
                mealStatsModel = new MealStatsModel();
                mealStatsModel.setMeals(new ArrayList<>());
                if (realmModel.getCreateAtDate() != null) {
                    mealStatsModel.setDateCreated(realmModel.getCreateAtDate());
                } else {
                    mealStatsModel.setDateCreated(DateHelper.convert(realmModel.getCreatedAt(), "MM/dd/yyyy"));
                }
                mealsStatsListWithoutIdentifier.add(mealStatsModel);
            } else {
                mealStatsModel = mealsStatsListWithoutIdentifier.get(index);
            }
            // Every record of a date overwrites the target pattern, so the last record processed
            // sets that date's target.
            mealStatsModel.setTargetMacros(realmModel.getTargetMarcoPattern());
            MealStatsModel.Meal meal = mealStatsModel.new Meal();
            meal.setMeal(realmModel.getMealsModels());
            meal.setIsCompleted(realmModel.getIsMealCompleted());

            mealStatsModel.getMeals().add(meal);
        }
        int count = 0;
        int mealCount = 0;
        int streak = 0;
        Stats mealStats = new Stats(mView.getContext().getString(R.string.calorie_goals_completed), 0);
        int days = (int) DateHelper.getDifference(getUserData().getProgramStartDate(), "MM/dd/yyyy");

        int totalTargetCal;
        for (MealStatsModel mealStatsModel1 : mealsStatsListWithoutIdentifier) {
            String macros = mealStatsModel1.getTargetMacros();
            totalTargetCal = 0;
            if (macros != null && macros.length() > 0) {
                JSONArray array = new JSONArray(macros);
                // Element 3 of the target macro JSON array is taken as the calorie target. A
                // missing or empty pattern leaves it 0, and a malformed one throws JSONException
                // to the caller.
                totalTargetCal = array.getInt(3);
            }
            int totalMealCalCount = 0;
            for (MealStatsModel.Meal meal : mealStatsModel1.getMeals()) {
                // Only completed meals add to the calorie total and to mealCount. mealCount spans
                // all dates and feeds the average below.
                if (meal.getIsCompleted() == 1) {
                    mealCount++;
                    if (meal.getMeal() != null) {
                        JSONArray array = new JSONArray(meal.getMeal());
                        totalMealCalCount += PlannerCalculation.getTotalEatenCals(array);
                    }
                }
            }
            // A day counts when eaten calories are within 10% of the target
            float per = (float) totalMealCalCount / totalTargetCal * 100;
            // Example: a target of 2000 with 1900 eaten gives 95, a counted day, while 2300 gives
            // 115 and resets the streak. With a target of 0 the float division yields Infinity or
            // NaN, which fails both bounds, so the date never counts.
            if (per >= 90 && per <= 110) {
                count++;
                streak++;
            } else {
                streak = 0;
            }
        }
        // As with hydration, the streak is the trailing run of counted dates in list order.
        mealStats.setCurrentSteak(streak);
        // Same caps as in showHydrationStats, but count here is the number of dates within 10% of
        // target rather than completed records.
        switch (tabOption) {
            case -8:
                if (daysOfProgram > 7) {
                    mealStats.setTotal(7);
                    if (count > 7)
                        mealStats.setCompleted(7);
                    else
                        mealStats.setCompleted(count);
                } else {
                    mealStats.setTotal(daysOfProgram);
                    mealStats.setCompleted(count);
                }
                break;
            case -31:
                if (daysOfProgram > 30) {
                    mealStats.setTotal(30);
                    if (count > 30)
                        mealStats.setCompleted(30);
                    else
                        mealStats.setCompleted(count);
                } else {
                    mealStats.setTotal(daysOfProgram);
                    mealStats.setCompleted(count);
                }
                break;
            case 1:
                if (daysOfProgram > 84) {
                    mealStats.setTotal(84);
                    if (count > 84)
                        mealStats.setCompleted(84);
                    else
                        mealStats.setCompleted(count);
                } else {
                    mealStats.setTotal(daysOfProgram);
                    mealStats.setCompleted(count);
                }
                break;
            case 2:
                mealStats.setTotal(mTotalProgramCount * 84);
                mealStats.setCompleted(count);
                break;
        }


        // Average meals per day is mealCount over the capped total, rounded up only when the
        // fraction exceeds .5. Example: 18 meals over 7 days is 2.57, giving 3; 17 over 7 is 2.43,
        // giving 2; exactly 2.5 gives 2. A zero total gives 0 instead of dividing.
        if (mealStats.getTotal() > 0) {
            double dayAvg = Double.valueOf(mealCount) / Double.valueOf(mealStats.getTotal());
            if (dayAvg % 1 > .5) {
                mealStats.setAverageMealsPerDay((int) dayAvg + 1);
            } else {
                mealStats.setAverageMealsPerDay((int) dayAvg);
            }
        } else {
            mealStats.setAverageMealsPerDay(0);
        }

        if (mView != null)
            this.mView.onMealsStats(mealStats);
    }

    private void getMealsStats(int tabOption) {
        RealmHelper.RealmDbInterator realmDbInterator = new RealmHelper.RealmDbInterator<List<MealsRealmModel>>() {
            @Override
            public void onTransactionCompleted() {
                Log.e("onTransactionCompleted", "onTransactionCompleted");
            }

            @Override
            public void onTransactionCompleted(List<MealsRealmModel> data) {
                // A JSONException from parsing is printed, and no meal stats reach the view.
                try {
                    showMealsStats(data, tabOption);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransactionFailed() {

            }
        };
        int days = (int) DateHelper.getDifference(getUserData().getProgramStartDate(), "MM/dd/yyyy");
        // No null check guards mUserData or its selected sub-program level here, so both must be
        // present for the three date-based ranges.
        switch (tabOption) {
            case -8:
                RealmHelper.getInstance().openDB().getRealmMealsFromDateAndProgramIdorLevelId
                        (realmDbInterator,
                                DateHelper.getDateFromCurrentDate(tabOption), mUserData.getProgramUid(), mUserData.getSelectedSubProgramLevel().getProgramLevel().getId(), DateHelper.getDate(mUserData.getProgramStartDate(), "MM/dd/yyyy"),
                                DateHelper.getCurrentDate());
                break;
            case -31:
                RealmHelper.getInstance().openDB().getRealmMealsFromDateAndProgramIdorLevelId
                        (realmDbInterator,
                                DateHelper.getDateFromCurrentDate(tabOption), mUserData.getProgramUid(), mUserData.getSelectedSubProgramLevel().getProgramLevel().getId(), DateHelper.getDate(mUserData.getProgramStartDate(), "MM/dd/yyyy"),
                                DateHelper.getCurrentDate());
                break;
            case 1:
                RealmHelper.getInstance().openDB().getMealsModelForThisPhase
                        (realmDbInterator,
                                mUserData.getProgramUid(), mUserData.getSelectedSubProgramLevel().getProgramLevel().getId(), DateHelper.getDate(mUserData.getProgramStartDate(), "MM/dd/yyyy"),
                                DateHelper.getCurrentDate());
                break;
            case 2:
                // All-time meals come from the server instead of Realm, and the result is cached
                // in mAllMealsData.
                getAllMealsFromServer();
                break;
        }

    }

    /**
     * Counts every day of every week in the phase. For physique programs the accelerator metrics
     * sit on the last day of each week, so that day is counted again with index -1, meaning all of
     * its metric slots. Each week needs at least one day for the last-day lookup.
     */
    private void showWorkoutStatsForThisPhase(ProgramWorkouts programWorkouts, Stats workoutStats, Stats acceleratorStats) {
        for (WeekOfProgram weekOfProgram : programWorkouts.getWeeksOfProgram()) {
            for (DayOfProgram dayOfProgram : weekOfProgram.getDayOfPrograms()) {
                workoutStatsFor(workoutStats, dayOfProgram);
                acceleratorStatsForWeightLose(acceleratorStats, dayOfProgram);
            }
            if (mProgramWorkoutSession.isPhysique()) {
                DayOfProgram lastDayAccelerator = weekOfProgram.getDayOfPrograms().get(weekOfProgram.getDayOfPrograms().size() - 1);

                acceleratorStatsForPhysique(acceleratorStats, lastDayAccelerator, -1);
            }
        }
    }

    /**
     * Adds one to the total for each day that has a workout, and one to completed when its workout
     * detail is marked completed. getWorkoutDetail must be non-null whenever hasWorkout is true.
     */
    private void workoutStatsFor(Stats workoutStats, DayOfProgram dayOfProgram) {
        if (dayOfProgram.hasWorkout()) {
            workoutStats.setTotal(workoutStats.getTotal() + 1);

            if (dayOfProgram.getWorkoutDetail().isCompleted()) {
                workoutStats.setCompleted(workoutStats.getCompleted() + 1);
            }
        }
    }

    /**
     * Only weight-loss programs count accelerators per day; physique programs go through
     * acceleratorStatsForPhysique instead.
     */
    private void acceleratorStatsForWeightLose(Stats acceleratorStats, DayOfProgram dayOfProgram) {
        if (mProgramWorkoutSession.isWeightLoose()) {
            if (dayOfProgram.hasAccelerator()) {
                acceleratorStats.setTotal(acceleratorStats.getTotal() + 1);
                if (dayOfProgram.getAcceleratorDetail().isCompleted()) {
                    acceleratorStats.setCompleted(acceleratorStats.getCompleted() + 1);
                }
            }
        }
    }

    /**
     * With lastDayIndex -1, each slot in the last day's accelerator metrics array adds one to the
     * total, and each non-null slot adds one to completed. For example, slots [m, null, m] add 3
     * and 2. Any other index counts only that one slot.
     */
    private void acceleratorStatsForPhysique(Stats acceleratorStats, DayOfProgram lastDayAccelerator, int lastDayIndex) {
        if (mProgramWorkoutSession.isPhysique()) {
            if (lastDayAccelerator.hasAccelerator()) {
                if (lastDayIndex == -1) {
                    if (lastDayAccelerator.getAcceleratorDetail() != null) {
                        List<DailyWorkoutMetrics> dailyWorkoutMetricsList = java.util.Arrays.asList(lastDayAccelerator.getAcceleratorDetail().getAcceleratorMetrics());
                        for (int i = 0; i < dailyWorkoutMetricsList.size(); i++) {
                            acceleratorStats.setTotal(acceleratorStats.getTotal() + 1);
                            if (dailyWorkoutMetricsList.get(i) != null) {
                                acceleratorStats.setCompleted(acceleratorStats.getCompleted() + 1);
                            }
                        }
                    }
                } else {
                    if (lastDayAccelerator.hasAccelerator()) {
                        acceleratorStats.setTotal(acceleratorStats.getTotal() + 1);
                        if (lastDayAccelerator.getAcceleratorDetail() != null &&
                                lastDayAccelerator.getAcceleratorDetail()
                                        .getAcceleratorMetrics(lastDayIndex) != null) {
                            acceleratorStats.setCompleted(acceleratorStats.getCompleted() + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * currentCountMax is the number of day steps to walk back for the 7- and 30-day ranges, or -1
     * for the whole phase. mView must be non-null here, since its context supplies the titles.
     */
    private void showWorkoutStats(int currentCountMax, boolean isThisPhase) {
        ProgramWorkouts programWorkouts = mProgramWorkoutSession.getProgramWorkouts();
        if (programWorkouts == null) return;

        Stats workoutStats = new Stats(mView.getContext().getString(R.string.workout_completed), -1);
        Stats acceleratorStats = new Stats(mView.getContext().getString(R.string.accelerator_completed), -1);
        if (currentCountMax == -1) {
            showWorkoutStatsForThisPhase(programWorkouts, workoutStats, acceleratorStats);
        } else {
            // Holds the active week index and a day value. When it is null the walk is skipped and
            // both Stats are shown as constructed.
            int[] currentDayAndWeek = mProgramWorkoutSession.getCurrentActiveWeekAndDay();
            DayOfProgram dayOfProgram;
            if (currentDayAndWeek != null) {

                int i = currentDayAndWeek[0];
                int j = currentDayAndWeek[1] - 1;

                // Walk backwards from the current day, moving to the previous week when a week is exhausted
                while (currentCountMax > 0) {

                    // Crossing into the previous week sets j to 6, and because only j below 6 is
                    // processed, that step uses one unit of currentCountMax without counting a
                    // day. Example with active week 2, day value 3 and a budget of 7: days 2, 1
                    // and 0 of week 2 are counted, one step is spent at j 6 of week 1, then days
                    // 5, 4 and 3 of week 1 are counted.
                    if (j < 0) {
                        i -= 1;
                        j = 6;
                    }

                    // Stops once the walk passes the first week, so a program younger than the
                    // range yields fewer counted days.
                    if (i < 0) break;

                    if (j < 6) {
                        // Weeks can hold fewer than seven days. The j <= lastDay check skips
                        // positions past the end, while the physique accelerator slot j is still
                        // read from the last day.
                        int lastDay = programWorkouts.getWeeksOfProgram().get(i).getDayOfPrograms().size() - 1;
                        if (mProgramWorkoutSession.isPhysique()) {
                            DayOfProgram lastDayAccelerator = programWorkouts.getWeeksOfProgram().get(i).getDayOfPrograms().get(lastDay);

                            acceleratorStatsForPhysique(acceleratorStats, lastDayAccelerator, j);
                        }
                        if (j <= lastDay) {
                            dayOfProgram = programWorkouts.getWeeksOfProgram().get(i).getDayOfPrograms().get(j);
                            workoutStatsFor(workoutStats, dayOfProgram);
                            acceleratorStatsForWeightLose(acceleratorStats, dayOfProgram);
                        }
                    }
                    j--;
                    currentCountMax--;
                }
            }
        }

        AppLogger.Logger.debug("Workout:", "Total Workout :" + workoutStats.getTotal() +
                " \n Completed Workout :" + workoutStats.getCompleted() +
                " \n Total  Accelerator :" + acceleratorStats.getTotal() +
                " \n Completed  Accelerator :" + acceleratorStats.getCompleted());

        // Workout and accelerator streaks are not computed on this path and are set to 0.
        workoutStats.setCurrentSteak(0);
        acceleratorStats.setCurrentSteak(0);
        // With false, the accelerator card appears only when the user's data allows accelerators.
        showWorkoutStats(workoutStats, acceleratorStats, false);
    }

    /**
     * When the accelerator card is hidden the view receives null, so onAcceleratorStats must
     * handle a null argument.
     */
    private void showWorkoutStats(Stats workoutStats, Stats acceleratorStats, boolean showAll) {
        if (mView != null) {
            this.mView.onWorkoutsStats(workoutStats);
            if (showAll || mUserData.isAcceleratorAllow())
                this.mView.onAcceleratorStats(acceleratorStats);
            else
                this.mView.onAcceleratorStats(null);
        }
    }

    /**
     * The date-based ranges start the meal stats after the workout counts; the all-time range
     * starts them from showAllTimeStats instead.
     */
    private void getWorkoutStats(int tabOption) {
        switch (tabOption) {
            case -8:
                showWorkoutStats(7, false);
                getMealsStats(tabOption);
                break;
            case -31:
                showWorkoutStats(30, false);
                getMealsStats(tabOption);
                break;
            case 1:
                showWorkoutStats(-1, true);
                getMealsStats(tabOption);
                break;
            case 2:
                showAllTimeStats();
                break;
        }


    }

    private void getAllMealsFromServer() {
        // mView is not null-checked here; offline, the function hides the progress dialog and
        // returns early.
        if (!mView.hasInternet(null)) {
            showProgressDialog(false);
            return;
        }

        // The progress indicator turned on by showAllTimeStats is turned off by this request's
        // result or error.
        mMealServices.getCompletedMealData(mUserData.getUserId(),
                new ResponseCallback2<List<MealsRealmModel>>() {
                    @Override
                    public void onResult(List<MealsRealmModel> value) {
                        // The cache is cleared and refilled rather than reassigned, so
                        // mAllMealsData keeps the same list instance.
                        mAllMealsData.clear();
                        mAllMealsData.addAll(value);
                        try {
                            showMealsStats(mAllMealsData, tabOption);
                            showProgressDialog(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String message) {
                        showProgressDialog(false);
                    }
                }, TAG);
    }

    /**
     * Turns on the progress indicator for the all-time load. It is turned off by the meal request,
     * by a program-list error, or when offline.
     */
    private void showAllTimeStats() {
        if (mView == null) return;
        showProgressDialog(true);
        mProgramWorkoutSession.fetchProgramList(true, new ResponseCallback2<List<ProgramDto>>() {
            @Override
            public void onResult(List<ProgramDto> programDtoList) {
                if (mView == null) return;
                mProgramDtoList = programDtoList;
                // The count is stored before hydration and meals run, because both multiply it by
                // 84 for their totals.
                mTotalProgramCount = mProgramDtoList.size();
                getHydrationStats(2);
                getMealsStats(2);
                getAllWorkout(mProgramDtoList);
            }

            @Override
            public void onError(String message) {
                showProgressDialog(false);
            }
        });

    }


    private void getAllWorkout(List<ProgramDto> programDtoList) {

        // The ResultReceiver posts to a Handler on the main looper, so onReceiveResult runs on the
        // UI thread. The service is expected to return serialized Stats under workout_stats and
        // accelerator_stats, and only RESULT_OK with both present updates the view.
        AllWorkoutServiceImpl.startService(mView.getContext(), programDtoList, new ResultReceiver(new Handler(mView.getContext().getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == Activity.RESULT_OK && resultData != null) {
                    Stats workout = (Stats) resultData.getSerializable("workout_stats");
                    Stats accelerator = (Stats) resultData.getSerializable("accelerator_stats");
                    if(mView!=null && workout!=null && accelerator!=null) {
                        // Titles are set from resources before display. Passing showAll as true
                        // shows the accelerator card whatever the user's accelerator flag.
                        workout.setTitle(mView.getContext().getString(R.string.workout_completed));
                        accelerator.setTitle(mView.getContext().getString(R.string.accelerator_completed));
                        showWorkoutStats(workout, accelerator, true);
                    }
                }
            }
        });

    }


}
