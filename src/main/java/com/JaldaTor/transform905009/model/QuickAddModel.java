/*
 * Holds one quick-add entry as plain mutable state: four float macro values, a recipe reference, a
 * title, a creation timestamp and an int meal-type code. Each field has a matching getter and
 * setter with no validation, so callers can store any value, including null strings. The class is
 * Serializable, so all nine fields are written together when an instance is serialized.
 */
package com.JaldaTor.transform905009.model;

import java.io.Serializable;

public class QuickAddModel implements Serializable {
    String week_day_meal;
    float cal;
    String recipe_id;
    float fat;
    /**
     * Starts as an empty string, so getTitle returns "" until setTitle is called; week_day_meal
     * and recipe_id have no initializer and stay null.
     */
    String title = "";
    /**
     * Defaults to 0 until setCreated is called; nothing here fixes its unit.
     */
    long created;
    float carb;
    float pro;
    int mainMealType;

    public String getWeek_day_meal() {
        return week_day_meal;
    }

    public void setWeek_day_meal(String week_day_meal) {
        this.week_day_meal = week_day_meal;
    }

    public float getCal() {
        return cal;
    }

    public void setCal(float cal) {
        this.cal = cal;
    }

    public String getRecipe_id() {
        return recipe_id;
    }

    public void setRecipe_id(String recipe_id) {
        this.recipe_id = recipe_id;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public float getCarb() {
        return carb;
    }

    public void setCarb(float carb) {
        this.carb = carb;
    }

    public float getPro() {
        return pro;
    }

    public void setPro(float pro) {
        this.pro = pro;
    }

    public int getMainMealType() {
        return mainMealType;
    }

    public void setMainMealType(int mainMealType) {
        this.mainMealType = mainMealType;
    }

    @Override
    public String toString() {
        // Wraps the three String fields in single quotes and prints numbers bare; a null
        // week_day_meal prints as 'null', while an unset title prints as ''.
        return "QuickAddModel{" +
                "week_day_meal='" + week_day_meal + '\'' +
                ", cal=" + cal +
                ", recipe_id='" + recipe_id + '\'' +
                ", fat=" + fat +
                ", title='" + title + '\'' +
                ", created=" + created +
                ", carb=" + carb +
                ", pro=" + pro +
                ", mainMealType=" + mainMealType +
                '}';
    }
}
