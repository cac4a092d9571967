/*
 * Keeps one set of body measurements and a weight, stored as strings and parsed to float on every
 * read through CommonFuntions.convertStringToFloat. Measurement setters pass values through
 * covertToInch, which converts from centimetres when the unit is "cm", so setUnit has to be called
 * before those setters for the stored value to be in inches. The Formatted getters hand the stored
 * number and the current unit to Utility.HeightConversions for display. getBodyFat feeds waist,
 * neck and hips into Utility.BodyFatCals.
 */
package com.JaldaTor.transform905009.model.workouts;

import com.JaldaTor.transform905009.utils.CommonFuntions;
import com.JaldaTor.transform905009.utils.Utility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeeklyBodyMetrics extends WorkoutMetric implements Serializable {

    @SerializedName("weight")
    @Expose
    private String mWeight;

    @SerializedName("chest")
    @Expose
    private String mChest;

    @SerializedName("biceps")
    @Expose
    private String mBiceps;

    public Float getBicep() {
        return CommonFuntions.convertStringToFloat(bicep);
    }

    public void setBicep(String bicep) {
        this.bicep = bicep;
    }

    /**
     * A second biceps value under the JSON key "bicep", read when the "biceps" value is absent or
     * zero. setBicep stores the string as given, without unit conversion.
     */
    @SerializedName("bicep")
    @Expose
    private String bicep;

    @SerializedName("hips")
    @Expose
    private String mHips;

    @SerializedName("thigh")
    @Expose
    private String mThigh;

    @SerializedName("waist")
    @Expose
    private String mWaist;

    /**
     * Defaults to "inch". Only a case-insensitive "cm" triggers conversion in covertToInch, and
     * any other value leaves inputs unchanged.
     */
    @SerializedName("mUnit")
    @Expose
    private String mUnit = "inch";

    @SerializedName("neck")
    @Expose
    private String mNeck;


    public float getWeight() {
        return CommonFuntions.convertStringToFloat(mWeight);
    }

    /**
     * Weight is stored as given, with no unit conversion; for example, 70.5f becomes the string
     * "70.5".
     */
    public void setWeight(float weight) {
        mWeight = String.valueOf(weight);
    }

    /**
     * Adds neck, chest, biceps, waist, hips and thigh and returns the total. When the "biceps"
     * value parses to 0, the "bicep" value is used in its place.
     */
    public float getAvg() {

        float size = 0;
        if (getBiceps() != 0) {
            size = getNeck() + getChest() + getBiceps() + getWaist() + getHips() + getThigh();
        } else {
            size = getNeck() + getChest() + getBicep() + getWaist() + getHips() + getThigh();
        }
        return size;
    }

    public float getBodyFat(boolean isMale, float height) {

        double aDouble = Utility.BodyFatCals.getPercentage(isMale, getWaist(), getNeck(), getHips(), height);

        return (float) (aDouble);
    }


    public String getChestFormatted() {
        return Utility.HeightConversions.getFormattedMeasurements(getChest(), getUnit());
    }


    public float getChest() {
        return CommonFuntions.convertStringToFloat(mChest);
    }

    /**
     * With unit "inch", setChest(40) stores "40.0". With unit "cm", the stored text is the result
     * of centimeterToInchesTwoDecimal(40), not 40.
     */
    public void setChest(float chest) {
        mChest = String.valueOf(covertToInch(chest));
    }

    public String getHipsFormatted() {
        return Utility.HeightConversions.getFormattedMeasurements(getHips(), getUnit());
    }

    public float getHips() {
        return CommonFuntions.convertStringToFloat(mHips);
    }

    public void setHips(float hips) {
        mHips = String.valueOf(covertToInch(hips));
    }

    public String getThighFormatted() {
        return Utility.HeightConversions.getFormattedMeasurements(getThigh(), getUnit());
    }

    public float getThigh() {
        return CommonFuntions.convertStringToFloat(mThigh);
    }

    public void setThigh(float thigh) {
        mThigh = String.valueOf(covertToInch(thigh));
    }

    public String getWaistFormatted() {
        return Utility.HeightConversions.getFormattedMeasurements(getWaist(), getUnit());
    }

    public float getWaist() {
        float aFloat = CommonFuntions.convertStringToFloat(mWaist);
        return aFloat;
    }

    public void setWaist(float waist) {
        float cc = covertToInch(waist);
        mWaist = String.valueOf(cc);

    }

    public float getNeck() {
        float aFloat = CommonFuntions.convertStringToFloat(mNeck);
        return aFloat;
    }

    public void setNeck(float neck) {
        float gg = covertToInch(neck);
        mNeck = String.valueOf(gg);
    }

    public String getNeckFormatted() {
        return Utility.HeightConversions.getFormattedMeasurements(getNeck(), getUnit());
    }

    public float getBiceps() {
        float aFloat = CommonFuntions.convertStringToFloat(mBiceps);
        return aFloat;
    }

    public void setBiceps(float biceps) {

        float cc = covertToInch(biceps);
        mBiceps = String.valueOf(cc);
    }

    /**
     * Chooses its source by whether the "biceps" string is null, whereas getAvg chooses by whether
     * that value parses to zero.
     */
    public String getBicepsFormatted() {
        if (mBiceps != null) {
            return Utility.HeightConversions.getFormattedMeasurements(getBiceps(), getUnit());

        } else {
            return Utility.HeightConversions.getFormattedMeasurements(getBicep(), getUnit());
        }
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String mUnit) {
        this.mUnit = mUnit;
    }

    private float covertToInch(float value) {
        return "cm".equalsIgnoreCase(getUnit()) ? Utility.HeightConversions.centimeterToInchesTwoDecimal(value) : value;
    }


}
