/*
 * Stores one favourite entry per nutrition id in Realm, with a favourite flag, a meal file number,
 * a type string and a suggested flag. The object can also be passed between Android components as
 * a Parcelable, but only the id and the favourite flag travel that way, and equality and hashing
 * use the id alone.
 */
package com.JaldaTor.transform905009.database.realmobjectmodels;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class FavouritesRealmModel extends RealmObject implements Serializable,Parcelable{

    private String primaryType;

    /**
     * Realm primary key, so at most one stored row exists per id; equals and hashCode rely on it
     * as well.
     */
    @PrimaryKey
    private String nutritionId;

    private int mealJsonFileNumber = 0;

    /**
     * Kept as an int flag rather than a boolean; it starts at 0.
     */
    private int isFavourite = 0;

    boolean isSuggested;

    public FavouritesRealmModel() {
    }

    public String getPrimaryType() {
        return primaryType;
    }

    public void setPrimaryType(String primaryType) {
        this.primaryType = primaryType;
    }

    public String getNutritionId() {
        return nutritionId;
    }

    public void setNutritionId(String nutritionId) {
        this.nutritionId = nutritionId;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getMealJsonFileNumber() {
        return mealJsonFileNumber;
    }

    public void setMealJsonFileNumber(int mealJsonFileNumber) {
        this.mealJsonFileNumber = mealJsonFileNumber;
    }


    public boolean isSuggested() {
        return isSuggested;
    }

    public void setSuggested(boolean suggested) {
        isSuggested = suggested;
    }

    public FavouritesRealmModel(String nutritionId) {
        this.nutritionId = nutritionId;
    }

    public static final Creator<FavouritesRealmModel> CREATOR = new Creator<FavouritesRealmModel>() {
        @Override
        public FavouritesRealmModel createFromParcel(Parcel in) {
            return new FavouritesRealmModel(in);
        }

        @Override
        public FavouritesRealmModel[] newArray(int size) {
            return new FavouritesRealmModel[size];
        }
    };

    // Only the id and favourite flag are parcelled
    protected FavouritesRealmModel(Parcel in) {
        nutritionId = in.readString();
        isFavourite = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor, string first and then int. A
        // copy rebuilt from a parcel has primaryType null, mealJsonFileNumber 0 and isSuggested
        // false.
        dest.writeString(nutritionId);
        dest.writeInt(isFavourite);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FavouritesRealmModel)) return false;

        FavouritesRealmModel favModel = (FavouritesRealmModel) o;

        // Two objects with the same id are equal even when their flags, type or file number
        // differ.
        return nutritionId.equals(favModel.nutritionId);

    }

    @Override
    public int hashCode() {
        return nutritionId.hashCode();
    }
}
