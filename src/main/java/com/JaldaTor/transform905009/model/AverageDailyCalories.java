/*
 * Carries four daily average calorie figures parsed by Gson: high, low and reward as floats and
 * active calories as a string. The active value becomes display text by parsing it as an int and
 * passing it to Utility.getValueInFifteesDenomination. toJsonStr writes the object back out as
 * JSON.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AverageDailyCalories implements Serializable {

    @Expose
    @SerializedName("DailyAverageHighCalorie")
    float DailyAverageHighCalorie;

    @Expose
    @SerializedName("DailyAverageLowCalorie")
    float DailyAverageLowCalorie;

    @Expose
    @SerializedName("DailyAverageRewardCalorie")
    float DailyAverageRewardCalorie;

    /**
     * Kept as a string, so it must be integer text before either formatting method can use it.
     */
    @Expose
    @SerializedName("DailyAverageActiveCalories")
    String DailyAverageActiveCalories;

    public float getDailyAverageHighCalorie() {
        return DailyAverageHighCalorie;
    }

    public void setDailyAverageHighCalorie(float dailyAverageHighCalorie) {
        DailyAverageHighCalorie = dailyAverageHighCalorie;
    }

    public float getDailyAverageLowCalorie() {
        return DailyAverageLowCalorie;
    }

    public void setDailyAverageLowCalorie(float dailyAverageLowCalorie) {
        DailyAverageLowCalorie = dailyAverageLowCalorie;
    }

    public float getDailyAverageRewardCalorie() {
        return DailyAverageRewardCalorie;
    }

    public void setDailyAverageRewardCalorie(float dailyAverageRewardCalorie) {
        DailyAverageRewardCalorie = dailyAverageRewardCalorie;
    }

    public String getDailyAverageActiveCalories() {
        return DailyAverageActiveCalories;
    }

    public String getFormatedDailyAverageActiveCalories() {
        // Integer.parseInt throws NumberFormatException for null, empty or non-integer text such
        // as "12.5", so this throws instead of returning a default.
        return String.valueOf(Utility.getValueInFifteesDenomination(Integer.parseInt(getDailyAverageActiveCalories())));
    }

    public void setDailyAverageActiveCalories(String dailyAverageActiveCalories) {
        DailyAverageActiveCalories = dailyAverageActiveCalories;
    }

    @Override
    public String toString() {
        // Gives the same text as getFormatedDailyAverageActiveCalories, so concatenating or
        // logging this object runs the same parse.
        return String.valueOf(Utility.getValueInFifteesDenomination(Integer.parseInt(getDailyAverageActiveCalories())));
    }

    public String toJsonStr() {
        return new Gson().toJson(this);
    }
}
