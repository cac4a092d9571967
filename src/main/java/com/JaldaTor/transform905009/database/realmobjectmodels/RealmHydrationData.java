/*
 * Stores one hydration record in Realm, keyed by hydrationID. It holds a timestamp, a maximum
 * water value, a data string, a completion code, and program and user ids. Getters and setters
 * wrap each field, and isHydrationCompleted turns the integer completion code into a boolean. For
 * Parcel transfer, writeToParcel and the Parcel constructor move six fields in one fixed order.
 * hydrationTimeStamp is not among them, so it comes back null.
 */
package com.JaldaTor.transform905009.database.realmobjectmodels;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class RealmHydrationData extends RealmObject implements Serializable, Parcelable {

    /**
     * Primary key: each hydration record needs a distinct hydrationID.
     */
    @PrimaryKey
    String hydrationID;
    Date hydrationTimeStamp;
    int hydrationMaxWater;
    String hydrationData;
    int hydrationCompleted;
    String hydrationProgramID;
    String hydrationUserID;

    /**
     * Must read in the same order writeToParcel writes: id, max water, data string, program id,
     * user id, then the completion code. Swapping any two reads would put values into the wrong
     * fields or misread the stream.
     */
    protected RealmHydrationData(Parcel in) {
        hydrationID = in.readString();
        hydrationMaxWater = in.readInt();
        hydrationData = in.readString();
        hydrationProgramID = in.readString();
        hydrationUserID = in.readString();
        hydrationCompleted = in.readInt();
    }

    public RealmHydrationData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hydrationID);
        dest.writeInt(hydrationMaxWater);
        dest.writeString(hydrationData);
        dest.writeString(hydrationProgramID);
        dest.writeString(hydrationUserID);
        dest.writeInt(hydrationCompleted);
    }

    public String getHydrationID() {
        return hydrationID;
    }

    public void setHydrationID(String hydrationID) {
        this.hydrationID = hydrationID;
    }

    public Date getHydrationTimeStamp() {
        return hydrationTimeStamp;
    }

    public void setHydrationTimeStamp(Date hydrationTimeStamp) {
        this.hydrationTimeStamp = hydrationTimeStamp;
    }

    public int getHydrationMaxWater() {
        return hydrationMaxWater;
    }

    public void setHydrationMaxWater(int hydrationMaxWater) {
        this.hydrationMaxWater = hydrationMaxWater;
    }

    public String getHydrationData() {
        return hydrationData;
    }

    public void setHydrationData(String hydrationData) {
        this.hydrationData = hydrationData;
    }

    public String getHydrationProgramID() {
        return hydrationProgramID;
    }

    public void setHydrationProgramID(String hydrationProgramID) {
        this.hydrationProgramID = hydrationProgramID;
    }

    public String getHydrationUserID() {
        return hydrationUserID;
    }

    public void setHydrationUserID(String hydrationUserID) {
        this.hydrationUserID = hydrationUserID;
    }

    public int getHydrationCompleted() {
        return hydrationCompleted;
    }

    /**
     * Only the code 1 counts as done; 0, 2 or -1 all give false.
     */
    public boolean isHydrationCompleted() {
        return getHydrationCompleted() == 1;
    }

    public void setHydrationCompleted(int hydrationCompleted) {
        this.hydrationCompleted = hydrationCompleted;
    }


    /**
     * Android uses this to rebuild objects from a Parcel, and it defers to the protected
     * constructor.
     */
    public static final Creator<RealmHydrationData> CREATOR = new Creator<RealmHydrationData>() {
        @Override
        public RealmHydrationData createFromParcel(Parcel in) {
            return new RealmHydrationData(in);
        }

        @Override
        public RealmHydrationData[] newArray(int size) {
            return new RealmHydrationData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
