/*
 * Stores one nutrient entry, a double value and a float attribute id (JSON "value" and "attr_id"),
 * as a Realm object that can also travel in an Android Parcel. Every getter and setter goes
 * through the realmGet$/realmSet$ methods. A Realm proxy subclass that overrides them can
 * therefore redirect reads and writes to the database, while a plain instance uses its own fields.
 * Parceling writes value and then attrId, and the Parcel constructor reads them back in that
 * order.
 */
package com.JaldaTor.transform905009.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_JaldaTor_transform905009_model_FullNutrientsItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class FullNutrientsItem extends RealmObject implements Parcelable, Serializable,
        com_JaldaTor_transform905009_model_FullNutrientsItemRealmProxyInterface {

    @SerializedName("value")
    private double value;

    @SerializedName("attr_id")
    private float attrId;

    public FullNutrientsItem() {
        // Only a proxy instance gets its Realm object context injected; a plain new instance skips
        // this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    protected FullNutrientsItem(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Reads must follow writeToParcel's order, double first and then float; swapping them
        // would misread the bytes.
        realmSet$value(in.readDouble());
        realmSet$attrId(in.readFloat());
    }

    public void setValue(double value) {
        realmSet$value(value);
    }

    public double getValue() {
        return realmGet$value();
    }

    public void setAttrId(float attrId) {
        realmSet$attrId(attrId);
    }

    public float getAttrId() {
        return realmGet$attrId();
    }

    @Override
    public String toString() {
        return
                "FullNutrientsItem{" +
                        "value = '" + realmGet$value() + '\'' +
                        ",attr_id = '" + realmGet$attrId() + '\'' +
                        "}";
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(realmGet$value());
        dest.writeFloat(realmGet$attrId());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public float realmGet$attrId() {
        return attrId;
    }

    @Override
    public double realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$attrId(float attrId) {
        this.attrId = attrId;
    }

    @Override
    public void realmSet$value(double value) {
        this.value = value;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<FullNutrientsItem> CREATOR = new Creator<FullNutrientsItem>() {
        @Override
        public FullNutrientsItem createFromParcel(Parcel in) {
            return new FullNutrientsItem(in);
        }

        @Override
        public FullNutrientsItem[] newArray(int size) {
            return new FullNutrientsItem[size];
        }
    };
}
