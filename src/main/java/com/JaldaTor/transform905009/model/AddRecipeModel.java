/*
 * Mutable, Serializable holder for a recipe or food entry being added: serving size, instructions,
 * four nutrient values as doubles, category, image path, creation date, meal name and a list of
 * meal images. Each accessor only reads or writes its own field, so callers own all validation and
 * defaults beyond the few initializers here.
 */
package com.JaldaTor.transform905009.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AddRecipeModel implements Serializable {
    private String servingMeasure;
    private double servingNumber;
    private String instruction;
    /**
     * Stored as doubles so fractional nutrient amounts are kept; values are stored exactly as set,
     * with no rounding or range check.
     */
    private double cal, pro, carb, fat;
    private String recipeCategory;
    private int community;
    private String imagePathRecipe;

    /**
     * Package-private with no initializer, so it is null until setDateCreated is called.
     */
    Date dateCreated;


    public String getFoodUDID() {
        return foodUDID;
    }

    public void setFoodUDID(String foodUDID) {
        this.foodUDID = foodUDID;
    }

    /**
     * Starts as an empty string rather than null, so a new instance returns "" from getFoodUDID.
     */
    String foodUDID = "";

    public int getIsCommunityFood() {
        return isCommunityFood;
    }

    public void setIsCommunityFood(int isCommunityFood) {
        this.isCommunityFood = isCommunityFood;
    }

    /**
     * Defaults to 0 and is a separate int from community; the two are set independently and
     * nothing here keeps them in step.
     */
    private int isCommunityFood = 0;
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRecipeCategory() {
        return recipeCategory;
    }

    public void setRecipeCategory(String recipeCategory) {
        this.recipeCategory = recipeCategory;
    }

    public int getCommunity() {
        return community;
    }

    public void setCommunity(int community) {
        this.community = community;
    }





    public boolean isRecipe() {
        return isRecipe;
    }

    public void setRecipe(boolean recipe) {
        isRecipe = recipe;
    }

    /**
     * Defaults to true, so a new instance counts as a recipe unless setRecipe(false) is called.
     */
    boolean isRecipe = true;

    public String getImagePathRecipe() {
        return imagePathRecipe;
    }

    public void setImagePathRecipe(String imagePathRecipe) {
        this.imagePathRecipe = imagePathRecipe;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public double getCal() {
        return cal;
    }

    public void setCal(double cal) {
        this.cal = cal;
    }

    public double getCarb() {
        return carb;
    }

    public void setCarb(double carb) {
        this.carb = carb;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getPro() {
        return pro;
    }

    public void setPro(double pro) {
        this.pro = pro;
    }

    /**
     * Stored as given, and Java serialization of this object also needs every element in the list
     * to be serializable.
     */
    List<MultipleMealModels> mealImageList;
    String singleDayMealName;

    /**
     * Returns the stored list itself, not a copy, or null if none was set.
     */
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



    String foodId;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    /**
     * Starts false and changes only through setSelected.
     */
    boolean isSelected = false;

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

    public String getSingleDayMealName() {
        return singleDayMealName;
    }

    public void setSingleDayMealName(String singleDayMealName) {
        this.singleDayMealName = singleDayMealName;
    }
}
