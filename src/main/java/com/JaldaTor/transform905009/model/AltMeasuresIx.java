/*
 * Stores one alternative serving measure as a Realm object that can also pass through Gson, Java
 * serialization and an Android Parcel. It holds a measure label, a sequence number, a quantity, a
 * serving weight and a selection flag. Public getters and setters never touch the fields; they
 * call the realmGet$/realmSet$ methods, which read and write the plain fields here. Parcel writing
 * and reading handle the five values in one fixed order.
 */
package com.JaldaTor.transform905009.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_JaldaTor_transform905009_model_AltMeasuresIxRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class AltMeasuresIx extends RealmObject implements Serializable, Parcelable,
        com_JaldaTor_transform905009_model_AltMeasuresIxRealmProxyInterface {

    @SerializedName("measure") String measure;
    @SerializedName("seq") float seq;
    @SerializedName("qty") float qty;
    @SerializedName("serving_weight") float serving_weight;
    /**
     * Has no SerializedName, so Gson matches it by its field name isSelected.
     */
    boolean isSelected;

    /**
     * Reads measure, seq, qty, serving_weight and the selection byte in the exact order
     * writeToParcel writes them; changing one side alone would shift every later value.
     */
    protected AltMeasuresIx(Parcel in) {
        // When this instance is a Realm proxy, its object context is set up before the setters
        // below run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$measure(in.readString());
        realmSet$seq(in.readFloat());
        realmSet$qty(in.readFloat());
        realmSet$serving_weight(in.readFloat());
        // Any nonzero byte counts as selected, matching the 1 or 0 written out.
        realmSet$isSelected(in.readByte() != 0);
    }

    public AltMeasuresIx() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor and allocate
     * arrays of them.
     */
    public static final Creator<AltMeasuresIx> CREATOR = new Creator<AltMeasuresIx>() {
        @Override
        public AltMeasuresIx createFromParcel(Parcel in) {
            return new AltMeasuresIx(in);
        }

        @Override
        public AltMeasuresIx[] newArray(int size) {
            return new AltMeasuresIx[size];
        }
    };

    public String getMeasure() {
        return realmGet$measure();
    }

    public void setMeasure(String measure) {
        realmSet$measure(measure);
    }

    public float getSeq() {
        return realmGet$seq();
    }

    public void setSeq(float seq) {
        realmSet$seq(seq);
    }

    public float getQty() {
        return realmGet$qty();
    }

    public void setQty(float qty) {
        realmSet$qty(qty);
    }

    public float getServing_weight() {
        return realmGet$serving_weight();
    }

    public void setServing_weight(float serving_weight) {
        realmSet$serving_weight(serving_weight);
    }

    public boolean isSelected() {
        return realmGet$isSelected();
    }

    public void setSelected(boolean selected) {
        realmSet$isSelected(selected);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(realmGet$measure());
        parcel.writeFloat(realmGet$seq());
        parcel.writeFloat(realmGet$qty());
        parcel.writeFloat(realmGet$serving_weight());
        parcel.writeByte((byte)(realmGet$isSelected() ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero because the parceled values are a string, floats and a byte, with no file
        // descriptors.
        return 0;
    }

    @Override
    public boolean realmGet$isSelected() {
        return isSelected;
    }

    @Override
    public String realmGet$measure() {
        return measure;
    }

    @Override
    public float realmGet$qty() {
        return qty;
    }

    @Override
    public float realmGet$seq() {
        return seq;
    }

    @Override
    public float realmGet$serving_weight() {
        return serving_weight;
    }

    @Override
    public void realmSet$isSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void realmSet$measure(String measure) {
        this.measure = measure;
    }

    @Override
    public void realmSet$qty(float qty) {
        this.qty = qty;
    }

    @Override
    public void realmSet$seq(float seq) {
        this.seq = seq;
    }

    @Override
    public void realmSet$serving_weight(float serving_weight) {
        this.serving_weight = serving_weight;
    }
}
