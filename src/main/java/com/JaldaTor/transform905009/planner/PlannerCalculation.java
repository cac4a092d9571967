/*
 * Builds the meal planner's twelve-week calendar and turns each date into a day plan whose five
 * meal slots carry a meal type, a calorie column and macro gram targets, then merges those slots
 * with the planner rows stored in Realm. A date's plan comes from getDayPlan, which uses the
 * custom macro goal for its weekday if one exists, and otherwise picks the eating cycle's weekly
 * pattern and the low, high and reward columns for that date. merge_single_day_pattern walks the
 * five slots, parses each stored row's item array through getMealItems, and sums planned and eaten
 * totals. The two AsyncTasks run that merge off the main thread and deliver the result on it. The
 * singleton holds the cached week strip and reads the dashboard's selected-day constant and
 * HomeActivity's collapse list.
 */
package com.JaldaTor.transform905009.planner;

import android.content.Context;
import android.os.AsyncTask;

import com.JaldaTor.transform905009.R;
import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.activites.HomeActivity;
import com.JaldaTor.transform905009.database.RealmHelper;
import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;
import com.JaldaTor.transform905009.miflin.MiflinCalculation;
import com.JaldaTor.transform905009.model.AverageDailyCalories;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MiffLin;
import com.JaldaTor.transform905009.model.MultipleMealModels;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.PlannerMealData;
import com.JaldaTor.transform905009.model.PlannerWeeksModel;
import com.JaldaTor.transform905009.model.QuickAddModel;
import com.JaldaTor.transform905009.model.RecipeCommonModel;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The meal planner's calendar and targets. The plan runs in weeks of seven days from the
 * nutrition start date; each day has five meal slots keyed "week-day-meal" (all 1-based). A day's
 * type (low carb, high carb, reward or reset) comes from the weekly pattern of the active eating
 * cycle, lined up so that the pattern's last day falls on the user's reset day. Every slot of a
 * day gets the calorie column of its type (a column is one fifth of a day's calories, so a meal of
 * that column holds about that many calories), and its protein, carb and fat grams from the share
 * of those calories its type gives each macro. Custom macro days take the macros of their goal
 * instead. The planner rows stored in Realm fill the slots and give the planned (filled) and
 * eaten (completed) totals.
 */
public class PlannerCalculation {

    /**
     * Length of the plan in weeks. It bounds the week strip and clamps the selected week, so dates
     * past week 12 still select week 12.
     */
    private static final int WEEKS = 12;
    private static final int DAYS_IN_WEEK = 7;
    private static final int MEALS_IN_DAY = 5;
    /**
     * Lowest calorie column a reward day's dinner gets, even when the reward column given is
     * smaller or zero.
     */
    private static final int MIN_REWARD_COL = 450;
    /**
     * The calorie columns there are meal files for (a fifth of 1250 to 5000 calories a day).
     */
    private static final int[] CALORIE_COLUMNS = {250, 300, 350, 400, 450, 500, 550, 600, 650, 700, 800, 900, 1000};
    /**
     * Slot type of an empty slot, one with no planner row or a row whose item array parses to no
     * items.
     */
    private static final String SLOT = "slot";
    /**
     * Slot type set by fillMealData on a slot that has at least one parsed item.
     */
    private static final String FILLED = "kmeal";

    private static final String LOW = Constants.MealsTypes.LOW_CARB;
    private static final String HIGH = Constants.MealsTypes.HIGH_CARB;
    private static final String REWARD = Constants.MealsTypes.REWARD;
    private static final String RESET = Constants.MealsTypes.RESET;
    private static final String BREAKFAST = Constants.MealsTypes.BREAK_FAST;

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one cached week
     * strip.
     */
    private static PlannerCalculation sInstance;

    /**
     * Cached result of getTwelveWeeksDatesFromToday. It is rebuilt only when mTwelveWeeksKey no
     * longer matches, or after clearList sets both fields to null.
     */
    private ArrayList<PlannerWeeksModel> mTwelveWeeks;
    /**
     * Plan start millis and today's midnight millis joined by "_". A new start date or a new day
     * changes it and forces a rebuild.
     */
    private String mTwelveWeeksKey;

    public static synchronized PlannerCalculation getInstance() {
        if (sInstance == null) {
            sInstance = new PlannerCalculation();
        }
        return sInstance;
    }

    /**
     * Told of a merged week (onMealsPopulated) or of the active day (getActiveSingleDay).
     */
    public interface PlannerCalculationInterator {
        void getActiveSingleDay(PlannerDayMealData dayMeal);

        void onMealsPopulated(ArrayList<PlannerDayMealData> listMeals);
    }

    /**
     * Merges one week of the plan off the main thread and hands it to onMealsPopulated.
     */
    public class MergeWeekPatterns extends AsyncTask<Void, Void, ArrayList<PlannerDayMealData>> {
        /**
         * 1-based week number handed straight to merge_meals_patterns.
         */
        private final int mWeekNo;
        private final PlannerCalculationInterator mInterator;

        public MergeWeekPatterns(int weekNo, PlannerCalculationInterator interator) {
            mWeekNo = weekNo;
            mInterator = interator;
        }

        @Override
        protected ArrayList<PlannerDayMealData> doInBackground(Void... voids) {
            // Runs on the AsyncTask worker thread and does the Realm reads and JSON parsing for
            // seven days.
            return merge_meals_patterns(mWeekNo);
        }

        @Override
        protected void onPostExecute(ArrayList<PlannerDayMealData> days) {
            // onPostExecute runs on the main thread. A cancelled task or a null listener drops the
            // result without a callback.
            if (!isCancelled() && mInterator != null) {
                mInterator.onMealsPopulated(days);
            }
        }
    }

    /**
     * Merges the active day (today, or yesterday when that is selected) off the main thread and
     * hands it to getActiveSingleDay.
     */
    public class MergeSingleDayPattern extends AsyncTask<Void, Void, PlannerDayMealData> {
        private final PlannerCalculationInterator mInterator;

        public MergeSingleDayPattern(PlannerCalculationInterator interator) {
            mInterator = interator;
        }

        @Override
        protected PlannerDayMealData doInBackground(Void... voids) {
            return getSelectedActiveDay();
        }

        @Override
        protected void onPostExecute(PlannerDayMealData day) {
            if (!isCancelled() && mInterator != null) {
                mInterator.getActiveSingleDay(day);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Slot keys

    public static String getWeekDayMealFromWeekDayMealNumbers(int week, int day, int meal) {
        // Builds the slot key used to fetch planner rows. For example, week 2, day 3, dinner (meal
        // 5) gives "2-3-5".
        return week + "-" + day + "-" + meal;
    }

    public static int getWeekFromWeekDayMealPattern(String weekDayMeal) {
        // Reads the first dash-separated field, so "2-3-5" gives 2. A key without a number there
        // throws NumberFormatException.
        return Integer.parseInt(weekDayMeal.split("-")[0].trim());
    }

    public static int getDayFromWeekDayMealPattern(String weekDayMeal) {
        return Integer.parseInt(weekDayMeal.split("-")[1].trim());
    }

    // ---------------------------------------------------------------------------------------
    // Plan calendar

    /**
     * Forgets the cached week strip, so the next one is built from the current plan.
     */
    public synchronized void clearList() {
        // Both fields must be cleared together; a null list with a stale key still rebuilds,
        // because the null check comes first.
        mTwelveWeeks = null;
        mTwelveWeeksKey = null;
    }

    /**
     * The twelve weeks of the plan: first and last day, label, the week holding today selected,
     * weeks wholly in the past disabled.
     */
    public synchronized ArrayList<PlannerWeeksModel> getTwelveWeeksDatesFromToday() {
        Date start = getPlanStartDate();
        Date today = startOfDay(new Date());
        // Both dates are midnight values, so the key changes once a day or whenever the stored
        // start date changes.
        String key = start.getTime() + "_" + today.getTime();
        if (mTwelveWeeks == null || !key.equals(mTwelveWeeksKey)) {
            // getWeekAndDay already gives week 1 for dates before the start. The clamp keeps a
            // date past the twelfth week selecting week 12 instead of none.
            int currentWeek = Math.min(Math.max(getWeekAndDay(today)[0], 1), WEEKS);
            SimpleDateFormat format = new SimpleDateFormat("MMM dd", Locale.getDefault());
            ArrayList<PlannerWeeksModel> weeks = new ArrayList<>();
            for (int week = 1; week <= WEEKS; week++) {
                PlannerWeeksModel model = new PlannerWeeksModel();
                // Week 3 runs from start plus 14 days to start plus 20 days. It is computed with
                // Calendar day steps, so daylight-saving changes do not shift the midnight.
                Date first = addDays(start, (week - 1) * DAYS_IN_WEEK);
                Date last = addDays(first, DAYS_IN_WEEK - 1);
                model.setWeekNo(week);
                model.setStartDate(first);
                model.setEndDate(last);
                model.setFormattedDate(format.format(first) + " - " + format.format(last));
                model.setSelected(week == currentWeek);
                // A week is disabled only when its last day is before today, so the week holding
                // today stays enabled.
                model.setDisabled(last.before(today));
                weeks.add(model);
            }
            mTwelveWeeks = weeks;
            mTwelveWeeksKey = key;
        }
        return mTwelveWeeks;
    }

    /**
     * The 1-based number of the selected week of the strip (the first one when none is).
     */
    public int getSelectedWeekPosition(List<PlannerWeeksModel> weeks) {
        if (weeks != null) {
            for (int i = 0; i < weeks.size(); i++) {
                if (weeks.get(i).isSelected()) {
                    // The result is 1-based to match PlannerWeeksModel's week numbers. The first
                    // list entry gives 1, the same value returned when nothing is selected.
                    return i + 1;
                }
            }
        }
        return 1;
    }

    /**
     * The position of today in a merged week, or 0 when today is not in it.
     */
    public int getActivePlannerDayPos(ArrayList<PlannerDayMealData> days) {
        if (days != null) {
            Date today = startOfDay(new Date());
            for (int i = 0; i < days.size(); i++) {
                // Both sides are reduced to midnight so the time of day stored in a day's date
                // does not matter. Days with a null date are skipped.
                if (days.get(i).getDate() != null && startOfDay(days.get(i).getDate()).equals(today)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * True while yesterday is shown, so today can be chosen again.
     */
    public boolean canUserAgainSelectToday() {
        // Reads the shared dashboard selection; nothing in this class changes it.
        return Constants.DashboardConstants.TYPE_DAY_SELECTED == Constants.DashboardConstants.YESTERDAY;
    }

    /**
     * True while today is shown and yesterday is a day of the plan.
     */
    public boolean canUserSelectYesterday() {
        if (Constants.DashboardConstants.TYPE_DAY_SELECTED != Constants.DashboardConstants.TODAY) {
            return false;
        }
        Date yesterday = startOfDay(DateHelper.dateYesterday());
        // Yesterday qualifies when it is on or after the plan's first day. On the start day itself
        // it is before the start, so it cannot be chosen.
        return !yesterday.before(getPlanStartDate());
    }

    // ---------------------------------------------------------------------------------------
    // Merging the plan with the planner rows

    /**
     * The seven days of a week of the plan, each with its slots filled from Realm.
     */
    public ArrayList<PlannerDayMealData> merge_meals_patterns(int weekNo) {
        ArrayList<PlannerDayMealData> days = new ArrayList<>();
        for (int day = 0; day < DAYS_IN_WEEK; day++) {
            // The inner loop index is 0-based, which merge_single_day_pattern turns into the
            // 1-based day of the slot keys.
            days.add(merge_single_day_pattern(weekNo, day));
        }
        return days;
    }

    /**
     * One day of the plan: week 1-based, dayIndex 0-based within the week.
     */
    public PlannerDayMealData merge_single_day_pattern(int weekNo, int dayIndex) {
        UserData userData = getUserData();
        // Out-of-range input is clamped rather than rejected. A week below 1 becomes week 1, and a
        // dayIndex outside 0..6 becomes the nearest end of the week.
        int week = Math.max(weekNo, 1);
        // For example, weekNo 2 and dayIndex 3 give day 4 and the date start plus 10 days, so the
        // slot keys are "2-4-1" to "2-4-5".
        int day = Math.min(Math.max(dayIndex, 0), DAYS_IN_WEEK - 1) + 1;
        Date date = addDays(getPlanStartDate(), (week - 1) * DAYS_IN_WEEK + day - 1);
        // Custom macros, the cycle pattern and the calorie columns are all resolved for this exact
        // date, so the day type can differ from week to week.
        DayPlan plan = getDayPlan(userData, date);

        PlannerDayMealData dayMealData = new PlannerDayMealData();
        dayMealData.setDate(date);
        dayMealData.setWeekNo(week);
        dayMealData.setName(plan.name);
        dayMealData.setCustomMacro(plan.isCustom);
        dayMealData.setMacrosDay(plan.isCustom);
        dayMealData.setTotal_calorie_col(plan.totalCalories());
        dayMealData.setTotal_macro_pattern(plan.totalPattern());
        dayMealData.setTotal_macro_pattern_planner(plan.totalPattern());
        // Days before today are disabled; today and later stay editable.
        dayMealData.setDisableDay(date.before(startOfDay(new Date())));
        ArrayList<Integer> expandedDays = HomeActivity.plannerlistCollapsingList;
        // HomeActivity.plannerlistCollapsingList holds one flag per weekday by 0-based position,
        // where 1 means expanded. The size check keeps a short list from throwing, and missing
        // entries count as collapsed.
        dayMealData.setExpanded(day - 1 < expandedDays.size() && expandedDays.get(day - 1) == 1);
        Context context = TransformApp.getAppContext();
        // The same stored preference is applied to every day, so all days show or hide their
        // macros together.
        dayMealData.setMacrosExpanded(PreferenceConnector.readBoolean("planner_show_macros", false, context));

        String[] slotNames = getSlotNames(context);
        ArrayList<PlannerMealData> meals = new ArrayList<>();
        double filledPro = 0, filledFat = 0, filledCarb = 0, filledCal = 0;
        double eatenPro = 0, eatenFat = 0, eatenCarb = 0, eatenCal = 0;
        boolean allFilled = true, allCompleted = true, anyCompleted = false, anySuggested = false;

        for (int meal = 1; meal <= MEALS_IN_DAY; meal++) {
            String weekDayMeal = getWeekDayMealFromWeekDayMealNumbers(week, day, meal);
            PlannerMealData mealData = new PlannerMealData();
            mealData.setWeek_num(week);
            mealData.setDay_num(day);
            mealData.setMeal_num(meal);
            mealData.setName(slotNames[meal - 1]);
            mealData.setType(plan.slotTypes[meal - 1]);
            mealData.setCalorieCol(plan.slotCols[meal - 1]);
            mealData.setMacro_pattern(plan.slotPattern(meal - 1));
            mealData.setCreatedAt(date.getTime());

            // One Realm read per slot, so a week merge makes 35 reads.
            MealsRealmModel row = RealmHelper.getInstance().fetchPlannerMeals(weekDayMeal);
            List<MultipleMealModels> items = row == null ? new ArrayList<>() : getMealItems(row.getMealsModels(), weekDayMeal);
            // A slot counts as empty when it has no row or when its item array parses to no items.
            // Either way it stops the day from being all filled or all completed.
            if (row == null || items.isEmpty()) {
                mealData.setSlot_type(SLOT);
                allFilled = false;
                allCompleted = false;
            } else {
                // The day's total pattern is passed as the fallback target for rows that store no
                // valid target of their own.
                fillMealData(mealData, row, items, plan.totalPattern());
                filledPro += mealData.getPro();
                filledFat += mealData.getFat();
                filledCarb += mealData.getCarb();
                filledCal += mealData.getCal();
                // A slot counts as eaten through the row's completed flag, not through individual
                // items. A completed row adds all its macros to the eaten totals.
                if (mealData.isMealCompleted()) {
                    anyCompleted = true;
                    eatenPro += mealData.getPro();
                    eatenFat += mealData.getFat();
                    eatenCarb += mealData.getCarb();
                    eatenCal += mealData.getCal();
                } else {
                    allCompleted = false;
                }
                anySuggested |= mealData.isSuggested();
            }
            meals.add(mealData);
        }

        dayMealData.setPlannerMealData(meals);
        // Sums are kept as doubles and rounded once per day, so per-item fractions do not pile up
        // rounding error.
        dayMealData.setProFilled((int) Math.round(filledPro));
        dayMealData.setFatFilled((int) Math.round(filledFat));
        dayMealData.setCarbFilled((int) Math.round(filledCarb));
        dayMealData.setCalFilled((int) Math.round(filledCal));
        // The order is protein, fat, carbs, calories, the same as DayPlan.totalPattern.
        // isCalorieExceedingMealCalorieCol reads calories from index 3.
        JSONArray eaten = new JSONArray();
        eaten.put((int) Math.round(eatenPro));
        eaten.put((int) Math.round(eatenFat));
        eaten.put((int) Math.round(eatenCarb));
        eaten.put((int) Math.round(eatenCal));
        dayMealData.setTotal_eaten_macros(eaten);
        dayMealData.setDayMealsFilled(allFilled);
        dayMealData.setAllMealCompleted(allCompleted);
        dayMealData.setAnyMealLogged(anyCompleted);
        dayMealData.setSuggestedContains(anySuggested);
        return dayMealData;
    }

    /**
     * The merged day the dashboard shows: today, or yesterday when that is selected.
     */
    public PlannerDayMealData getSelectedActiveDay() {
        Date date = Constants.DashboardConstants.TYPE_DAY_SELECTED == Constants.DashboardConstants.YESTERDAY
                ? DateHelper.dateYesterday() : new Date();
        int[] weekAndDay = getWeekAndDay(date);
        return merge_single_day_pattern(weekAndDay[0], weekAndDay[1] - 1);
    }

    // ---------------------------------------------------------------------------------------
    // Checks on meals and calories

    /**
     * With calories -1: whether the day's planned calories already reach its target, so adding
     * more goes past it. Otherwise: whether eating that many more calories takes the day's eaten
     * calories past its target.
     */
    public boolean isCalorieExceedingMealCalorieCol(PlannerDayMealData day, int calories) {
        int target = day.getTotal_calorie_col();
        // A day with no calorie target never counts as exceeded.
        if (target <= 0) {
            return false;
        }
        // Any negative value takes the planned-calorie branch, not only -1. With a 2000 target and
        // 2000 planned, it is already exceeded.
        if (calories < 0) {
            return day.getCalFilled() >= target;
        }
        int eaten = 0;
        JSONArray eatenMacros = day.getTotal_eaten_macros();
        if (eatenMacros != null) {
            // optInt gives 0 for a missing index, so a day with no eaten array counts as nothing
            // eaten.
            eaten = eatenMacros.optInt(3);
        }
        // The check is strictly greater. With a 2000 target and 1800 eaten, 200 more gives 2000
        // and passes, while 250 more gives 2050 and is exceeded.
        return eaten + calories > target;
    }

    /**
     * Whether any of the items is one of the app's own meals.
     */
    public boolean doesListContainsTransfromMeal(List<MultipleMealModels> items) {
        if (items != null) {
            for (MultipleMealModels item : items) {
                if (item.getMainMealType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the slot holds more than a single one of the app's own meals (several items, or
     * foods, quick adds or recipes), which are reviewed in the slot's item list.
     */
    public boolean redirectUserToCustomMealPlan(String weekDayMeal) {
        MealsRealmModel row = RealmHelper.getInstance().fetchPlannerMeals(weekDayMeal);
        if (row == null) {
            return false;
        }
        List<MultipleMealModels> items = getMealItems(row.getMealsModels(), weekDayMeal);
        // A single app meal gives false, and an empty or missing row gives false. A single quick
        // add, or any two items, gives true.
        return items.size() > 1 || (items.size() == 1 && items.get(0).getMainMealType() != 1);
    }

    /**
     * The calories of a planner row's meal array, summed over its items.
     */
    public static int getTotalEatenCals(JSONArray meals) {
        double calories = 0;
        for (MultipleMealModels item : getMealItems(meals, null)) {
            calories += item.getTotalCal();
        }
        // Rounding happens only after summing, so items of 100.4 and 100.4 give 201, not 200.
        return (int) Math.round(calories);
    }

    // ---------------------------------------------------------------------------------------
    // Custom macros

    /**
     * The custom macros of the goal whose days include the given weekday (e.g. "Monday"), or null
     * without custom macros or such a goal.
     */
    public MacrosGoals.Macros getActiveMacroGoalDict(String dayName) {
        UserData userData = getUserData();
        if (userData == null || dayName == null || !userData.isCustomMacros()) {
            return null;
        }
        MacrosGoals goals = userData.getCustomMacrosData();
        // Goals are tried in this order and the first that lists the weekday wins. A weekday named
        // by two goals gets goal 1's macros over goal 2's.
        MacrosGoals.Goal[] goalList = {goals.getGoal1(), goals.getGoal2(), goals.getGoal3()};
        for (MacrosGoals.Goal goal : goalList) {
            if (goal == null || goal.getDays() == null) {
                continue;
            }
            for (String day : goal.getDays()) {
                // Case-insensitive, so "monday" in a goal matches "Monday".
                if (dayName.equalsIgnoreCase(day)) {
                    return goal.getMacros();
                }
            }
        }
        return null;
    }

    /**
     * Whether the date's weekday has custom macros.
     */
    public boolean isCustomMacroDay(Date date) {
        // A null date is never a custom day. Otherwise the date's weekday name is passed to the
        // goal lookup.
        return date != null && getActiveMacroGoalDict(DateHelper.getDayFromDate(date)) != null;
    }

    // ---------------------------------------------------------------------------------------
    // Average daily calories

    /**
     * The average of the daily calorie targets over the current week of the plan.
     */
    public int getCurrentDayAverageCaloriesAndTotalCaloriesMinimumAndMaximumValue() {
        UserData userData = getUserData();
        int[] weekAndDay = getWeekAndDay(new Date());
        // The average is over the plan week holding today, whose first day is start plus (week -
        // 1) × 7 days, not over the current calendar week.
        Date weekStart = addDays(getPlanStartDate(), (weekAndDay[0] - 1) * DAYS_IN_WEEK);
        int total = 0;
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            total += getDayPlan(userData, addDays(weekStart, i)).totalCalories();
        }
        // Integer division truncates, so 16803 calories over the week give 2400.
        return total / DAYS_IN_WEEK;
    }

    /**
     * The choices of average daily calories: one for each high column of the calorie table within
     * the user's limits, with the low column one step below it (kept within its limits) and the
     * reward column 1750 (men) or 1250 (women) calories above it; the average is that of the
     * current eating cycle's week.
     */
    public ArrayList<AverageDailyCalories> makeDailyActiveCaloriesOptions() {
        ArrayList<AverageDailyCalories> options = new ArrayList<>();
        UserData userData = getUserData();
        if (userData == null || userData.getMiffLin() == null) {
            return options;
        }
        MiffLin miffLin = userData.getMiffLin();
        // The weekly pattern is taken once, and every option is priced with it. Custom macro goals
        // are ignored here, unlike getDayPlan.
        String[] pattern = getWeekPattern(getEatingCycle(userData));
        for (int i = 0; i < CALORIE_COLUMNS.length; i++) {
            int high = CALORIE_COLUMNS[i];
            // Only columns inside the user's high-column limits produce an option, so narrow
            // limits can leave the list empty.
            if (high < miffLin.getMinimumHighCalorie() || high > miffLin.getMaximumHighCalorie()) {
                continue;
            }
            // For the first column (250) there is no lower one, so low equals high before the
            // clamp. The clamp to the low limits can also push low above the step below.
            int low = CALORIE_COLUMNS[Math.max(i - 1, 0)];
            low = Math.max(Math.min(low, miffLin.getMaximumLowCalorie()), miffLin.getMinimumLowCalorie());
            // The daily reward gap is five slots times 350 (1750) or 250 (1250) calories. The
            // result snaps to a column, so for high 500 a man's 850 lands on 800, the lower of a
            // tie.
            int reward = getNearestColumn(high + (userData.isMale() ? 350 : 250));
            int total = 0;
            for (String dayType : pattern) {
                // For the classic pattern with low 450, high 500 and reward 800: four low days of
                // 2250, two high days of 2500 and a reward day of 4×500+800=2800 total 16800, an
                // average of 2400.
                total += new DayPlan(dayType, low, high, reward).totalCalories();
            }
            AverageDailyCalories option = new AverageDailyCalories();
            option.setDailyAverageHighCalorie(high);
            option.setDailyAverageLowCalorie(low);
            option.setDailyAverageRewardCalorie(reward);
            // Stored as a string, truncated by integer division over the seven pattern days.
            option.setDailyAverageActiveCalories(String.valueOf(total / pattern.length));
            options.add(option);
        }
        return options;
    }

    /**
     * The column of the calorie table nearest to the value, the lower one on a tie.
     */
    private static int getNearestColumn(int value) {
        int nearest = CALORIE_COLUMNS[0];
        for (int column : CALORIE_COLUMNS) {
            // The comparison is strict, so on a tie the column met first in the ascending table,
            // the lower one, is kept.
            if (Math.abs(column - value) < Math.abs(nearest - value)) {
                nearest = column;
            }
        }
        return nearest;
    }

    // ---------------------------------------------------------------------------------------
    // The day plans

    /**
     * Weekly day types of each eating cycle; the last day is the one on the user's reset day.
     */
    private static String[] getWeekPattern(String eatingCycle) {
        if (eatingCycle == null) {
            // A missing cycle uses the classic pattern. An unknown cycle name also reaches the
            // classic pattern through the default branch.
            eatingCycle = Constants.NutritionConstants.CLASSIC;
        }
        switch (eatingCycle) {
            case Constants.NutritionConstants.EASY:
                return new String[]{LOW, HIGH, LOW, HIGH, LOW, HIGH, REWARD};
            case Constants.NutritionConstants.FIT:
                return new String[]{HIGH, LOW, HIGH, LOW, HIGH, LOW, REWARD};
            case Constants.NutritionConstants.EXTREME:
                return new String[]{LOW, LOW, LOW, HIGH, LOW, LOW, REWARD};
            case Constants.NutritionConstants.TURBO:
                return new String[]{LOW, LOW, LOW, LOW, LOW, HIGH, REWARD};
            case Constants.NutritionConstants.ULTRA:
                return new String[]{LOW, LOW, LOW, LOW, LOW, LOW, REWARD};
            case Constants.NutritionConstants.KETO:
                return new String[]{LOW, LOW, LOW, LOW, LOW, LOW, LOW};
            case Constants.NutritionConstants.MUSCLE:
                return new String[]{HIGH, HIGH, LOW, HIGH, HIGH, LOW, REWARD};
            case Constants.NutritionConstants.SLINGSHOT:
                return new String[]{LOW, LOW, LOW, LOW, LOW, LOW, RESET};
            case Constants.NutritionConstants.CLASSIC:
            // Shares the classic case, so any unrecognised cycle gets two high days and a reward
            // day.
            default:
                return new String[]{LOW, LOW, HIGH, LOW, LOW, HIGH, REWARD};
        }
    }

    /**
     * The cycle troubleshooting moved the user to, or else the one of the nutrition plan.
     */
    private static String getEatingCycle(UserData userData) {
        if (userData == null) {
            return null;
        }
        // A troubleshoot cycle wins only while troubleshooting is on and the cycle is set.
        // Otherwise the nutrition plan's cycle is used, or null, which means classic.
        if (userData.isTroubleShoot() && userData.getTroubleShoot().getTroubleShootCycle() != null) {
            return userData.getTroubleShoot().getTroubleShootCycle();
        }
        return userData.getNutritionPlanDetail() == null ? null : userData.getNutritionPlanDetail().getEatingCycle();
    }

    private DayPlan getDayPlan(UserData userData, Date date) {
        // Custom macros take over the whole day: no cycle pattern and no calorie columns are
        // looked up.
        MacrosGoals.Macros macros = getActiveMacroGoalDict(DateHelper.getDayFromDate(date));
        if (macros != null) {
            return new DayPlan(macros);
        }
        String[] pattern = getWeekPattern(getEatingCycle(userData));
        int low = 0, high = 0, reward = 0;
        if (userData != null) {
            // Columns are fetched for this date, so the date decides which columns a day uses.
            MiflinCalculation.ActiveCaloriesModels columns = MiflinCalculation.getInstance().getActiveCaloriesModels(date);
            low = columns.getLowCol();
            high = columns.getHighCol();
            reward = columns.getRewardCol();
            // All three columns being zero counts as missing, and the columns stored in the user's
            // MiffLin data are used instead. A null user keeps all columns zero.
            if (low == 0 && high == 0 && reward == 0 && userData.getMiffLin() != null) {
                low = userData.getMiffLin().getLowCol();
                high = userData.getMiffLin().getHighCol();
                reward = userData.getMiffLin().getRewardCol();
            }
        }
        // The pattern index decides the day type. For example, the date on the reset day gets
        // index 6, the pattern's last type, which is reward or reset in most cycles.
        return new DayPlan(pattern[getPatternIndex(userData, date)], low, high, reward);
    }

    /**
     * The position of the date in the weekly pattern: the day after the reset day is the first,
     * the reset day the last; without a reset day the pattern runs from the plan's start.
     */
    private int getPatternIndex(UserData userData, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Constants.Day resetDay = userData == null ? null : userData.getResetDay();
        if (resetDay != null) {
            int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1; // 0 = Sunday, as Constants.Day
            // With reset day value r, the date whose weekday is r gives (-1 mod 7) = 6, the last
            // type, and the weekday after r gives 0. Adding 7 before the final modulo keeps Java's
            // negative remainder out.
            return ((weekday - resetDay.getDay() - 1) % DAYS_IN_WEEK + DAYS_IN_WEEK) % DAYS_IN_WEEK;
        }
        // Without a reset day, day 1 of each plan week is index 0 and day 7 is index 6.
        return (getWeekAndDay(date)[1] - 1) % DAYS_IN_WEEK;
    }

    /**
     * A day's type, its slots' meal types and calorie columns, and its macro targets.
     */
    private static class DayPlan {
        /**
         * The day type, which merge_single_day_pattern shows as the day's name. A custom day is
         * named high or low carb.
         */
        final String name;
        final boolean isCustom;
        final String[] slotTypes = new String[MEALS_IN_DAY];
        final int[] slotCols = new int[MEALS_IN_DAY];
        /**
         * Each entry is the rounded gram targets of one slot, indexed by slot 0..4.
         */
        final int[][] slotMacros = new int[MEALS_IN_DAY][]; // protein, carb, fat grams
        private int customCalories = -1;
        /**
         * Set only by the custom constructor. totalPattern reads it only when isCustom, so it
         * stays null on cycle days.
         */
        private int[] mCustomMacros; // protein, fat, carb grams of a custom day

        /**
         * A day of the eating cycle: breakfast first; a reward day's dinner is its reward meal
         * (at least the 450 column) after high carb meals; the other meals are of the day's type.
         */
        DayPlan(String dayType, int lowCol, int highCol, int rewardCol) {
            name = dayType;
            isCustom = false;
            for (int i = 0; i < MEALS_IN_DAY; i++) {
                String type;
                int col;
                switch (dayType) {
                    case REWARD:
                        boolean isDinner = i == MEALS_IN_DAY - 1;
                        type = isDinner ? REWARD : HIGH;
                        // Example: a reward column of 400 becomes 450 for dinner, while breakfast
                        // and the three high carb slots use the high column.
                        col = isDinner ? Math.max(rewardCol, MIN_REWARD_COL) : highCol;
                        break;
                    case LOW:
                        type = LOW;
                        col = lowCol;
                        break;
                    // High carb and reset days both take the high column. Reset days keep their
                    // own type and macro split for slots 1 to 4.
                    default:
                        type = dayType;
                        col = highCol;
                        break;
                }
                // Breakfast only replaces the slot's type, not its column, so breakfast on a low
                // day is a low-column meal with breakfast macros.
                slotTypes[i] = i == 0 ? BREAKFAST : type;
                slotCols[i] = col;
                slotMacros[i] = getMacroGrams(slotTypes[i], col);
            }
        }

        /**
         * A custom macro day: the goal's grams and calories shared evenly by the five meals, all
         * of the goal's calorie column; high carb when its carbs are at least its fat.
         */
        DayPlan(MacrosGoals.Macros macros) {
            isCustom = true;
            // Ties count as high carb. Carbs 200 and fat 60 give a high carb day.
            name = macros.getCustomMacroCarbs() >= macros.getCustomMacroFat() ? HIGH : LOW;
            // Without stored calories they are derived at 4, 4 and 9 calories a gram. Protein 150,
            // carbs 200 and fat 60 give 600+800+540 = 1940.
            customCalories = macros.getCustomMacroCalories() > 0 ? macros.getCustomMacroCalories()
                    : Math.round(macros.getCustomMacroProtein() * 4 + macros.getCustomMacroCarbs() * 4 + macros.getCustomMacroFat() * 9);
            // A stored column for reading meal files wins. Otherwise a fifth of the day's calories
            // (1940 / 5 = 388 in integers) goes to MiflinCalculation's closest-value lookup.
            int col = macros.getCustomMacroCaloriesToReadJsonFile() > 0 ? macros.getCustomMacroCaloriesToReadJsonFile()
                    : MiflinCalculation.getInstance().getClosestValueFromArray(customCalories / MEALS_IN_DAY);
            for (int i = 0; i < MEALS_IN_DAY; i++) {
                slotTypes[i] = i == 0 ? BREAKFAST : name;
                slotCols[i] = col;
                // Each slot gets a fifth of each macro, rounded, so 150, 200 and 60 grams give 30,
                // 40 and 12 per slot. Breakfast gets the same grams as the other slots.
                slotMacros[i] = new int[]{
                        Math.round(macros.getCustomMacroProtein() / MEALS_IN_DAY),
                        Math.round(macros.getCustomMacroCarbs() / MEALS_IN_DAY),
                        Math.round(macros.getCustomMacroFat() / MEALS_IN_DAY)};
            }
            // The totals are rounded from the goal directly, not summed from the slots, so rounded
            // slot grams need not add up to them.
            mCustomMacros = new int[]{Math.round(macros.getCustomMacroProtein()),
                    Math.round(macros.getCustomMacroFat()), Math.round(macros.getCustomMacroCarbs())};
        }

        int totalCalories() {
            // A custom day's total comes from the goal's calories, not from five times its column,
            // so the two can differ.
            if (isCustom) {
                return customCalories;
            }
            int total = 0;
            for (int col : slotCols) {
                total += col;
            }
            return total;
        }

        /**
         * The day's targets: protein, fat, carbs (grams) and calories.
         */
        JSONArray totalPattern() {
            int pro = 0, fat = 0, carb = 0;
            if (isCustom) {
                pro = mCustomMacros[0];
                fat = mCustomMacros[1];
                carb = mCustomMacros[2];
            } else {
                // Cycle-day totals are sums of the already-rounded slot grams. Each slot entry is
                // read as protein, carbs, fat and written out as protein, fat, carbs.
                for (int[] macros : slotMacros) {
                    pro += macros[0];
                    carb += macros[1];
                    fat += macros[2];
                }
            }
            JSONArray pattern = new JSONArray();
            pattern.put(pro);
            pattern.put(fat);
            pattern.put(carb);
            // Calories sit at index 3 in both the planned pattern and the eaten totals, which the
            // calorie checks rely on.
            pattern.put(totalCalories());
            return pattern;
        }

        /**
         * A slot's targets: protein, carbs, fat (grams).
         */
        JSONArray slotPattern(int slot) {
            JSONArray pattern = new JSONArray();
            for (int grams : slotMacros[slot]) {
                pattern.put(grams);
            }
            return pattern;
        }

        /**
         * Grams of protein, carbs and fat in a meal of the column's calories, by the calorie share
         * of each macro in meals of that type (4 calories a gram of protein or carbs, 9 of fat).
         */
        private static int[] getMacroGrams(String type, int col) {
            float protein, carbs, fat;
            switch (type) {
                case LOW:
                    protein = 0.40f;
                    carbs = 0.15f;
                    fat = 0.45f;
                    break;
                case REWARD:
                    protein = 0.25f;
                    carbs = 0.45f;
                    fat = 0.30f;
                    break;
                case RESET:
                    protein = 0.25f;
                    carbs = 0.55f;
                    fat = 0.20f;
                    break;
                case BREAKFAST:
                    protein = 0.30f;
                    carbs = 0.45f;
                    fat = 0.25f;
                    break;
                case HIGH:
                default:
                    protein = 0.30f;
                    carbs = 0.50f;
                    fat = 0.20f;
                    break;
            }
            // For a low column of 400: protein 400×0.40/4 = 40 g, carbs 400×0.15/4 = 15 g, fat
            // 400×0.45/9 = 20 g. For a breakfast at 400, fat 100/9 rounds to 11 g.
            return new int[]{Math.round(col * protein / 4), Math.round(col * carbs / 4), Math.round(col * fat / 9)};
        }
    }

    // ---------------------------------------------------------------------------------------
    // Planner rows

    private static void fillMealData(PlannerMealData mealData, MealsRealmModel row, List<MultipleMealModels> items, JSONArray dayTarget) {
        // Called only with a non-empty item list, and it overwrites the plan's column, creation
        // time and target where the row has its own.
        mealData.setSlot_type(FILLED);
        mealData.setMealsDetail(row);
        mealData.setListMultiMeals(items);
        mealData.setNutritionXMealDetail(row.getMealsModels());
        mealData.setMealCompleted(row.getIsMealCompleted() == 1);
        mealData.setSuggested(row.getRecipeSuggested() == 1);
        mealData.setNutritionX(row.getIsNutritionX() == 1);
        mealData.setMealPlannedSuggestedType(row.getMealPlannedSuggestedType());
        // A stored column above zero replaces the plan's column, so a slot can show a different
        // column from its day type.
        if (row.getCalorieCol() > 0) {
            mealData.setCalorieCol(row.getCalorieCol());
        }
        if (row.getCreatedAt() > 0) {
            mealData.setCreatedAt(row.getCreatedAt());
        }
        JSONArray target = dayTarget;
        // The row's stored target replaces the day's whole pattern. An empty string keeps the day
        // target.
        if (row.getTargetMarcoPattern() != null && !row.getTargetMarcoPattern().isEmpty()) {
            try {
                target = new JSONArray(row.getTargetMarcoPattern());
            } catch (JSONException e) {
                // Unparseable stored text falls back to the day's target instead of leaving the
                // slot without one.
                target = dayTarget;
            }
        }
        mealData.setArrTargetMeals(target);

        double pro = 0, fat = 0, carb = 0, cal = 0;
        StringBuilder names = new StringBuilder();
        for (MultipleMealModels item : items) {
            pro += item.getTotalPro();
            fat += item.getTotalFat();
            carb += item.getTotalCarb();
            cal += item.getTotalCal();
            // Only the first item carrying a meal model supplies the slot's meal model; later ones
            // are ignored.
            if (item.getMealsModels() != null && mealData.getMealsModels() == null) {
                mealData.setMealsModels(item.getMealsModels());
            }
            String itemName = getItemName(item);
            if (itemName != null && !itemName.isEmpty()) {
                // Items without a name are skipped, so two titles and a quick add with an empty
                // name give "A, B".
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(itemName);
            }
        }
        mealData.setPro(pro);
        mealData.setFat(fat);
        mealData.setCarb(carb);
        mealData.setCal(cal);
        mealData.setMultipleMealsName(names.toString());
    }

    private static List<MultipleMealModels> getMealItems(String meals, String weekDayMeal) {
        // Null or empty text means no items, which the merge treats as an empty slot.
        if (meals == null || meals.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            return getMealItems(new JSONArray(meals), weekDayMeal);
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The items of a planner row's meal array by their main meal type (1 meal, 2 food library
     * item, 3 quick add, 4 custom food, 5 recipe), each with its macros.
     */
    private static List<MultipleMealModels> getMealItems(JSONArray meals, String weekDayMeal) {
        List<MultipleMealModels> items = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < meals.length(); i++) {
            try {
                Object element = meals.get(i);
                // Elements can be stored as objects or as strings holding an object; a string is
                // re-parsed.
                JSONObject itemJson = element instanceof JSONObject ? (JSONObject) element : new JSONObject(element.toString());
                MultipleMealModels item = new MultipleMealModels();
                item.setWeekDayMeal(weekDayMeal);
                int type = itemJson.optInt("mainMealType");
                item.setMainMealType(type);
                // optInt gives 0 when "mainMealType" is missing. Such an item and any other
                // unknown type fall to the default branch, where it is still added with totals
                // left unset.
                item.setNutritionIx(type == 2);
                switch (type) {
                    case 1:
                        MealsModels meal = gson.fromJson(itemJson.toString(), MealsModels.class);
                        item.setMealsModels(meal);
                        setTotals(item, meal.getPro(), meal.getCarb(), meal.getFat(), meal.getCal());
                        break;
                    case 2:
                        item.setNutritionIxDetail(itemJson.toString());
                        CommonItem food = gson.fromJson(itemJson.toString(), CommonItem.class);
                        setTotals(item, food.getPro(), food.getCarb(), food.getFat(), food.getCal());
                        break;
                    case 3:
                        QuickAddModel quickAdd = gson.fromJson(itemJson.toString(), QuickAddModel.class);
                        item.setQuickAddModel(quickAdd);
                        setTotals(item, quickAdd.getPro(), quickAdd.getCarb(), quickAdd.getFat(), quickAdd.getCal());
                        break;
                    case 4:
                        CustomFoods customFood = gson.fromJson(itemJson.toString(), CustomFoods.class);
                        item.setCustomFoodMeal(customFood);
                        setTotals(item, customFood.getProtein(), customFood.getCarbs(), customFood.getFat(), customFood.getCalories());
                        break;
                    case 5:
                        RecipeCommonModel recipe = gson.fromJson(itemJson.toString(), RecipeCommonModel.class);
                        item.setCommonItem(recipe);
                        setTotals(item, recipe.getPro(), recipe.getCarb(), recipe.getFat(), recipe.getCal());
                        break;
                    default:
                        break;
                }
                items.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    private static void setTotals(MultipleMealModels item, double pro, double carb, double fat, double cal) {
        item.setTotalPro(pro);
        item.setTotalCarb(carb);
        item.setTotalFat(fat);
        item.setTotalCal(cal);
    }

    private static String getItemName(MultipleMealModels item) {
        switch (item.getMainMealType()) {
            case 1:
                return item.getMealsModels().getTitle();
            case 2:
                // Food library items keep only their raw JSON, so the title is parsed from it
                // again on each call.
                return new Gson().fromJson(item.getNutritionIxDetail(), CommonItem.class).getTitle();
            case 3:
                return TransformApp.getAppContext().getString(R.string.quickaddmeal);
            case 4:
                return item.getCustomFoodMeal().getFoodName();
            case 5:
                return item.getCommonItem().getFoodName();
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Dates

    private static String[] getSlotNames(Context context) {
        // The order matches meal numbers 1 to 5 of the slot keys, and the merge indexes it with
        // meal - 1.
        return new String[]{
                context.getString(R.string.breakfast),
                context.getString(R.string.amsnack),
                context.getString(R.string.lunch),
                context.getString(R.string.pmsnack),
                context.getString(R.string.dinner)};
    }

    private static UserData getUserData() {
        // Read on each call, so every merge sees the session's current user.
        return TransformApp.getInstance().getUserSession().get();
    }

    /**
     * The nutrition start date, else the program start date, else today.
     */
    private Date getPlanStartDate() {
        UserData userData = getUserData();
        String start = null;
        if (userData != null) {
            // The nutrition start date is preferred; the program start date is used only when it
            // is null.
            start = userData.getNutritionStartDate() != null ? userData.getNutritionStartDate() : userData.getProgramStartDate();
        }
        Date date = null;
        if (start != null) {
            try {
                // Parsed with DateHelper.DF_MM_DD_YYYY_SLASH in Locale.US, so device language does
                // not affect parsing.
                date = new SimpleDateFormat(DateHelper.DF_MM_DD_YYYY_SLASH, Locale.US).parse(start);
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        }
        // A missing or unparseable date makes today the start, so each new day then becomes week
        // 1, day 1.
        return startOfDay(date == null ? new Date() : date);
    }

    /**
     * Week and day (1-based) of the plan holding the date; dates before the start give week 1,
     * day 1.
     */
    private int[] getWeekAndDay(Date date) {
        Date start = getPlanStartDate();
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar to = Calendar.getInstance();
        to.setTime(startOfDay(date));
        int days = 0;
        // Steps one calendar day at a time from the start's midnight to the date's midnight, so
        // daylight-saving changes cannot make a day count short. The cost grows with the days
        // since the start.
        while (from.before(to)) {
            from.add(Calendar.DATE, 1);
            days++;
        }
        // 10 days after the start give week 10/7 + 1 = 2 and day 10%7 + 1 = 4. Past week 12 the
        // week keeps growing; only the week strip clamps it.
        return new int[]{days / DAYS_IN_WEEK + 1, days % DAYS_IN_WEEK + 1};
    }

    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.DATE arithmetic keeps the wall-clock time, so a midnight input stays at
        // midnight across daylight-saving changes.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // All four fields are cleared so that dates of the same day compare equal and the strip's
        // key changes only at a new day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
