/*
 * Holds one planner meal slot: its place by week, day and meal number, its type strings,
 * completion and suggestion flags, four macro values, nested meal lists and the meal models it
 * points to. Each field has a plain getter and setter with no checks. Default Java serialization
 * writes every non-transient field. The private writeObject and readObject pair then carries the
 * two JSONArray fields as text, so those two methods must keep the same order.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.database.realmobjectmodels.MealsRealmModel;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Planner entry for one meal slot, identified by week_num, day_num and meal_num. It implements
 * Serializable, so every field type it holds, including the meal model references, must also be
 * serializable or writing an instance will throw NotSerializableException. The JSONArray fields
 * are written and read as their text form.
 */
public class PlannerMealData implements Serializable {
    long createdAt;
    public String multipleMealsName;
    String name;
    String type;
    String slot_type;
    int week_num;
    int day_num;
    int meal_num;
    String meal_type;
    boolean isMealCompleted;
    double ixPro;
    double ixFat;
    double ixCal;
    double ixCarb;
    boolean suggested;
    boolean isNutritionX;
    int calorieCol;
    /**
     * Transient, so defaultWriteObject skips it; writeObject sends its toString text instead and
     * readObject parses that text back.
     */
    transient JSONArray macro_pattern;
    boolean isHomeSuggested;
    List<MultipleMealModels> listMultiMeals;
    String nutritionXMealDetail;
    /**
     * Transient for the same reason as macro_pattern, and always written and read second, after
     * it.
     */
    transient JSONArray arrTargetMeals;
    String mealPlannedSuggestedType;



    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getMealPlannedSuggestedType() {
        return mealPlannedSuggestedType;
    }

    public void setMealPlannedSuggestedType(String mealPlannedSuggestedType) {
        this.mealPlannedSuggestedType = mealPlannedSuggestedType;
    }

    public JSONArray getArrTargetMeals() {
        return arrTargetMeals;
    }

    public void setArrTargetMeals(JSONArray arrTargetMeals) {
        this.arrTargetMeals = arrTargetMeals;
    }

    public String getMultipleMealsName() {
        return multipleMealsName;
    }

    public void setMultipleMealsName(String multipleMealsName) {
        this.multipleMealsName = multipleMealsName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSlot_type() {
        return slot_type;
    }

    public void setSlot_type(String slot_type) {
        this.slot_type = slot_type;
    }

    public int getWeek_num() {
        return week_num;
    }

    public void setWeek_num(int week_num) {
        this.week_num = week_num;
    }

    public int getDay_num() {
        return day_num;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public int getMeal_num() {
        return meal_num;
    }

    public void setMeal_num(int meal_num) {
        this.meal_num = meal_num;
    }

    public String getMeal_type() {
        return meal_type;
    }

    public void setMeal_type(String meal_type) {
        this.meal_type = meal_type;
    }

    public boolean isMealCompleted() {
        return isMealCompleted;
    }

    public void setMealCompleted(boolean mealCompleted) {
        isMealCompleted = mealCompleted;
    }

    /**
     * getPro/setPro and getIxPro/setIxPro read and write the same ixPro field, so a value set
     * through either pair is seen by both; the same holds for fat, cal and carb.
     */
    public double getPro() {
        return ixPro;
    }

    public void setPro(double pro) {
        this.ixPro = pro;
    }

    public double getFat() {
        return ixFat;
    }

    public void setFat(double fat) {
        this.ixFat = fat;
    }

    public double getCal() {
        return ixCal;
    }

    public void setCal(double cal) {
        this.ixCal = cal;
    }

    public double getCarb() {
        return ixCarb;
    }

    public void setCarb(double carb) {
        this.ixCarb = carb;
    }

    public boolean isSuggested() {
        return suggested;
    }

    public void setSuggested(boolean suggested) {
        this.suggested = suggested;
    }

    public boolean isNutritionX() {
        return isNutritionX;
    }

    public void setNutritionX(boolean nutritionX) {
        isNutritionX = nutritionX;
    }

    public int getCalorieCol() {
        return calorieCol;
    }

    public void setCalorieCol(int calorieCol) {
        this.calorieCol = calorieCol;
    }

    public JSONArray getMacro_pattern() {
        return macro_pattern;
    }

    public void setMacro_pattern(JSONArray macro_pattern) {
        this.macro_pattern = macro_pattern;
    }

    public boolean isHomeSuggested() {
        return isHomeSuggested;
    }

    public void setHomeSuggested(boolean homeSuggested) {
        isHomeSuggested = homeSuggested;
    }

    public List<MultipleMealModels> getListMultiMeals() {
        return listMultiMeals;
    }

    public void setListMultiMeals(List<MultipleMealModels> listMultiMeals) {
        this.listMultiMeals = listMultiMeals;
    }

    public String getNutritionXMealDetail() {
        return nutritionXMealDetail;
    }

    public void setNutritionXMealDetail(String nutritionXMealDetail) {
        this.nutritionXMealDetail = nutritionXMealDetail;
    }

    /**
     * Second accessor for the same ixPro field as getPro.
     */
    public double getIxPro() {
        return ixPro;
    }

    public void setIxPro(double ixPro) {
        this.ixPro = ixPro;
    }

    public double getIxFat() {
        return ixFat;
    }

    public void setIxFat(double ixFat) {
        this.ixFat = ixFat;
    }

    public double getIxCal() {
        return ixCal;
    }

    public void setIxCal(double ixCal) {
        this.ixCal = ixCal;
    }

    public double getIxCarb() {
        return ixCarb;
    }

    public void setIxCarb(double ixCarb) {
        this.ixCarb = ixCarb;
    }

    /**
     * Not transient, so default serialization writes the whole referenced object along with this
     * entry.
     */
    MealsRealmModel mealsDetail;
    MealsModels mealsModels;

    public MealsRealmModel getMealsDetail() {
        return mealsDetail;
    }

    public void setMealsDetail(MealsRealmModel mealsDetail) {
        this.mealsDetail = mealsDetail;
    }

    public MealsModels getMealsModels() {
        return mealsModels;
    }

    public void setMealsModels(MealsModels mealsModels) {
        this.mealsModels = mealsModels;
    }

    /**
     * Starts false on a new object; after deserialization it holds the stored value, since
     * defaultReadObject restores it.
     */
    private boolean isOpted = false;

    public boolean isOpted() {
        return isOpted;
    }

    public void setOpted(boolean opted) {
        isOpted = opted;
    }

    /**
     * ObjectOutputStream calls this during serialization. defaultWriteObject must run first so the
     * stream layout matches defaultReadObject; the two arrays then follow as nullable strings,
     * macro pattern before target meals.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null array is written as a null object rather than as "[]", so a null field comes back
        // as null, not as an empty array.
        out.writeObject(macro_pattern == null ? null : macro_pattern.toString());
        out.writeObject(arrTargetMeals == null ? null : arrTargetMeals.toString());
    }

    /**
     * Reads in the exact order writeObject wrote: default fields, then macro text, then target
     * text; swapping the two reads would put each array into the other's field.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String macroText = (String) in.readObject();
        String targetText = (String) in.readObject();
        // Both arrays are parsed inside one try, so if the second text fails, the first array may
        // already be set when the exception leaves.
        try {
            macro_pattern = macroText == null ? null : new JSONArray(macroText);
            arrTargetMeals = targetText == null ? null : new JSONArray(targetText);
        } catch (JSONException e) {
            // Turns a JSON parse failure into InvalidObjectException so deserialization reports it
            // as an IOException; for example, text "[1,2" that ends before its closing bracket
            // fails here.
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
