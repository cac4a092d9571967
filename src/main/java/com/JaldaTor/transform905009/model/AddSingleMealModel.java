/*
 * Mutable, Serializable holder for a single meal entry: serving size, instructions, image path,
 * creation date, meal names, selection state, a list of meal images and four nutrient values kept
 * as ints. Two more flags mark whether the meal comes from a recipe and whether it was saved.
 * Every accessor reads or writes one field directly.
 */
package com.JaldaTor.transform905009.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AddSingleMealModel implements Serializable {

    Date dateCreated;
    private String servingMeasure;
    private double servingNumber;
    /**
     * Starts false and changes only through setSelected.
     */
    boolean isSelected = false;
    private String instruction;
    /**
     * Explicitly null, the same as the default, until setImagePathRecipe supplies a path.
     */
    private String imagePathRecipe=null;
    /**
     * Whole numbers only, so a fractional amount has to be converted to int by the caller before
     * it reaches these setters.
     */
    private int cal, pro, carb, fat;

    /**
     * Starts false and is independent of isSavedSingleMeal; a meal can be marked recipe-based,
     * saved, both or neither.
     */
    boolean isRecipeMeal=false;

    public boolean isRecipeMeal() {
        return isRecipeMeal;
    }

    public void setRecipeMeal(boolean recipeMeal) {
        isRecipeMeal = recipeMeal;
    }


    public boolean isSavedSingleMeal() {
        return isSavedSingleMeal;
    }

    public void setSavedSingleMeal(boolean savedSingleMeal) {
        isSavedSingleMeal = savedSingleMeal;
    }

    boolean isSavedSingleMeal=false;
    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }


    public String getImagePathRecipe() {
        return imagePathRecipe;
    }

    public void setImagePathRecipe(String imagePathRecipe) {
        this.imagePathRecipe = imagePathRecipe;
    }

    /**
     * Null until setMealImageList runs; the getter hands back this same list, not a copy.
     */
    List<MultipleMealModels> mealImageList;
    public int getCal() {
        return cal;
    }

    public void setCal(int cal) {
        this.cal = cal;
    }

    public int getCarb() {
        return carb;
    }

    public void setCarb(int carb) {
        this.carb = carb;
    }

    public int getFat() {
        return fat;
    }

    public void setFat(int fat) {
        this.fat = fat;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public List<MultipleMealModels> getMealImageList() {
        return mealImageList;
    }

    public String getServingMeasure() {
        return servingMeasure;
    }

    public void setServingMeasure(String servingMeasure) {
        this.servingMeasure = servingMeasure;
    }

    public double getServingNumber() {
        return servingNumber;
    }

    public void setServingNumber(double servingNumber) {
        this.servingNumber = servingNumber;
    }

    public void setMealImageList(List<MultipleMealModels> mealImageList) {
        this.mealImageList = mealImageList;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    /**
     * No default, so getFoodId returns null until an id is set.
     */
    String foodId;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    String meal;

    public String getMeal() {
        return meal;
    }

    public void setMeal(String meal) {
        this.meal = meal;
    }

    /**
     * Set and read independently of meal; nothing here ties the two names together.
     */
    String singleDayMealName;

    public String getSingleDayMealName() {
        return singleDayMealName;
    }

    public void setSingleDayMealName(String singleDayMealName) {
        this.singleDayMealName = singleDayMealName;
    }
}
