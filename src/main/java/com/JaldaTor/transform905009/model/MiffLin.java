/*
 * Carries calorie column values and low and high calorie limits, mapped to JSON through Gson keys.
 * It has three column ints (low, reward, high) and four limit ints (minimum and maximum for low
 * and for high). Two more ints are set from booleans as 1 or 0 under the keys low_col_min and
 * high_col_min. The four-argument constructor fills only the limits, so the columns and flags stay
 * 0 until their setters run.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MiffLin implements Serializable {

    @Expose
    @SerializedName("low_col")
    private int mLowCol;

    @Expose
    @SerializedName("reward_col")
    private int mRewardCol;

    @Expose
    @SerializedName("high_col")
    private int mHighCol;

    /**
     * The JSON keys end in _col while the fields and accessors use Calorie; for example,
     * minimum_low_col maps to mMinimumLowCalorie.
     */
    @Expose
    @SerializedName("minimum_low_col")
    private int mMinimumLowCalorie;

    @Expose
    @SerializedName("maximum_low_col")
    private int mMaximumLowCalorie;

    @Expose
    @SerializedName("minimum_high_col")
    private int mMinimumHighCalorie;

    @Expose
    @SerializedName("maximum_high_col")
    private int mMaximumHighCalorie;

    /**
     * Kept as an int so the JSON carries 0 or 1. It is written through a setter that takes a
     * boolean.
     */
    @Expose
    @SerializedName("low_col_min")
    private int mIsLowCalMinimum;

    @Expose
    @SerializedName("high_col_min")
    private int mIsHighCalMinimum;

    /**
     * Leaves every field 0. Gson uses a no-argument constructor when one exists.
     */
    public MiffLin() {
    }

    /**
     * Sets only the four limits. Nothing checks that each minimum is below its maximum.
     */
    public MiffLin(int minimumLowCalorie, int maximumLowCalorie, int minimumHighCalorie, int maximumHighCalorie) {
        mMinimumLowCalorie = minimumLowCalorie;
        mMaximumLowCalorie = maximumLowCalorie;
        mMinimumHighCalorie = minimumHighCalorie;
        mMaximumHighCalorie = maximumHighCalorie;
    }

    public int getLowCol() {
        return mLowCol;
    }

    public void setLowCol(int lowCol) {
        mLowCol = lowCol;
    }

    public int getRewardCol() {
        return mRewardCol;
    }

    public void setRewardCol(int rewardCol) {
        mRewardCol = rewardCol;
    }

    public int getHighCol() {
        return mHighCol;
    }

    public void setHighCol(int highCol) {
        this.mHighCol = highCol;
    }

    public int getMinimumLowCalorie() {
        return this.mMinimumLowCalorie;
    }

    public int getMaximumLowCalorie() {
        return this.mMaximumLowCalorie;
    }

    public int getMinimumHighCalorie() {
        return this.mMinimumHighCalorie;
    }

    public int getMaximumHighCalorie() {
        return this.mMaximumHighCalorie;
    }

    public void setMinimumLowCalorie(int value) {
        this.mMinimumLowCalorie = value;
    }

    public void setMaximumLowCalorie(int value) {
        this.mMaximumLowCalorie = value;
    }

    public void setMinimumHighCalorie(int value) {
        this.mMinimumHighCalorie = value;
    }

    public void setMaximumHighCalorie(int value) {
        this.mMaximumHighCalorie = value;
    }

    public void setIsLowCalMinimum(boolean isLowCalMinimum) {
        // true becomes 1 and false becomes 0, so a false call overwrites any earlier 1.
        mIsLowCalMinimum = isLowCalMinimum ? 1 : 0;
    }

    public void setIsHighCalMinimum(boolean isHighCalMinimum) {
        mIsHighCalMinimum = isHighCalMinimum ? 1 : 0;
    }
}
