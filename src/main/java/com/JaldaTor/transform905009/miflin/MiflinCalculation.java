/*
 * Turns a user's profile into daily calorie targets and moves those targets during
 * troubleshooting. calculateMiflin estimates maintenance calories with the Mifflin-St Jeor
 * formula, shifts the estimate for the user's goal, snaps it to a fixed calorie ladder, clamps low
 * and high targets into a table chosen by sex, height and goal, and stores every result divided by
 * 5. calculateTroubleShooting reads those stored values back, maps them up to the full ladder,
 * moves them one ladder step, clamps them again and picks the next eating cycle.
 * getActiveCaloriesModels picks which stored set applies to a date. Every method reads the user
 * through the UserSession kept in a static field, which getInstance refreshes.
 */
package com.JaldaTor.transform905009.miflin;

import android.util.Log;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.me.sessions.UserSession;
import com.JaldaTor.transform905009.model.AverageDailyCalories;
import com.JaldaTor.transform905009.model.MacrosGoals;
import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.MiffLin;
import com.JaldaTor.transform905009.model.TroubleShoot;
import com.JaldaTor.transform905009.model.UserData;
import com.JaldaTor.transform905009.planner.PlannerCalculation;
import com.JaldaTor.transform905009.utils.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Lazily created singleton. The session it reads from sits in a static field shared by all
 * callers.
 */
public class MiflinCalculation {
    private static MiflinCalculation miflinCalculation;
    /**
     * Reassigned on every getInstance call, so a session swapped in the application object is
     * picked up the next time an instance is fetched.
     */
    private static UserSession mUserSession;

    public static MiflinCalculation getInstance() {
        if (miflinCalculation == null) {
            miflinCalculation = new MiflinCalculation();
        }
        // Runs even when the instance already exists, so the cached session always matches the
        // application's current one.
        mUserSession = TransformApp.getInstance().getUserSession();
        return miflinCalculation;
    }

    private MiflinCalculation() {
        mUserSession = TransformApp.getInstance().getUserSession();
    }

    /**
     * Works on the session's current user and has a side effect: the computed MiffLin is attached
     * to that user and the session is saved. calculateTroubleShooting relies on this stored copy.
     */
    public MiffLin calculateMiflin() {
        UserData data = mUserSession.get();
        Log.e("MIFLIN_CAL_5", "" + data.isMale());
        MiffLin miffLin = calculateMiflin(data);
        Log.e("MIFLIN_CAL_6", miffLin.getMinimumLowCalorie() + ", " + miffLin.getMaximumLowCalorie() + ", " + miffLin.getMinimumHighCalorie() + ", " + miffLin.getMaximumHighCalorie());
        data.setMiffLin(miffLin);
        mUserSession.save(data);
        return miffLin;
    }

    /**
     * Pure computation that returns the scaled targets without saving anything. Worked example: a
     * male, age 30, height 70, weight 180 gives 178 cm and 82 kg, so the base is 820 + 1112.5 -
     * 147 + 5 = 1790.5. Maintenance is round(1790.5 * 1.55) = 2775. With category 0 and goal 0 the
     * target is 2275, which snaps to 2250, and the low target snaps to 2000.
     */
    public MiffLin calculateMiflin(UserData userData) {
        // A null user gets a MiffLin built by its no-argument constructor; no limits are applied.
        if (userData == null) {
            return new MiffLin();
        }
        int age = userData.getAge();
        int height = userData.getHeight();
        // Height and weight are each rounded, and the formula below casts them to int, so only
        // whole centimetres and kilograms enter the estimate.
        double heightToCM = Math.round(height * 2.54);
        double weightToKG = Math.round(userData.getWeight() / 2.2);
        // Subtracting 166 for non-male users on the next line turns this +5 constant into -161.
        double mifflin = 10 * (int) weightToKG + 6.25 * (int) heightToCM - 4.9 * age + 5;

        // Mifflin-St Jeor estimate scaled by an activity factor of 1.55
        long maintenance = Math.round((userData.isMale() ? mifflin : (mifflin - 166)) * 1.55);
        // Stays at maintenance for any goal value not handled below, such as 2, and for any
        // category other than 0 to 4.
        long goal = maintenance;

        int programCategoryType = userData.getProgramCategoryType();

        // Category 0 uses a 500-calorie deficit for goals 0 and 3, while categories 1 to 4 use
        // 250. Goal 1 adds a surplus of 750 for males or 250 for others in every category.
        if (programCategoryType == 0) {
            int iWantTo = userData.getNutritionPlanDetail().getIWantTo();
            switch (iWantTo) {
                case 0:
                    goal = (maintenance - 500);
                    break;
                case 1:
                    goal = (maintenance + (userData.isMale() ? 750 : 250));
                    break;

                case 3:
                    goal = (maintenance - 500);
                    break;
            }
        }
        else if (
                programCategoryType == 1 ||
                programCategoryType == 2 ||
                programCategoryType == 3 ||
                programCategoryType == 4
                ) {
            int iWantTo = userData.getNutritionPlanDetail().getIWantTo();
            switch (iWantTo) {
                case 0:
                    goal = (maintenance - 250);
                    break;
                case 1:
                    goal = (maintenance + (userData.isMale() ? 750 : 250));
                    break;

                case 3:
                    goal = (maintenance - 250);
                    break;
            }
        }


        // Snapping to the ladder means the high target is always one of its matching values. Equal
        // distances resolve to the lower entry.
        int findNearestGoal = findNearest(goal);
        // The low target is one step of about 250 below the snapped high target. Above 3500 the
        // ladder moves in steps of 500, so 4000 - 250 = 3750 is a tie and resolves to 3500.
        int lowXF = findNearest(findNearestGoal - 250);
        Log.e("MIFLIN_CAL", findNearestGoal + ", " + lowXF + ", " + userData.isMale());
        // The limits come from the same user, so clamping always uses the table row that matches
        // the user's sex, height and goal.
        return getMifflinWithHighCal(findNearestGoal, lowXF, userData.isMale(), getLimitTableWith(userData));
    }

    /**
     * Builds the clamp limits in full-calorie units. Maximums for goals 0 and 3 are lower for
     * shorter users, and categories other than 0 allow slightly higher maximums than category 0.
     * If there is no nutrition plan detail, or the goal value is unknown, all four limits are 0.
     */
    private MiffLin getLimitTableWith(UserData userData) {
        int minimumLowCalorie;
        int maximumLowCalorie;
        int minimumHighCalorie;
        int maximumHighCalorie;

        // Height is measured in the same unit that calculateMiflin multiplies by 2.54. A user
        // counts as short when a male is below 74 or a female is below 69.
        boolean isShortHeight = !((userData.isMale() && userData.getHeight() >= 74) || (!userData.isMale() && userData.getHeight() >= 69));

        int programCategoryType = userData.getProgramCategoryType();

        if (programCategoryType == 0) {
            if (userData.getNutritionPlanDetail() != null) {
                int iWantTo = userData.getNutritionPlanDetail().getIWantTo();
                switch (iWantTo) {
                    case 0:
                    case 3:
                        if (userData.isMale()) {
                            if (isShortHeight) {
                                minimumLowCalorie = 1750;
                                minimumHighCalorie = 1750;
                                maximumLowCalorie = 2250;
                                maximumHighCalorie = 2750;
                            } else {
                                minimumLowCalorie = 1750;
                                minimumHighCalorie = 1750;
                                maximumLowCalorie = 2750;
                                maximumHighCalorie = 3000;
                            }
                        } else {
                            if (isShortHeight) {
                                minimumLowCalorie = 1250;
                                minimumHighCalorie = 1250;
                                maximumLowCalorie = 2000;
                                maximumHighCalorie = 2250;
                            } else {
                                minimumLowCalorie = 1250;
                                minimumHighCalorie = 1250;
                                maximumLowCalorie = 2250;
                                maximumHighCalorie = 2500;
                            }
                        }
                        break;
                    case 1:
                        if (userData.isMale()) {
                            if (isShortHeight) {
                                minimumLowCalorie = 3000;
                                minimumHighCalorie = 3500;
                                maximumLowCalorie = 4000;
                                maximumHighCalorie = 5000;
                            } else {
                                minimumLowCalorie = 3500;
                                minimumHighCalorie = 4000;
                                maximumLowCalorie = 4000;
                                maximumHighCalorie = 5000;
                            }
                        } else {
                            if (isShortHeight) {
                                minimumLowCalorie = 1750;
                                minimumHighCalorie = 2250;
                                maximumLowCalorie = 3500;
                                maximumHighCalorie = 4000;
                            } else {
                                minimumLowCalorie = 2000;
                                minimumHighCalorie = 2500;
                                maximumLowCalorie = 3500;
                                maximumHighCalorie = 4000;
                            }
                        }
                        break;
                    case 2:
                        if (userData.isMale()) {
                            minimumLowCalorie = 1750;
                            minimumHighCalorie = 2000;
                            maximumLowCalorie = 4500;
                            maximumHighCalorie = 5000;
                        } else {
                            minimumLowCalorie = 1250;
                            minimumHighCalorie = 1500;
                            maximumLowCalorie = 3500;
                            maximumHighCalorie = 4000;
                        }
                        break;

                    // Zero limits make the later clamp force low and high to 0. The reward then
                    // comes from findNearest(0 + 1750 or 1250).
                    default:
                        minimumLowCalorie = 0;
                        maximumLowCalorie = 0;
                        minimumHighCalorie = 0;
                        maximumHighCalorie = 0;
                        break;
                }
            } else {
                minimumLowCalorie = 0;
                maximumLowCalorie = 0;
                minimumHighCalorie = 0;
                maximumHighCalorie = 0;
            }
        } else {
            if (userData.getNutritionPlanDetail() != null) {
                int iWantTo = userData.getNutritionPlanDetail().getIWantTo();
                switch (iWantTo) {
                    case 0:
                    case 3:
                        if (userData.isMale()) {
                            if (isShortHeight) {
                                minimumLowCalorie = 1750;
                                minimumHighCalorie = 1750;
                                maximumLowCalorie = 2250;
                                maximumHighCalorie = 3000;
                            } else {
                                minimumLowCalorie = 1750;
                                minimumHighCalorie = 1750;
                                maximumLowCalorie = 3000;
                                maximumHighCalorie = 3250;
                            }
                        } else {
                            if (isShortHeight) {
                                minimumLowCalorie = 1250;
                                minimumHighCalorie = 1250;
                                maximumLowCalorie = 2250;
                                maximumHighCalorie = 2500;
                            } else {
                                minimumLowCalorie = 1250;
                                minimumHighCalorie = 1250;
                                maximumLowCalorie = 2500;
                                maximumHighCalorie = 2750;
                            }
                        }
                        break;
                    case 1:
                        if (userData.isMale()) {
                            if (isShortHeight) {
                                minimumLowCalorie = 3000;
                                minimumHighCalorie = 3500;
                                maximumLowCalorie = 4000;
                                maximumHighCalorie = 5000;
                            } else {
                                minimumLowCalorie = 3500;
                                minimumHighCalorie = 4000;
                                maximumLowCalorie = 4000;
                                maximumHighCalorie = 5000;
                            }
                        } else {
                            if (isShortHeight) {
                                minimumLowCalorie = 1750;
                                minimumHighCalorie = 2250;
                                maximumLowCalorie = 3500;
                            } else {
                                minimumLowCalorie = 2000;
                                minimumHighCalorie = 2500;
                                maximumLowCalorie = 3500;

                            }
                            // Shared by both height branches for non-male users with goal 1, so
                            // the result equals the matching row in the category 0 table.
                            maximumHighCalorie = 4000;
                        }
                        break;
                    case 2:
                        if (userData.isMale()) {
                            minimumLowCalorie = 1750;
                            minimumHighCalorie = 2000;
                            maximumLowCalorie = 4500;
                            maximumHighCalorie = 5000;
                        } else {
                            minimumLowCalorie = 1250;
                            minimumHighCalorie = 1500;
                            maximumLowCalorie = 3500;
                            maximumHighCalorie = 4000;
                        }
                        break;

                    default:
                        minimumLowCalorie = 0;
                        maximumLowCalorie = 0;
                        minimumHighCalorie = 0;
                        maximumHighCalorie = 0;
                        break;
                }
            } else {
                minimumLowCalorie = 0;
                maximumLowCalorie = 0;
                minimumHighCalorie = 0;
                maximumHighCalorie = 0;
            }
        }

        Log.e("MIFLIN_CAL_2", minimumLowCalorie + ", " + maximumLowCalorie + ", " + minimumHighCalorie + ", " + maximumHighCalorie);
        return new MiffLin(minimumLowCalorie, maximumLowCalorie, minimumHighCalorie, maximumHighCalorie);
    }

    /**
     * Returns clamp limits for troubleshooting, with maximums in the Col fields and minimums in
     * the ColMin fields. Category 0 ignores the goal and height and always uses one fixed row per
     * sex. The other categories choose a row by goal. Goal 1 and any unlisted value share the
     * taller gain row, and goal 2 keeps its own wider row.
     */
    private TroubleShoot getLimitTableWithTroubleShoot(UserData userData) {
        int troubleShootLowColMin = 0;
        int troubleShootLowCol;
        int troubleShootHighColMin = 0;
        int troubleShootHighCol;

        boolean isShortHeight = !((userData.isMale() && userData.getHeight() >= 74) || (!userData.isMale() && userData.getHeight() >= 69));

        int programCategoryType = userData.getProgramCategoryType();

        if (programCategoryType == 0) {
            if (userData.isMale()) {
                troubleShootLowColMin = 1750;
                troubleShootLowCol = 2750;
                troubleShootHighCol = 3000;
                troubleShootHighColMin = 1750;
            } else {
                troubleShootLowColMin = 1250;
                troubleShootHighColMin = 1250;
                troubleShootHighCol = 2500;
                troubleShootLowCol = 2250;
            }

        } else {
            // Unlike the category 0 branch, this reads the nutrition plan detail without a null
            // check, so a missing detail throws. calculateTroubleShooting catches that and returns
            // null.
            int iWantTo = userData.getNutritionPlanDetail().getIWantTo();
            switch (iWantTo) {
                case 0:
                case 3:
                    if (userData.isMale()) {
                        troubleShootLowCol = 3000;
                        troubleShootLowColMin = 1750;
                        troubleShootHighCol = 3250;
                        troubleShootHighColMin = 1750;
                    } else {
                        troubleShootLowCol = 2500;
                        troubleShootLowColMin = 1250;
                        troubleShootHighCol = 2750;
                        troubleShootHighColMin = 1250;
                    }

                    break;
                case 1:
                default:
                    if (userData.isMale()) {
                        troubleShootLowCol = 4000;
                        troubleShootLowColMin = 3500;
                        troubleShootHighColMin = 4000;
                        troubleShootHighCol = 5000;
                    } else {
                        troubleShootLowCol = 3500;
                        troubleShootLowColMin = 2000;
                        troubleShootHighColMin = 2500;
                        troubleShootHighCol = 4000;
                    }
                    break;
                case 2:
                    if (userData.isMale()) {
                        troubleShootLowCol = 4500;
                        troubleShootLowColMin = 1750;
                        troubleShootHighCol = 5000;
                        troubleShootHighColMin = 2000;
                    } else {
                        troubleShootLowCol = 3500;
                        troubleShootLowColMin = 1250;
                        troubleShootHighCol = 4000;
                        troubleShootHighColMin = 1500;
                    }
                    break;
            }
        }

        return new TroubleShoot(troubleShootLowCol, troubleShootLowColMin, troubleShootHighCol, troubleShootHighColMin);
    }

    /**
     * Clamps the low target into [minimumLow, maximumLow] and the high target into [minimumHigh,
     * maximumHigh], then divides everything by 5 with integer division. The max is applied after
     * the min, so when a maximum of 0 sits below a positive input the result is that bound. In the
     * worked example, low = max(min(2000, 2250), 1750) = 2000 and high = 2250, which are stored as
     * 400 and 450.
     */
    private MiffLin getMifflinWithHighCal(int highCtr, int lowCtr, boolean isMale, MiffLin limitedMiffLin) {
        int checkLow = Math.min(lowCtr, limitedMiffLin.getMaximumLowCalorie());
        int low = Math.max(checkLow, limitedMiffLin.getMinimumLowCalorie());

        int checkHigh = Math.min(highCtr, limitedMiffLin.getMaximumHighCalorie());
        int high = Math.max(checkHigh, limitedMiffLin.getMinimumHighCalorie());

        Log.e("MIFLIN_CAL_7", highCtr + ", " + lowCtr + ", " + low + ", " + high);
        MiffLin miffLin = new MiffLin();
        // The limits are stored in the same divided-by-5 scale as the columns, so callers can
        // compare them directly.
        miffLin.setMinimumLowCalorie(limitedMiffLin.getMinimumLowCalorie() / 5);
        miffLin.setMaximumLowCalorie(limitedMiffLin.getMaximumLowCalorie() / 5);
        miffLin.setMinimumHighCalorie(limitedMiffLin.getMinimumHighCalorie() / 5);
        miffLin.setMaximumHighCalorie(limitedMiffLin.getMaximumHighCalorie() / 5);
        miffLin.setLowCol(low / 5);
        miffLin.setHighCol(high / 5);
        // The reward comes from the clamped high value. For the worked male example,
        // findNearest(2250 + 1750 = 4000) is 4000, which is stored as 800.
        miffLin.setRewardCol(getRewardColWithGender(isMale, high) / 5);
        // These flags are true only when clamping pushed the value up to the minimum, or when the
        // value was already equal to it.
        miffLin.setIsLowCalMinimum(low == limitedMiffLin.getMinimumLowCalorie());
        miffLin.setIsHighCalMinimum(high == limitedMiffLin.getMinimumHighCalorie());
        return miffLin;
    }

    /**
     * Follows the same clamp-then-divide-by-5 steps as getMifflinWithHighCal, but works on
     * TroubleShoot limits. It returns a fresh TroubleShoot whose min fields act as flags instead
     * of carrying the limits.
     */
    private TroubleShoot getTroubleShootWithHighCal(int highCtr, int lowCtr, boolean isMale, TroubleShoot limitedTroubleShoot) {
        TroubleShoot troubleShoot = new TroubleShoot();

        int checkLow = Math.min(lowCtr, limitedTroubleShoot.getTroubleShootLowCol());
        int troubleShootLowCol = Math.max(checkLow, limitedTroubleShoot.getTroubleShootLowColMin());

        int checkHigh = Math.min(highCtr, limitedTroubleShoot.getTroubleShootHighCol());
        int troubleShootHighCol = Math.max(checkHigh, limitedTroubleShoot.getTroubleShootHighColMin());

        troubleShoot.setTroubleShootLowCol(troubleShootLowCol / 5);
        troubleShoot.setTroubleShootHighCol(troubleShootHighCol / 5);
        troubleShoot.setTroubleShootRewardCol(getRewardColWithGender(isMale, troubleShootHighCol) / 5);

        // A value of 1 means the low target sits at its floor. Otherwise the field stays at
        // whatever the no-argument constructor set. The Turbo branch of calculateTroubleShooting
        // tests for exactly 1.
        if (troubleShootLowCol == limitedTroubleShoot.getTroubleShootLowColMin()) {
            troubleShoot.setTroubleShootLowColMin(1);
        }

        if (troubleShootHighCol == limitedTroubleShoot.getTroubleShootHighColMin()) {
            troubleShoot.setTroubleShootHighColMin(1);
        }

        return troubleShoot;
    }

    /**
     * The reward is the high target plus 1750 for males or 1250 for others, snapped to the ladder
     * in full-calorie units.
     */
    private int getRewardColWithGender(boolean isMale, int highCtr) {
        if (isMale) {
            return findNearest(highCtr + 1750);
        } else
            return findNearest(highCtr + 1250);
    }

    /**
     * Linear search over the full-calorie matching values. The strict < keeps the first closest
     * entry, so ties resolve downward: 2125 is 125 from both 2000 and 2250 and returns 2000.
     * Inputs beyond the ends return 1250 or 5000.
     */
    private int findNearest(long input) {
        List<Calories> caloriesIndex = getCaloriesIndex();
        int closest = Integer.MAX_VALUE;
        int pos = 0;

        for (int i = 0; i < caloriesIndex.size(); i++) {
            // The difference is computed as a long before the cast to int.
            int delta = (int) Math.abs(input - caloriesIndex.get(i).getMatchingValue());

            if (delta < closest) {
                closest = delta;
                pos = i;
            }
        }

        return caloriesIndex.get(pos).getMatchingValue();
    }

    /**
     * Matches the input against the divided-by-5 calorie values but returns the full-calorie
     * matching value. This converts a stored column back to ladder units; for example, a stored
     * 400 returns 2000. Ties resolve to the lower entry.
     */
    int findNearestForTroubleShooting(long input) {
        List<Calories> caloriesIndex = getCaloriesIndex();
        int closest = Integer.MAX_VALUE;
        int pos = 0;

        for (int i = 0; i < caloriesIndex.size(); i++) {
            int delta = (int) Math.abs(input - caloriesIndex.get(i).getCalorieValue());

            if (delta < closest) {
                closest = delta;
                pos = i;
            }
        }

        return caloriesIndex.get(pos).getMatchingValue();
    }

    /**
     * Builds a 13-entry ladder in which each calorieValue is exactly its matchingValue divided by
     * 5. Steps are 50 up to 700 and 100 above it, so 3750 and its scaled 750 are absent. The list
     * is rebuilt on every call.
     */
    List<Calories> getCaloriesIndex() {
        List<Calories> calories = new ArrayList<>();

        for (int i = 0; i < 13; i++) {
            Calories cal = new Calories();
            int value = 0;
            int matchingValue = 0;
            if (i == 0) {
                value = 250;
                matchingValue = 1250;
            } else if (i == 1) {
                value = 300;
                matchingValue = 1500;
            } else if (i == 2) {
                value = 350;
                matchingValue = 1750;
            } else if (i == 3) {
                value = 400;
                matchingValue = 2000;
            } else if (i == 4) {
                value = 450;
                matchingValue = 2250;
            } else if (i == 5) {
                value = 500;
                matchingValue = 2500;
            } else if (i == 6) {
                value = 550;
                matchingValue = 2750;
            } else if (i == 7) {
                value = 600;
                matchingValue = 3000;
            } else if (i == 8) {
                value = 650;
                matchingValue = 3250;
            } else if (i == 9) {
                value = 700;
                matchingValue = 3500;
            } else if (i == 10) {
                value = 800;
                matchingValue = 4000;
            } else if (i == 11) {
                value = 900;
                matchingValue = 4500;
            } else if (i == 12) {
                value = 1000;
                matchingValue = 5000;
            }

            cal.setCalorieValue(value);
            cal.setMatchingValue(matchingValue);
            calories.add(cal);
        }

        return calories;
    }

    /**
     * Returns the entry of a 14-value scaled list that is nearest the number. This list includes
     * 750, which the calorie ladder lacks. Ties keep the earlier, smaller entry: 775 is 25 from
     * both 750 and 800 and returns 750.
     */
    public int getClosestValueFromArray(int number) {
        int[] listValues = new int[]{
                250,
                300,
                350,
                400,
                450,
                500,
                550,
                600,
                650,
                700,
                750,
                800,
                900,
                1000
        };
        int closest = listValues[0];
        int resultIndex = 0;

        // The bound 14 must match the array length; starting at 1 is correct because index 0 is
        // the initial candidate.
        for (int i = 1; i < 14; i++) {
            if (Math.abs(listValues[i] - number) < Math.abs(closest - number)) {
                closest = listValues[i];
                resultIndex = i;
            }
        }

        return listValues[resultIndex];

    }

    public TroubleShoot calculateTroubleShooting() {
        return calculateTroubleShooting(mUserSession.get());
    }

    /**
     * Moves the current targets one ladder step toward the goal and advances the eating cycle. Any
     * exception, including one from an unsupported goal, an unknown or null cycle, or a missing
     * nutrition plan detail, is caught and reported, and the method then returns null.
     */
    public TroubleShoot calculateTroubleShooting(UserData userData) {
        TroubleShoot troubleShoot = null;
        try {
            String cycleType = userData.getNutritionPlanDetail().getEatingCycle();
            MiffLin miffLin = userData.getMiffLin();
            // The fallback recomputes the targets from the session's user, not from the argument,
            // and saves them to the session.
            if (miffLin == null) {
                miffLin = calculateMiflin();
            }
            int lowCol = miffLin.getLowCol();
            int highCol = miffLin.getHighCol();
            int troubleShootStep = 1;
            // Once troubleshooting has started, the next step builds on the previous troubleshoot
            // values and cycle instead of on the base targets, and the step counter increases by
            // one.
            if (userData.isTroubleShoot()) {
                TroubleShoot currentTroubleShoot = userData.getTroubleShoot();
                lowCol = currentTroubleShoot.getTroubleShootLowCol();
                highCol = currentTroubleShoot.getTroubleShootHighCol();
                troubleShootStep = currentTroubleShoot.getTroubleShootStep() + 1;
                cycleType = currentTroubleShoot.getTroubleShootCycle();
            }
            // Stored columns are divided by 5, so they are mapped back to full-calorie ladder
            // values before any step arithmetic.
            int lowCtr = findNearestForTroubleShooting(lowCol);
            int highCtr = findNearestForTroubleShooting(highCol);

            int iWantTo = userData.getNutritionPlanDetail().getIWantTo();
            switch (iWantTo) {
                case 1:
                    // Adding 251 instead of 250 breaks ties upward on the wider steps of the
                    // ladder. For example, 3500 + 251 = 3751 snaps to 4000, while 3750 would tie
                    // and resolve to 3500.
                    int gainLowCtr = findNearest(lowCtr + 251);
                    int gainHighCtr = findNearest(highCtr + 251);
                    troubleShoot = getTroubleShootWithHighCal(gainHighCtr, gainLowCtr, userData.isMale(), getLimitTableWithTroubleShoot(userData));
                    break;
                case 0:
                case 3:
                    // Subtracting 250 moves one step down where steps are 250. At a tie it
                    // resolves to the lower entry; for example, 4000 - 250 = 3750 becomes 3500.
                    int looseWightLowCtr = findNearest(lowCtr - 250);
                    // On the first troubleshooting step only the low target drops. From the second
                    // step on, both targets drop.
                    int looseWeightHighCtr = troubleShootStep == 1 ? highCtr : findNearest(highCtr - 250);
                    troubleShoot = getTroubleShootWithHighCal(looseWeightHighCtr, looseWightLowCtr, userData.isMale(), getLimitTableWithTroubleShoot(userData));
                    // Cycles advance Easy, Extreme or Fit to Classic, then Classic or Slingshot to
                    // Turbo. A null cycle makes this string switch throw, and the exception is
                    // caught below.
                    switch (cycleType) {
                        case "Easy":
                        case "Extreme":
                        case "Fit":
                            cycleType = "Classic";
                            break;
                        case "Classic":
                        case "Slingshot":
                            cycleType = "Turbo";
                            break;
                        case "Turbo":
                            // Clamps the targets from before this step without moving them, to
                            // test whether both already sit at their floors.
                            TroubleShoot turbo = getTroubleShootWithHighCal(highCtr, lowCtr, userData.isMale(), getLimitTableWithTroubleShoot(userData));
                            if (turbo.getTroubleShootLowColMin() == 1
                                    && turbo.getTroubleShootHighColMin() == 1) {
                                cycleType = "Slingshot";
                                // If both are at their floors, both targets are raised by 500 full
                                // calories before clamping, and this result replaces the lowered
                                // one. These sums are not snapped to the ladder first.
                                looseWightLowCtr = lowCtr + 500;
                                looseWeightHighCtr = highCtr + 500;
                                troubleShoot = getTroubleShootWithHighCal(looseWeightHighCtr, looseWightLowCtr, userData.isMale(), getLimitTableWithTroubleShoot(userData));
                            }
                            break;
                        default:
                            throw new RuntimeException("Please check calculate trouble shoot, We think you miss the hard-coded cycles.");
                    }
                    break;
                default:
                    throw new RuntimeException("There is something wrong with Trouble Shooting. Trouble shooting applicable for LOOSE WEIGHT & GAIN WEIGHT.");
            }

            // Reached only when no branch threw, so troubleShoot is not null here.
            troubleShoot.setTroubleShootStep(troubleShootStep);
            troubleShoot.setTroubleShootCycle(cycleType);
        } catch (Exception e) {
            // Because the exception is swallowed, callers must handle a null result.
            AppLogger.showToastForDebug("Calculate trouble shooting ", e.getMessage());
            e.printStackTrace();
        }
        return troubleShoot;
    }

    /**
     * Chooses the active low, high and reward values in a fixed order: a custom macro day first,
     * then daily averages, then troubleshooting, then the base targets. A branch that sets nothing
     * leaves all three at 0. No new targets are computed here; only stored data is read.
     */
    public ActiveCaloriesModels getActiveCaloriesModels(Date requestDate) {
        UserData data = mUserSession.get();
        MiffLin miffLin = data.getMiffLin();
        ActiveCaloriesModels activeCaloriesModels = new ActiveCaloriesModels();
        // Whether a custom macro day applies is decided with the current date, while the macro
        // itself is looked up by the day name of requestDate.
        if (PlannerCalculation.getInstance().isCustomMacroDay(new Date())) {
            //FOR DAILY MACROS
            String mTodayActivatedMacro = DateHelper.getDayFromDate(requestDate);
            MacrosGoals.Macros macros = PlannerCalculation.getInstance().getActiveMacroGoalDict(mTodayActivatedMacro);
            if (macros != null) {
                // All three columns receive the same custom macro calorie value. If no macro
                // exists for that day, they stay 0.
                activeCaloriesModels.setHighCol(macros.getCustomMacroCaloriesToReadJsonFile());
                activeCaloriesModels.setLowCol(macros.getCustomMacroCaloriesToReadJsonFile());
                activeCaloriesModels.setRewardCol(macros.getCustomMacroCaloriesToReadJsonFile());
            }
        } else if (data.isDailyAverageCaloriesEnabled()) {
            //DAILY AVERAGE CALORIES
            AverageDailyCalories todayAverageCal = data.getDailyAverageActiveCaloriesData();
            // The stored averages are truncated to int by the casts.
            activeCaloriesModels.setHighCol((int) todayAverageCal.getDailyAverageHighCalorie());
            activeCaloriesModels.setLowCol((int) todayAverageCal.getDailyAverageLowCalorie());
            activeCaloriesModels.setRewardCol((int) todayAverageCal.getDailyAverageRewardCalorie());
        } else if (data.isTroubleShoot()) {
            //TROUBLESHOOTING LOGIC
            if (data.getTroubleShoot() == null) {
                // When troubleshooting is enabled but no troubleshoot values exist yet, the base
                // targets are used.
                activeCaloriesModels.setHighCol(miffLin.getHighCol());
                activeCaloriesModels.setLowCol(miffLin.getLowCol());
                activeCaloriesModels.setRewardCol(miffLin.getRewardCol());
            } else {
                //TROUBLESHOOTING VALUES
                TroubleShoot troubleShoot = data.getTroubleShoot();
                activeCaloriesModels.setHighCol(troubleShoot.getTroubleShootHighCol());
                activeCaloriesModels.setLowCol(troubleShoot.getTroubleShootLowCol());
                activeCaloriesModels.setRewardCol(troubleShoot.getTroubleShootRewardCol());
            }
        } else {
            //NORMAL LOGIC
            if (miffLin != null) {
                // Without a stored MiffLin, the result keeps zeros for all three columns.
                activeCaloriesModels.setHighCol(miffLin.getHighCol());
                activeCaloriesModels.setLowCol(miffLin.getLowCol());
                activeCaloriesModels.setRewardCol(miffLin.getRewardCol());
            }
        }
        return activeCaloriesModels;
    }

    /**
     * One rung of the ladder: calorieValue is in the divided-by-5 scale and matchingValue is in
     * full calories.
     */
    private class Calories {
        int matchingValue;

        public int getCalorieValue() {
            return calorieValue;
        }

        public void setCalorieValue(int calorieValue) {
            this.calorieValue = calorieValue;
        }

        int calorieValue;

        public int getMatchingValue() {
            return matchingValue;
        }

        public void setMatchingValue(int matchingValue) {
            this.matchingValue = matchingValue;
        }
    }

    /**
     * Keeps only the meals whose primary type equals returnTypeMeal, ignoring case. The caller's
     * list is changed in place.
     */
    public static void filterMealsByType(List<MealsModels> listModels, String returnTypeMeal) {
        // Removing through the iterator avoids the ConcurrentModificationException that a for-each
        // loop calling list.remove would throw.
        Iterator<MealsModels> meals = listModels.iterator();
        while (meals.hasNext()) {
            MealsModels meal = meals.next();
            if (!meal.getPrimary().equalsIgnoreCase(returnTypeMeal))
                meals.remove();
        }
    }

    /**
     * An inner class that is not static, so creating one requires a MiflinCalculation instance.
     * Values are in the divided-by-5 scale, except for the daily averages and custom macro values,
     * which are copied as stored.
     */
    public class ActiveCaloriesModels {
        private int highCol;
        private int lowCol;
        private int rewardCol;

        public int getHighCol() {
            return highCol;
        }

        public void setHighCol(int highCol) {
            this.highCol = highCol;
        }

        public int getLowCol() {
            return lowCol;
        }

        public void setLowCol(int lowCol) {
            this.lowCol = lowCol;
        }

        public int getRewardCol() {
            return rewardCol;
        }

        public void setRewardCol(int rewardCol) {
            this.rewardCol = rewardCol;
        }
    }
}
