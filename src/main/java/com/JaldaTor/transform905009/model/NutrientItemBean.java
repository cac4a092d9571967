/*
 * A nutrient amount, parsed by Gson from the JSON keys "value" and "attr_id", with the attribute
 * id held as a float. As a Parcelable, writeToParcel writes value then attrId, and the Parcel
 * constructor reads them back in that same order when CREATOR rebuilds instances.
 */
package com.JaldaTor.transform905009.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NutrientItemBean implements Parcelable {

    @SerializedName("value")
    private double value;

    @SerializedName("attr_id")
    private float attrId;

    public NutrientItemBean() {

    }

    public NutrientItemBean(double value, float attrId) {
        this.value = value;
        this.attrId = attrId;
    }

    /**
     * Must read double then float to mirror writeToParcel; changing either side's order would
     * misread the parcel.
     */
    protected NutrientItemBean(Parcel in) {
        value = in.readDouble();
        attrId = in.readFloat();
    }

    public static final Creator<NutrientItemBean> CREATOR = new Creator<NutrientItemBean>() {
        @Override
        public NutrientItemBean createFromParcel(Parcel in) {
            return new NutrientItemBean(in);
        }

        @Override
        public NutrientItemBean[] newArray(int size) {
            return new NutrientItemBean[size];
        }
    };

    public void setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setAttrId(float attrId) {
        this.attrId = attrId;
    }

    public float getAttrId() {
        return attrId;
    }

    @Override
    public String toString() {
        return
                "FullNutrientsItem{" +
                        "value = '" + value + '\'' +
                        ",attr_id = '" + attrId + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only primitives and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(value);
        parcel.writeFloat(attrId);
    }
}
