/*
 * Groups movements under a category name for a movement guide, read from the "category" and
 * "movements" keys. hasMovementDetails is false both when the list is absent and when it is empty,
 * so callers can test it before iterating.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MovementGuide implements Serializable {

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("movements")
    @Expose
    private List<MovementDetail> mMovementDetails;

    public MovementGuide() {
    }

    public boolean hasMovementDetails() {
        return getMovementDetails() != null && getMovementDetails().size() > 0;
    }

    public List<MovementDetail> getMovementDetails() {
        return mMovementDetails;
    }

    public void setMovementDetails(List<MovementDetail> movementDetails) {
        this.mMovementDetails = movementDetails;
    }

    public String getCategory() {
        return category;
    }
}
