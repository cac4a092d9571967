/*
 * Holds one int per meal category, mapped from the JSON keys "Breakfast", "High Carb", "Low Carb",
 * "Reward" and "Reset". The keys with spaces rely on these serialized names to reach the
 * camel-case fields.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.SerializedName;

public class FavouritesIndexModels {

    /**
     * A key missing from the input leaves its field at 0.
     */
    @SerializedName("Breakfast")
    int breakfast;
    @SerializedName("High Carb")
    int highCarb;
    @SerializedName("Low Carb")
    int lowCarb;
    @SerializedName("Reward")
    int reward;
    @SerializedName("Reset")
    int reset;

    public int getHighCarb() {
        return highCarb;
    }

    public void setHighCarb(int highCarb) {
        this.highCarb = highCarb;
    }

    public int getLowCarb() {
        return lowCarb;
    }

    public void setLowCarb(int lowCarb) {
        this.lowCarb = lowCarb;
    }

    public int getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(int breakfast) {
        this.breakfast = breakfast;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getReset() {
        return reset;
    }

    public void setReset(int reset) {
        this.reset = reset;
    }
}
