/*
 * Links a movement id to the measure and measure value that a workout assigns it, along with the
 * resolved MovementDetail. Reading the detail copies this specification's measure settings onto
 * it, so the detail reflects the workout's requirement.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MovementSpecification implements Serializable {

    @SerializedName(value = "id", alternate = {"movement_id"})
    @Expose
    private String mId;

    @SerializedName("measure")
    @Expose
    private String mMeasure;

    @SerializedName("measure_value")
    @Expose
    private String mMeasureValue;

    @SerializedName("mMovementDetail")
    @Expose
    private MovementDetail mMovementDetail;


    public MovementSpecification(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setMovementDetail(MovementDetail movementDetail) {
        this.mMovementDetail = movementDetail;
    }

    public String getMeasure() {
        return mMeasure;
    }

    public String getMeasureValue() {
        return mMeasureValue;
    }

    /**
     * Writes onto the held object itself rather than a copy, so if one MovementDetail is shared by
     * several specifications, it keeps the values of the last one read.
     */
    public MovementDetail getMovementDetail() {
        if (mMovementDetail != null) {
            mMovementDetail.setMeasure(getMeasure());
            mMovementDetail.setMeasureValue(getMeasureValue());
        }
        return mMovementDetail;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MovementSpecification)) {
            return false;
        }

        // Equal when the ids match; measures are ignored.
        final MovementSpecification movementDetail = (MovementSpecification) obj;
        return getId().equals(movementDetail.getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

}
