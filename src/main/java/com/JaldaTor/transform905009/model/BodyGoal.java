/*
 * Describes one body goal option read from JSON by Gson, made of a title, a description, an int
 * goal code and a nutrition type. It also has a selection flag that callers set. Two goals are
 * equal when their goal codes match, so lists and hash sets treat goals with the same code as one
 * whatever their title or selection.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BodyGoal implements Serializable {

    @Expose
    @SerializedName("title")
    private String mTitle;

    @Expose
    @SerializedName("description")
    private String mDescription;

    @Expose
    @SerializedName("iWantTo")
    private int mIWantTo;

    @Expose
    @SerializedName("nutrition_type")
    private String mNutritionType;
    private boolean isSelected;




    public BodyGoal() {
    }

    /**
     * Sets only the code, which is enough for equals and hashCode to match a full instance with
     * that code.
     */
    public BodyGoal(final int iWantTo) {
        mIWantTo = iWantTo;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getIWantTo() {
        return mIWantTo;
    }

    public void setIWantTo(int IWantTo) {
        mIWantTo = IWantTo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getNutritionType() {
        return mNutritionType;
    }

    public boolean isCustom() {
        // The constant comes first, so a null nutrition type returns false; case is ignored, so
        // "CUSTOM" counts.
        return "Custom".equalsIgnoreCase(getNutritionType());
    }

    @Override
    public String toString() {
        return "BodyGoal{" +
                "mTitle='" + mTitle + '\'' +
                ", mIWantTo=" + mIWantTo +
                ", mNutritionType='" + mNutritionType + '\'' +
                '}';
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BodyGoal bodyGoal = (BodyGoal) o;
        return mIWantTo == bodyGoal.mIWantTo;
    }

    @Override
    public int hashCode() {
        return  mIWantTo;
    }
}
