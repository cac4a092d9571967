/*
 * Holds one round of a workout as read by Gson: its intensity, its movements, the movement
 * specifications those movements can come from, and a default measure with a text value. Setting
 * specifications rebuilds the movement list from them. The measure-value helpers turn a missing
 * value into "" and a missing or non-numeric value into 0.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.JaldaTor.transform905009.app.AppLogger;
import com.JaldaTor.transform905009.model.enums.WorkoutIntensityLevel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkoutRound implements Serializable {

    @SerializedName("intensity")
    @Expose
    private WorkoutIntensityLevel mIntensity;

    @SerializedName("mMovementDetails")
    @Expose
    private List<MovementDetail> mMovementDetails;

    @SerializedName("movement_specs")
    @Expose
    private List<MovementSpecification> mMovementSpecifications;

    @SerializedName("default_measure")
    @Expose
    private String mDefaultMeasure;

    @SerializedName("default_measure_value")
    @Expose
    private String mDefaultMeasureValue;

    public WorkoutIntensityLevel getIntensity() {
        return mIntensity;
    }

    public String getDefaultMeasure() {
        return mDefaultMeasure;
    }

    public String getFormattedMeasureValue() {
         // Never returns null; a missing value becomes "".
         return mDefaultMeasureValue == null ? "" :mDefaultMeasureValue;
    }

    public String getDefaultMeasureValue() {
        return mDefaultMeasureValue;
    }

    /**
     * Parses the measure value as an int: "12" gives 12, while "" or text such as "10 reps" is
     * logged and gives 0.
     */
    public int getIntegerDefaultMeasureValue(){
        try{
            return Integer.valueOf(getFormattedMeasureValue());
        }catch (NullPointerException | NumberFormatException runtime){
            AppLogger.Logger.error("Default_measure ",runtime.getMessage(),runtime);
            return 0;
        }

    }

    public List<MovementDetail> getMovementDetails() {
        return mMovementDetails;
    }

    public void setMovementDetails(List<MovementDetail> movementDetails) {
        mMovementDetails = movementDetails;
    }

    public List<MovementSpecification> getMovementSpecifications() {
        return mMovementSpecifications;
    }

    public void setMovementSpecifications(List<MovementSpecification> movementSpecifications) {
        this.mMovementSpecifications = movementSpecifications;
        // Only a non-empty list replaces mMovementDetails; a null or empty list keeps the existing
        // movements. For example, three specs where one lacks a detail give two movements.
        if (movementSpecifications != null && movementSpecifications.size() > 0) {
            mMovementDetails = new ArrayList<>();
            for (MovementSpecification movementSpecification : movementSpecifications) {
                if(movementSpecification.getMovementDetail()!=null) {
                    mMovementDetails.add(movementSpecification.getMovementDetail());
                }
            }
        }
    }

    public boolean hasMovements(){
        // False for both a null and an empty movement list.
        return getMovementDetails() != null && getMovementDetails().size() > 0;
    }

    public boolean hasMovementSpecifications() {
        return getMovementSpecifications()!=null && getMovementSpecifications().size()>0;
    }
}
