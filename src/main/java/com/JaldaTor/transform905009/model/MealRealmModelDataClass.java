/*
 * Holds one meal entry keyed by weekDayMeal. Its data includes a program id, a target pattern, the
 * creation time in three forms, a calorie column, recipe details and int flags, with the meal
 * itself kept as a String under the JSON key "meal". Fields with @SerializedName map to snake_case
 * JSON keys, while fields with only @Expose use their own field name as the key.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class MealRealmModelDataClass implements Serializable {

    @Expose
    @SerializedName("program_id")
    String programId;

    @Expose
    @SerializedName("week_day_meal")
    @PrimaryKey
    String weekDayMeal;

    @Expose
    @SerializedName("target_macro_pattern")
    String targetMarcoPattern  = "";

    /**
     * The creation time is kept in three separate fields, and nothing in this class keeps them in
     * step: createdAt as a long, createAtDate as text defaulting to "", and createAtDateFormat as
     * a Date.
     */
    @Expose
    @SerializedName("created_at")
    long createdAt;

    @Expose
    String createAtDate = "";

    @Expose
    Date createAtDateFormat;

    @Expose
    @SerializedName("calorie_col")
    int calorieCol;

    @Expose
    @SerializedName("recipeID")
    String recipeID;

    @Expose
    int recipeSuggested;

    @Expose
    int recipeCalories;

    @Expose
    Date recipeDate;

    @Expose
    int recipeMeal;

    public Date getCreateAtDateFormat() {
        return createAtDateFormat;
    }

    public void setCreateAtDateFormat(Date createAtDateFormat) {
        this.createAtDateFormat = createAtDateFormat;
    }

    public String getRecipeID() {
        return recipeID;
    }

    public void setRecipeID(String recipeID) {
        this.recipeID = recipeID;
    }

    public int getRecipeSuggested() {
        return recipeSuggested;
    }

    public void setRecipeSuggested(int recipeSuggested) {
        this.recipeSuggested = recipeSuggested;
    }

    public Date getRecipeDate() {
        return recipeDate;
    }

    public void setRecipeDate(Date recipeDate) {
        this.recipeDate = recipeDate;
    }

    //Nutrition X Extra Fields

    @Expose
    int isNutritionX;

    /**
     * Uses the JSON key spelling week_day_meal in its name, but reads and writes weekDayMeal.
     */
    public String getWeek_day_meal() {
        return weekDayMeal;
    }

    public void setWeek_day_meal(String week_day_meal) {
        this.weekDayMeal = week_day_meal;
    }

    public int getIsNutritionX() {
        return isNutritionX;
    }

    public void setIsNutritionX(int isNutritionX) {
        this.isNutritionX = isNutritionX;
    }

    @Expose
    RealmList<IngredientsItem> nutritionXIngredientsArray;

    /**
     * Returns the stored list itself, so changes the caller makes to it affect this record.
     */
    public RealmList<IngredientsItem> getNutritionXIngredientsArray() {
        return nutritionXIngredientsArray;
    }

    public void setNutritionXIngredientsArray(RealmList<IngredientsItem> ingredientsItemRealmList) {
        this.nutritionXIngredientsArray = ingredientsItemRealmList;
    }

    @Expose
    int isMealCompleted;

    public int getIsMealCompleted() {
        return isMealCompleted;
    }

    public void setIsMealCompleted(int isMealCompleted) {
        this.isMealCompleted = isMealCompleted;
    }

    public int getCalorieCol() {
        return calorieCol;
    }

    public void setCalorieCol(int calorieCol) {
        this.calorieCol = calorieCol;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getMealPlannedSuggestedType() {
        return mealPlannedSuggestedType;
    }

    public void setMealPlannedSuggestedType(String mealPlannedSuggestedType) {
        this.mealPlannedSuggestedType = mealPlannedSuggestedType;
    }

    @Expose
    @SerializedName("mealPlannedSuggestedType")
    String mealPlannedSuggestedType;

    public String getMealsModels() {
        return mealsModels;
    }

    public void setMealsModels(String mealsModels) {
        this.mealsModels = mealsModels;
    }

    /**
     * The meal is held as a single String under the JSON key "meal"; getMealsModels returns that
     * text unchanged.
     */
    @Expose
    @SerializedName("meal")
    String mealsModels;

    public String getTargetMarcoPattern() {
        return targetMarcoPattern;
    }

    public void setTargetMarcoPattern(String targetMarcoPattern) {
        this.targetMarcoPattern = targetMarcoPattern;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreateAtDate() {
        return createAtDate;
    }

    public void setCreateAtDate(String createAtDate) {
        this.createAtDate = createAtDate;
    }


}
