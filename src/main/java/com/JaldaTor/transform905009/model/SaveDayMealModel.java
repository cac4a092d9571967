/*
 * Holds one saved day of meals: float totals for calories, carbs, fat and protein, a creation
 * timestamp, a meal payload string, identifiers, a target macro pattern and a selected flag. All
 * fields are private and are read and written only through plain accessors with no checks. The
 * class is Serializable, so every field, including the selected flag, is kept when an instance is
 * serialized. toString prints every accessor-backed field.
 */
package com.JaldaTor.transform905009.model;

import java.io.Serializable;

public class SaveDayMealModel implements Serializable {
    /**
     * Calories and the other macro totals are floats that default to 0 until set.
     */
    private float calories;
    private float carbs;
    /**
     * Defaults to 0; nothing here fixes its unit.
     */
    private long created_at;
    private float fat;
    /**
     * Kept as one opaque string; this class does not parse or check its format.
     */
    private String mealData;
    private String mealID;
    private String mealName;
    private String program_id;
    private float protein;
    /**
     * A free-form string; nothing here checks its contents.
     */
    private String target_macro_pattern;
    private String uidid;
    /**
     * Defaults to false and is printed by toString.
     */
    private boolean selected;

    private int lastOpenedPosition=-1;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public float getCarbs() {
        return carbs;
    }

    public void setCarbs(float carbs) {
        this.carbs = carbs;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public String getMealData() {
        return mealData;
    }

    public void setMealData(String mealData) {
        this.mealData = mealData;
    }

    public String getMealID() {
        return mealID;
    }

    public void setMealID(String mealID) {
        this.mealID = mealID;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public String getTarget_macro_pattern() {
        return target_macro_pattern;
    }

    public void setTarget_macro_pattern(String target_macro_pattern) {
        this.target_macro_pattern = target_macro_pattern;
    }

    public String getUidid() {
        return uidid;
    }

    public void setUidid(String uidid) {
        this.uidid = uidid;
    }

    @Override
    public String toString() {
        // Wraps each String field in single quotes, so a null mealID prints as 'null' rather than
        // being left out; numbers and the boolean print bare.
        return "SaveDayMealModel{" +
                "calories=" + calories +
                ", carbs=" + carbs +
                ", created_at=" + created_at +
                ", fat=" + fat +
                ", mealData='" + mealData + '\'' +
                ", mealID='" + mealID + '\'' +
                ", mealName='" + mealName + '\'' +
                ", program_id='" + program_id + '\'' +
                ", protein=" + protein +
                ", target_macro_pattern='" + target_macro_pattern + '\'' +
                ", uidid='" + uidid + '\'' +
                ", selected=" + selected +
                '}';
    }
}
