/*
 * Holds three unit labels, for weight, height and goal weight, read from the JSON keys
 * weight_unit, height_unit and goal_weight_unit. Each getter substitutes a default when the stored
 * value is null or empty: "lbs" for both weights and "inch" for height. The getters therefore
 * never return null, even though the setters store whatever is passed.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeasuringUnits implements Serializable {

    @Expose
    @SerializedName("weight_unit")
    private String mWeightUnit;

    @Expose
    @SerializedName("height_unit")
    private String mHeightUnit;

    @Expose
    @SerializedName("goal_weight_unit")
    private String mGoalWeightUnit;

    public String getWeightUnit() {
        // An empty string counts as unset, so setWeightUnit("") makes this getter return "lbs".
        if(mWeightUnit != null && !mWeightUnit.isEmpty()) {
            return mWeightUnit;
        } else {
            return "lbs";
        }
    }

    public void setWeightUnit(String weightUnit) {
        mWeightUnit = weightUnit;
    }

    public String getHeightUnit() {
        if(mHeightUnit != null && !mHeightUnit.isEmpty()) {
            return mHeightUnit;
        } else {
            return "inch";
        }
    }

    public void setHeightUnit(String heightUnit) {
        mHeightUnit = heightUnit;
    }

    public String getGoalWeightUnit() {
        if(mGoalWeightUnit != null && !mGoalWeightUnit.isEmpty()) {
            return mGoalWeightUnit;
        } else {
            return "lbs";
        }
    }

    public void setGoalWeightUnit(String goalWeightUnit) {
        mGoalWeightUnit = goalWeightUnit;
    }
}
