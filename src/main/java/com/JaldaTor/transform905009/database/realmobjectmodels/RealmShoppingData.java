/*
 * Stores one shopping list in Realm, keyed by shoppingID, with its meals, program id, timestamp,
 * name, custom ingredients and deleted items. The @SerializedName keys tell Gson which JSON names
 * to use. Each key equals its field name, so the JSON keeps the Java names, including program_id.
 * Objects can also move as a Parcel, where six string fields travel in one fixed order.
 * shoppingTimeStamp is left out of the Parcel, so a rebuilt copy has a null timestamp.
 */
package com.JaldaTor.transform905009.database.realmobjectmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class RealmShoppingData extends RealmObject implements Serializable, Parcelable {

    /**
     * Realm primary key: each stored list needs a distinct shoppingID.
     */
    @PrimaryKey
    @SerializedName("shoppingID") String shoppingID;
    @SerializedName("meals") String meals;
    @SerializedName("program_id") String program_id;
    @SerializedName("shoppingTimeStamp") Date shoppingTimeStamp;
    @SerializedName("shoppingName") String shoppingName;
    @SerializedName("customIngredients") String customIngredients;
    @SerializedName("deletedItems") String deletedItems;

    /**
     * Reads follow the order in writeToParcel exactly: customIngredients, deletedItems, meals,
     * program_id, shoppingID, shoppingName. All six are strings, so a mismatch would raise no
     * error but would silently shuffle values between fields.
     */
    protected RealmShoppingData(Parcel in) {
        customIngredients = in.readString();
        deletedItems = in.readString();
        meals = in.readString();
        program_id = in.readString();
        shoppingID = in.readString();
        shoppingName = in.readString();
    }

    /**
     * Public no-argument constructor, which Realm needs to create managed objects.
     */
    public RealmShoppingData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customIngredients);
        dest.writeString(deletedItems);
        dest.writeString(meals);
        dest.writeString(program_id);
        dest.writeString(shoppingID);
        dest.writeString(shoppingName);
    }

    public String getCustomIngredients() {
        return customIngredients;
    }

    public void setCustomIngredients(String customIngredients) {
        this.customIngredients = customIngredients;
    }

    public String getDeletedItems() {
        return deletedItems;
    }

    public void setDeletedItems(String deletedItems) {
        this.deletedItems = deletedItems;
    }


    public String getMeals() {
        return meals;
    }

    public void setMeals(String meals) {
        this.meals = meals;
    }

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String getShoppingID() {
        return shoppingID;
    }

    public void setShoppingID(String shoppingID) {
        this.shoppingID = shoppingID;
    }

    public String getShoppingName() {
        return shoppingName;
    }

    public void setShoppingName(String shoppingName) {
        this.shoppingName = shoppingName;
    }

    public Date getShoppingTimeStamp() {
        return shoppingTimeStamp;
    }

    public void setShoppingTimeStamp(Date shoppingTimeStamp) {
        this.shoppingTimeStamp = shoppingTimeStamp;
    }

    public static final Creator<RealmShoppingData> CREATOR = new Creator<RealmShoppingData>() {
        @Override
        public RealmShoppingData createFromParcel(Parcel in) {
            return new RealmShoppingData(in);
        }

        @Override
        public RealmShoppingData[] newArray(int size) {
            return new RealmShoppingData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
