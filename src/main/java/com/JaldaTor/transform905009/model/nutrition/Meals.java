/*
 * Holds one meal entry that Gson fills from JSON, with each annotated field bound to the key in
 * its @SerializedName and plain getters and setters for every field. Integer fields stay null when
 * their key is absent, while mCreatedAt, a primitive long, stays 0. mCreated has no annotations,
 * so it is filled only through setCreated or a JSON key that matches its field name.
 */
package com.JaldaTor.transform905009.model.nutrition;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meals {


    @Expose
    @SerializedName("isMealCompleted")
    private Integer mIsMealCompleted;
    @SerializedName("calorie_col")
    @Expose
    private Integer mCalorieCol;
    /**
     * A missing created_at key leaves 0 here, so a zero value cannot be told apart from an absent
     * timestamp.
     */
    @Expose
    @SerializedName("created_at")
    private long mCreatedAt;
    @SerializedName("meal_id")
    @Expose
    private String mMealId;
    @SerializedName("meal")
    @Expose
    private String mMeal;
    @Expose
    @SerializedName("mealPlannedSuggestedType")
    private String mMealPlannedSuggestedType;
    @SerializedName("suggested")
    @Expose
    private Integer mSuggested;
    @SerializedName("week_day_meal")
    @Expose
    private String mWeekDayMeal;
    @SerializedName("target_macro_pattern")
    @Expose
    private String mTargetMacroPattern;
    private String mCreated;
    @Expose
    @SerializedName("isNutritionX")
    private Integer mIsNutritionX;
    /**
     * The JSON key udid lands in mNutritionSessionId, so the JSON and the accessors use different
     * names for the same value.
     */
    @SerializedName("udid")
    @Expose
    private String mNutritionSessionId;
    @SerializedName("program_id")
    @Expose
    private String mProgramId;

    public String getProgramId() {
        return mProgramId;
    }

    public void setProgramId(String mProgramId) {
        this.mProgramId = mProgramId;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(long mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public String getMeal() {
        return mMeal;
    }

    public void setMeal(String mMeal) {
        this.mMeal = mMeal;
    }

    public Integer getCalorieCol() {
        return mCalorieCol;
    }

    public void setCalorieCol(Integer mCalorieCol) {
        this.mCalorieCol = mCalorieCol;
    }

    public String getMealPlannedSuggestedType() {
        return mMealPlannedSuggestedType;
    }

    public void setMealPlannedSuggestedType(String mMealPlannedSuggestedType) {
        this.mMealPlannedSuggestedType = mMealPlannedSuggestedType;
    }

    public String getNutritionSessionId() {
        return mNutritionSessionId;
    }

    /**
     * The parameter is named after the JSON key, but the value goes into mNutritionSessionId and
     * is read back through getNutritionSessionId.
     */
    public void setNutritionSessionId(String mUdid) {
        this.mNutritionSessionId = mUdid;
    }

    public String getTargetMacroPattern() {
        return mTargetMacroPattern;
    }

    public void setTargetMacroPattern(String mTargetMacroPattern) {
        this.mTargetMacroPattern = mTargetMacroPattern;
    }

    public String getWeekDayMeal() {
        return mWeekDayMeal;
    }

    public void setWeekDayMeal(String mWeekDayMeal) {
        this.mWeekDayMeal = mWeekDayMeal;
    }

    public Integer getIsNutritionX() {
        return mIsNutritionX;
    }

    public void setIsNutritionX(Integer mIsNutritionX) {
        this.mIsNutritionX = mIsNutritionX;
    }

    public Integer getSuggested() {
        return mSuggested;
    }

    public void setSuggested(Integer mSuggested) {
        this.mSuggested = mSuggested;
    }

    public Integer getIsMealCompleted() {
        return mIsMealCompleted;
    }

    public void setIsMealCompleted(Integer mIsMealCompleted) {
        this.mIsMealCompleted = mIsMealCompleted;
    }

    public String getMealId() {
        return mMealId;
    }

    public void setMealId(String mMealId) {
        this.mMealId = mMealId;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }


}
