/*
 * A Serializable holder for one meal entry that may be backed by a MealsModels, a
 * RecipeCommonModel, a QuickAddModel or a CustomFoods object, along with flags, a main meal type,
 * a week-day string and four macro totals. No logic ties the fields together. Callers set
 * whichever source applies and read it back through the matching getter. Writing an instance with
 * Java serialization fails with NotSerializableException unless every non-null object field is
 * itself serializable.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;

import java.io.Serializable;

public class MultipleMealModels implements Serializable {


    private MealsModels mealsModels;
    /**
     * Paired by name with nutritionIxDetail below, but this class keeps no link between the flag
     * and the detail string.
     */
    private boolean isNutritionIx;
    private RecipeCommonModel commonItem;
    /**
     * Plain int stored as given; no range is checked here.
     */
    private int mainMealType;
    private String weekDayMeal;
    private boolean isHomeSuggested;
    private QuickAddModel quickAddModel;
    private CustomFoods customFoodMeal;

    //macros fields...
    private double totalPro;
    /**
     * Each macro total defaults to 0.0 until its setter is called, and setters store values
     * unchanged, with no rounding and no recomputation from the source objects.
     */
    private double totalCarb;
    private double totalFat;
    private double totalCal;
    /**
     * Free-form detail string; stays null unless set.
     */
    private String nutritionIxDetail;

    public RecipeCommonModel getCommonItem() {
        return commonItem;
    }

    public void setCommonItem(RecipeCommonModel commonItem) {
        this.commonItem = commonItem;
    }

    public int getMainMealType() {
        return mainMealType;
    }

    public void setMainMealType(int mainMealType) {
        this.mainMealType = mainMealType;
    }

    public QuickAddModel getQuickAddModel() {
        return quickAddModel;
    }

    public void setQuickAddModel(QuickAddModel quickAddModel) {
        this.quickAddModel = quickAddModel;
    }

    public double getTotalPro() {
        return totalPro;
    }

    public void setTotalPro(double totalPro) {
        this.totalPro = totalPro;
    }

    public double getTotalCarb() {
        return totalCarb;
    }

    public void setTotalCarb(double totalCarb) {
        this.totalCarb = totalCarb;
    }

    public double getTotalFat() {
        return totalFat;
    }

    public void setTotalFat(double totalFat) {
        this.totalFat = totalFat;
    }

    public double getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(double totalCal) {
        this.totalCal = totalCal;
    }

    public boolean isHomeSuggested() {
        return isHomeSuggested;
    }

    public void setHomeSuggested(boolean homeSuggested) {
        isHomeSuggested = homeSuggested;
    }

    public MealsModels getMealsModels() {
        return mealsModels;
    }

    public void setMealsModels(MealsModels mealsModels) {
        this.mealsModels = mealsModels;
    }

    public boolean isNutritionIx() {
        return isNutritionIx;
    }

    public void setNutritionIx(boolean nutritionIx) {
        isNutritionIx = nutritionIx;
    }

    public String getWeekDayMeal() {
        return weekDayMeal;
    }

    public void setWeekDayMeal(String weekDayMeal) {
        this.weekDayMeal = weekDayMeal;
    }

    public String getNutritionIxDetail() {
        return nutritionIxDetail;
    }

    public void setNutritionIxDetail(String nutritionIxDetail) {
        this.nutritionIxDetail = nutritionIxDetail;
    }

    public CustomFoods getCustomFoodMeal() {
        return customFoodMeal;
    }

    public void setCustomFoodMeal(CustomFoods customFoodMeal) {
        this.customFoodMeal = customFoodMeal;
    }

    @Override
    public String toString() {
        // Builds one comma-separated key=value line for logging. Object fields print through their
        // own toString, and string concatenation prints null fields as "null".
        return "mealsModels=" + mealsModels +
                ", isNutritionIx=" + isNutritionIx +
                ", mainMealType=" + mainMealType +
                ", weekDayMeal='" + weekDayMeal + '\'' +
                ", isHomeSuggested=" + isHomeSuggested +
                ", quickAddModel=" + quickAddModel +
                ", customFoodMeal=" + customFoodMeal +
                ", totalPro=" + totalPro +
                ", totalCarb=" + totalCarb +
                ", totalFat=" + totalFat +
                ", totalCal=" + totalCal +
                ", nutritionIxDetail='" + nutritionIxDetail;
    }
}
