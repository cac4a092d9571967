/*
 * Stores one macro plan in Realm, keyed by weekDayMeal. It holds the macros as a single string,
 * start and end dates as strings, a start time in milliseconds and a macro type. The class
 * declares Parcelable, but writeToParcel writes nothing and the Parcel constructor reads nothing.
 * As a result, a copy rebuilt from a Parcel has every field at its default, and values carry over
 * only through Realm or Java serialization.
 */
package com.JaldaTor.transform905009.database.realmobjectmodels;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class RealmCustomMacros extends RealmObject implements Serializable, Parcelable {


    /**
     * Primary key: one stored record per distinct weekDayMeal value.
     */
    @PrimaryKey
    String weekDayMeal;
    String macros;
    String startDate;
    String endDate;
    String macroType;
    /**
     * Holds the start as a number beside the string dates; it is 0 until set.
     */
    long startDateMillis;

    public long getStartDateMillis() {
        return startDateMillis;
    }

    public void setStartDateMillis(long startDateMillis) {
        this.startDateMillis = startDateMillis;
    }

    public String getMacroType() {
        return macroType;
    }

    public void setMacroType(String macroType) {
        this.macroType = macroType;
    }

    /**
     * Realm creates managed objects through this public no-argument constructor.
     */
    public RealmCustomMacros() {
    }

    public String getWeekDayMeal() {
        return weekDayMeal;
    }

    public void setWeekDayMeal(String weekDayMeal) {
        this.weekDayMeal = weekDayMeal;
    }

    public String getMacros() {
        return macros;
    }

    public void setMacros(String macros) {
        this.macros = macros;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public static final Creator<RealmCustomMacros> CREATOR = new Creator<RealmCustomMacros>() {
        @Override
        public RealmCustomMacros createFromParcel(Parcel in) {
            return new RealmCustomMacros(in);
        }

        @Override
        public RealmCustomMacros[] newArray(int size) {
            return new RealmCustomMacros[size];
        }
    };

    protected RealmCustomMacros(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }


}
