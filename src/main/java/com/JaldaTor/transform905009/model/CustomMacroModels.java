/*
 * Holds one custom macro record: calories, protein, fat and carbs as floats, a type and a date as
 * strings, and an int flag, each with a plain getter and setter. Nothing is checked or derived, so
 * the numbers and the flag start at 0 and the strings at null until set. The date is kept as text
 * in whatever form the caller supplies.
 */
package com.JaldaTor.transform905009.model;

public class CustomMacroModels {

    float CustomMacroCalories, CustomMacroProtein, CustomMacroFat, CustomMacroCarbs;
    String CustomMacroType, CustomMacroDate;
    /**
     * Stored and returned exactly as given; this class gives the value no meaning of its own.
     */
    int CustomMacroNoNeedToCheckForAll;

    public float getCustomMacroProtein() {
        return CustomMacroProtein;
    }

    public void setCustomMacroProtein(float customMacroProtein) {
        CustomMacroProtein = customMacroProtein;
    }

    public float getCustomMacroCalories() {
        return CustomMacroCalories;
    }

    public void setCustomMacroCalories(float customMacroCalories) {
        CustomMacroCalories = customMacroCalories;
    }

    public float getCustomMacroFat() {
        return CustomMacroFat;
    }

    public void setCustomMacroFat(float customMacroFat) {
        CustomMacroFat = customMacroFat;
    }

    public float getCustomMacroCarbs() {
        return CustomMacroCarbs;
    }

    public void setCustomMacroCarbs(float customMacroCarbs) {
        CustomMacroCarbs = customMacroCarbs;
    }

    public String getCustomMacroType() {
        return CustomMacroType;
    }

    public void setCustomMacroType(String customMacroType) {
        CustomMacroType = customMacroType;
    }

    public String getCustomMacroDate() {
        return CustomMacroDate;
    }

    public void setCustomMacroDate(String customMacroDate) {
        CustomMacroDate = customMacroDate;
    }

    public int getCustomMacroNoNeedToCheckForAll() {
        return CustomMacroNoNeedToCheckForAll;
    }

    public void setCustomMacroNoNeedToCheckForAll(int customMacroNoNeedToCheckForAll) {
        CustomMacroNoNeedToCheckForAll = customMacroNoNeedToCheckForAll;
    }
}
