/*
 * Stores one planned meal in Realm, keyed by its week_day_meal string, together with the meal data
 * as a string, a calorie column, a program id, recipe details, a completion flag and creation
 * times. @SerializedName and @Expose let Gson map it to server JSON; exposed fields without
 * @SerializedName use their Java names as keys. Every field is read and written only through plain
 * accessors, and the no-argument constructor sets the two strings that start empty.
 */
package com.JaldaTor.transform905009.database.realmobjectmodels;

import com.JaldaTor.transform905009.model.IngredientsItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class MealsRealmModel extends RealmObject implements Serializable{


    /**
     * The whole meal is held as one string under the meal key.
     */
    @SerializedName("meal")
    @Expose
    String mealsModels;


    @SerializedName("calorie_col")
    @Expose
    int calorieCol;

    @SerializedName("program_id")
    @Expose
    String programId;

    @SerializedName("mealPlannedSuggestedType")
    @Expose
    String mealPlannedSuggestedType;

    @Expose
    String createAtDate;

    /**
     * Date form kept next to the string createAtDate; nothing here keeps the two in step.
     */
    @Expose
    Date createAtDateFormat;

    @SerializedName("recipeID")
    @Expose
    String recipeID;

    @Expose
    int recipeSuggested;

    @Expose
    Date recipeDate;

    @Expose
    int recipeCalories;

    @Expose
    int recipeMeal;

    @Expose
    int isNutritionX;

    /**
     * RealmList of ingredient items; it is null on a new object until a list is set.
     */
    @Expose
    RealmList<IngredientsItem> nutritionXIngredientsArray;

    /**
     * Realm primary key, so only one stored row can exist per week_day_meal value; its accessors
     * getWeek_day_meal and setWeek_day_meal use the JSON-style name.
     */
    @Expose
    @PrimaryKey
    @SerializedName("week_day_meal")
    String weekDayMeal;

    @SerializedName("isMealCompleted")
    @Expose
    int isMealCompleted;

    /**
     * Creation time as a long under created_at, separate from the Date fields.
     */
    @Expose
    @SerializedName("created_at")
    long createdAt;

    /**
     * The JSON key target_macro_pattern differs from the field's spelling; the constructor sets it
     * to an empty string.
     */
    @SerializedName("target_macro_pattern")
    @Expose
    String targetMarcoPattern;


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

    public RealmList<IngredientsItem> getNutritionXIngredientsArray() {
        return nutritionXIngredientsArray;
    }

    public void setNutritionXIngredientsArray(RealmList<IngredientsItem> nutritionXIngredientsArray) {
        this.nutritionXIngredientsArray = nutritionXIngredientsArray;
    }

    public int getIsMealCompleted() {
        return isMealCompleted;
    }

    public void setIsMealCompleted(int isMealCompleted) {
        this.isMealCompleted = isMealCompleted;
    }



    /**
     * Realm needs a public no-argument constructor; this one starts createAtDate and
     * targetMarcoPattern empty, while every other String field stays null and every number stays
     * 0.
     */
    public MealsRealmModel() {
        createAtDate = "";
        targetMarcoPattern = "";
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

    public String getMealsModels() {
        return mealsModels;
    }

    public void setMealsModels(String mealsModels) {
        this.mealsModels = mealsModels;
    }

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
