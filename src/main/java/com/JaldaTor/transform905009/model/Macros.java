/*
 * Holds six String values, Pro, Carb, Fat, Cals, Sodium and Notes, each with a getter and setter
 * and no conversion, so numbers stay as text exactly as given. Inside MacrosGoals this class is
 * shadowed by that class's own nested Macros, so it is not the type of Goal.macros.
 */
package com.JaldaTor.transform905009.model;

public class Macros {
    String Pro;
    String Carb;
    String Fat;
    String Cals;
    String Sodium;
    String Notes;

    public String getPro() {
        return Pro;
    }

    public void setPro(String pro) {
        Pro = pro;
    }

    public String getCarb() {
        return Carb;
    }

    public void setCarb(String carb) {
        Carb = carb;
    }

    public String getFat() {
        return Fat;
    }

    public void setFat(String fat) {
        Fat = fat;
    }

    public String getCals() {
        return Cals;
    }

    public void setCals(String cals) {
        Cals = cals;
    }

    public String getSodium() {
        return Sodium;
    }

    public void setSodium(String sodium) {
        Sodium = sodium;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }
}
