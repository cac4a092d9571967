/*
 * Describes one nutrition plan: an eating cycle string, a body-goal index (iWantTo), a program
 * number, a title and a description, mapped by Gson from the exposed fields. Two plans are equal
 * by eating cycle, or by iWantTo when the compared object is flagged as a body goal. The nested
 * Helper relies on that rule to find a cycle by indexOf in the list from
 * NutritionTypeDetail.Helper.getNutritionPlans().getClonedPlanDetails(). Its list builders choose
 * an array of cycle names from Constants by body-goal index, resolve each name to a plan, and
 * stamp the index onto it.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.preferences.PreferenceConnector;
import com.JaldaTor.transform905009.utils.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NutritionPlanDetail implements Serializable {


    @Expose
    @SerializedName("nutrition_program")
    private int mNutritionProgram;

    private boolean isSelected;

    @Expose
    @SerializedName("is_body_goal")
    private boolean isBodyGoal;

    @Expose
    @SerializedName("eating_cycle")
    private String mEatingCycle;

    @Expose
    @SerializedName("title")
    private String mTitle;

    @Expose
    @SerializedName("iWantTo")
    private int mIWantTo;

    @Expose
    @SerializedName("description")
    private String mDescription;

    public NutritionPlanDetail() {

    }

    public NutritionPlanDetail(String eatingCycle, int iWantTo) {
        mEatingCycle = eatingCycle;
        mIWantTo = iWantTo;
    }

    public NutritionPlanDetail(String eatingCycle) {
        mEatingCycle = eatingCycle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(final String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(final String description) {
        this.mDescription = description;
    }

    public String getEatingCycle() {
        return mEatingCycle;
    }

    public void setEatingCycle(final String eatingCycle) {
        this.mEatingCycle = eatingCycle;
    }

    public int getNutritionProgram() {
        return mNutritionProgram;
    }

    /**
     * One past the program number; for example, program 0 gives 1.
     */
    public int getBgPos() {
        return getNutritionProgram() + 1;
    }

    public void setNutritionProgram(int nutritionProgram) {
        mNutritionProgram = nutritionProgram;
    }

    public int getIWantTo() {
        return mIWantTo;
    }

    public void setIWantTo(int IWantTo) {
        mIWantTo = IWantTo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isCustom() {
        // Case-insensitive match on "Custom", the title Helper.getNutritionPlanDetail assigns when
        // isCustomMacro is true; a null title yields false.
        return "Custom".equalsIgnoreCase(getTitle());
    }

    public String getFormattedTitle(String selectedGoal) {
        // getBodyGoal's result is dereferenced without a null check, so an iWantTo with no
        // matching goal throws NullPointerException.
        BodyGoal bodyGoal = BodyGoals.Helper.getBodyGoal(getIWantTo());
        StringBuffer stringBuffer = new StringBuffer();
        // Maps three goal titles to display labels and passes any other through; for example,
        // "Gain Weight" with plan title "Classic" gives "Muscle Gain - Classic".
        if (bodyGoal.getTitle().equalsIgnoreCase("Maintain Weight")) {
            stringBuffer.append("Fit and Tone");
        } else if (bodyGoal.getTitle().equalsIgnoreCase("Gain Weight")) {
            stringBuffer.append("Muscle Gain");
        } else if (bodyGoal.getTitle().equalsIgnoreCase("Lose Weight")) {
            stringBuffer.append("Weight Loss");
        } else {
            stringBuffer.append(bodyGoal.getTitle());
        }
        stringBuffer.append(" - ").append(getTitle());
        return stringBuffer.toString();

    }

    public String getFormattedTitleBodyGoal(String selectedGoal) {

        // Returns only the body goal's title, with no plan title appended.
        BodyGoal bodyGoal = BodyGoals.Helper.getBodyGoal(getIWantTo());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(bodyGoal.getTitle());
        return stringBuffer.toString();

    }

    @Override
    public String toString() {
        return mTitle;
    }


    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof NutritionPlanDetail)) {
            return false;
        }

        NutritionPlanDetail nutritionPlanDetail = (NutritionPlanDetail) o;


        // The argument's isBodyGoal flag, not this object's, chooses the rule: a body goal matches
        // on iWantTo alone.
        if (nutritionPlanDetail.isBodyGoal) {
            return checkForBodyGoal(nutritionPlanDetail);
        }


        // Compares eating cycles; throws NullPointerException if this plan's cycle is null.
        return getEatingCycle().equals(nutritionPlanDetail.getEatingCycle());

    }

    private boolean checkForBodyGoal(final NutritionPlanDetail nutritionPlanDetail) {
        return getIWantTo() == nutritionPlanDetail.getIWantTo();
    }

    @Override
    public int hashCode() {
        // Mixes the cycle's hash with iWantTo; for example, a cycle hash of 10 and iWantTo 2 gives
        // 312. A null cycle throws NullPointerException.
        return getEatingCycle().hashCode() * 31 + getIWantTo();
    }


    public static class Helper {

        public static NutritionPlanDetail getNutritionPlanDetail(NutritionPlanDetail nutritionPlanDetail, boolean isCustomMacro) {


            int iWantTo = nutritionPlanDetail.getIWantTo();
            String eatingCycle = nutritionPlanDetail.getEatingCycle();

            // A plan without a cycle falls back to "Classic".
            if (eatingCycle == null) {
                eatingCycle = "Classic";
            }

            // The looked-up plan receives the Custom title and description when requested, and
            // always takes the caller's iWantTo, so the caller's goal survives even though the
            // cycle lookup ignores it.
            NutritionPlanDetail planDetail = getNutritionPlanByEatingCycle(eatingCycle);

            if (isCustomMacro) {
                planDetail.setTitle("Custom");
                planDetail.setDescription("Set your own macro and weekly nutrition pattern");
            }

            planDetail.setIWantTo(iWantTo);
            return planDetail;

        }

        public static NutritionPlanDetail getNutritionPlanByEatingCycle(final String eatingcycle) {
            NutritionPlanDetail nutritionPlanDetail = new NutritionPlanDetail(eatingcycle);
            List<NutritionPlanDetail> list = NutritionTypeDetail.Helper.getNutritionPlans().getClonedPlanDetails();
            // ArrayList.indexOf calls probe.equals(element), so each element's isBodyGoal flag
            // decides whether it matches by cycle or by iWantTo; the probe's iWantTo is 0.
            int position = list.indexOf(nutritionPlanDetail);
            // An unknown cycle yields the first plan instead of null; an empty list would throw
            // IndexOutOfBoundsException at get(0).
            position = position == -1 ? 0 : position;
            return list.get(position);
        }

        private static List<NutritionPlanDetail> getPlanDetails(String[] data, int IWantTo) {
            // One plan per name in array order, duplicates kept, each stamped with the given
            // body-goal index.
            List<NutritionPlanDetail> nutritionPlanDetails = new ArrayList<>();
            for (String cycle : data) {
                NutritionPlanDetail nutritionPlanDetail = getNutritionPlanByEatingCycle(cycle);
                nutritionPlanDetail.setIWantTo(IWantTo);
                nutritionPlanDetails.add(nutritionPlanDetail);
            }
            return nutritionPlanDetails;
        }

        private static List<NutritionPlanDetail> onBoarding(final int iWantTo) {
            final String[] data;

            // Index 1 uses the gain list, 2 and 3 use the maintain list, and 0 and any other value
            // use the onboarding weight-lose list.
            switch (iWantTo) {

                case 1:
                    data = Constants.NutritionConstants.getGainPlans();
                    break;
                case 0:
                    data = PreferenceConnector.readBoolean("USER_FIRST_TIME_SIGNUP", false, TransformApp.getAppContext()) ? Constants.NutritionConstants.getOnBoardingWeightLosePlans() : Constants.NutritionConstants.getOnBoardingWeightLosePlans();
                    break;
                case 2:
                case 3:
                    data = Constants.NutritionConstants.getOnBoardingMaintainPlans();
                    break;
                default:
                    data = Constants.NutritionConstants.getOnBoardingWeightLosePlans();
            }
            return getPlanDetails(data, iWantTo);
        }

        private static List<NutritionPlanDetail> getPlanBasedOnBodyGoal(final int iWantto) {
            String str[];
            // Only index 1 differs; every other index, including 2 and 3, gets the
            // program-fragment weight-lose list.
            switch (iWantto) {
                case 1:
                    str = Constants.NutritionConstants.getGainPlans();
                    break;
                case 0:
                    str = Constants.NutritionConstants.getProgramFragmentWeightLosePlans();

                    break;
                default:
                    str = Constants.NutritionConstants.getProgramFragmentWeightLosePlans();
                    break;
            }
            return getPlanDetails(str, iWantto);
        }

        public static List<NutritionPlanDetail> getNutritionTypeDetail(int iWantTo) {

            // Negative indexes throw with the value appended; anything from zero up goes to
            // onBoarding, so 7 gets weight-lose plans through its default branch.
            if (iWantTo < 0) {
                throw new RuntimeException("Body Goal related to Itwant must be there" + iWantTo);
            }
            return onBoarding(iWantTo);
        }

        public static List<NutritionPlanDetail> getPlanDetailsWithCustom(int iWantTo, String savedPlan) {
            if (iWantTo < 0) {
                throw new RuntimeException("Body Goal related to Itwant must be there" + iWantTo);
            }

            // The returned list is an ArrayList built by getPlanDetails, so add works here.
            List<NutritionPlanDetail> list = getPlanBasedOnBodyGoal(iWantTo);
            // Appends a Custom plan resolved from savedPlan, with null meaning Classic. For
            // example, iWantTo 1 with "Muscle" gives the gain plans followed by the Muscle plan
            // retitled Custom.
            list.add(getNutritionPlanDetail(new NutritionPlanDetail(savedPlan, iWantTo), true));
            return list;
        }

        public static NutritionPlanDetail getDefaultNutritionPlan(int iWantTo, boolean isForCustom) {

            NutritionPlanDetail nutritionPlanDetail = null;

            // Returns null for -1, for any index outside -1 to 3, and for 0 or 1 unless
            // isForCustom is true; 2 and 3 always give Fit. Callers must handle null.
            switch (iWantTo) {
                case -1:
                    break;
                case 0:     //for lose weight
                    if (isForCustom) {
                        nutritionPlanDetail = getNutritionPlanByEatingCycle("Extreme");
                    }
                    break;

                case 1:     //for gain weight
                    if (isForCustom) {
                        nutritionPlanDetail = getNutritionPlanByEatingCycle("Muscle");
                    }
                    break;
                case 2:
                case 3:
                    nutritionPlanDetail = getNutritionPlanByEatingCycle("Fit");
                    break;


            }

            if (nutritionPlanDetail != null) {
                nutritionPlanDetail.setIWantTo(iWantTo);
            }

            return nutritionPlanDetail;
        }

    }
}
