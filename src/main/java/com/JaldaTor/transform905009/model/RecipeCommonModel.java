/*
 * Carries one recipe or food record that Gson maps to and from JSON through the SerializedName
 * annotations, several of which accept an alternate key. The branded flag is stored as an int, and
 * isBranded and setIsBranded give a boolean view of it. The selection flag and mainMealType sit
 * alongside the server fields; the Realm Ignore annotation on mainMealType affects only Realm
 * storage, not Gson.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.Ignore;

import java.io.Serializable;

public class RecipeCommonModel implements Serializable {

    /**
     * Gson reads either "recipeID" or "recipe_id" into this field and writes it back as
     * "recipeID". If neither key is present, the empty-string default remains because the implicit
     * no-arg constructor runs the initializer.
     */
    @SerializedName(value = "recipeID",
            alternate = {
                    "recipe_id"
            })
    private String recipe_id = "";

    /**
     * Stays "" when the key is absent, rather than null.
     */
    @SerializedName("food_udid")
    private String food_udid = "";

    @SerializedName("language")
    private String language;

    /**
     * Accepts "recipe_instructions" or the shorter "instructions"; it is written back under
     * "recipe_instructions".
     */
    @SerializedName(value = "recipe_instructions",
            alternate = {
                    "instructions"
            })
    private String recipe_instructions;

    @SerializedName("recipeType")
    private String recipeType;

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("dateCreated")
    private long dateCreated;

    /**
     * isBranded treats only the exact value 1 as branded; 0, 2 or a missing key all read as false.
     */
    @SerializedName("isBrandedFood")
    private int isBrandedFood;
    @SerializedName("community")
    private int community;

    @SerializedName("asset_image")
    private String asset_image;

    /**
     * Accepts "food_name" or "title" and is written back as "food_name".
     */
    @SerializedName(value = "food_name",
            alternate = {
                    "title"
            })
    private String foodName;

    /**
     * The four macro values are doubles and default to 0.0 when their keys are missing.
     */
    @SerializedName("pro")
    private double pro;

    /**
     * A numeric amount kept separate from nutritionServingSize, which is free text.
     */
    @SerializedName("nutritionServingQuantity")
    private double nutritionServingQuantity;

    @SerializedName("nutritionServingSize")
    private String nutritionServingSize;

    @SerializedName("carb")
    private double carb;

    @SerializedName("fat")
    private double fat;

    @SerializedName("cal")
    private double cal;

    @SerializedName("ingredients")
    private String ingredients;

    @SerializedName("isNutritionX")
    private int isNutritionX;

    @SerializedName("recipe_category")
    private String recipeCategory;

    @SerializedName("week_day_meal")
    private String week_day_meal;

    /**
     * Has no annotation, so Gson maps it under the field name "isSelected"; it defaults to false.
     */
    private boolean isSelected;
    /**
     * Defaults to "" when the JSON has no "brandName" key.
     */
    @SerializedName("brandName")
    private String brandName="";

    /**
     * Defaults to 5, not 0. Gson still reads and writes it under "mainMealType", because Realm's
     * Ignore annotation does not affect Gson.
     */
    @Ignore
    private int mainMealType=5;

    public String getFood_udid() {
        return food_udid;
    }

    public void setFood_udid(String food_udid) {
        this.food_udid = food_udid;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getCommunity() {
        return community;
    }

    public void setCommunity(int community) {
        this.community = community;
    }

    public String getRecipeType() {
        return recipeType;
    }

    public void setRecipeType(String recipeType) {
        this.recipeType = recipeType;
    }

    public String getRecipeCategory() {
        return recipeCategory;
    }

    public void setRecipeCategory(String recipeCategory) {
        this.recipeCategory = recipeCategory;
    }

    public String getRecipe_instructions() {
        return recipe_instructions;
    }

    public void setRecipe_instructions(String recipe_instructions) {
        this.recipe_instructions = recipe_instructions;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getIsBrandedFood() {
        return isBrandedFood;
    }

    public void setIsBrandedFood(int isBrandedFood) {
        this.isBrandedFood = isBrandedFood;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getAsset_image() {
        return asset_image;
    }

    public void setAsset_image(String asset_image) {
        this.asset_image = asset_image;
    }


    /**
     * Returns true only when the stored int is exactly 1.
     */
    public boolean isBranded() {
        return isBrandedFood==1;
    }

    /**
     * Stores true as 1 and false as 0, so getIsBrandedFood and isBranded agree after this call.
     */
    public void setIsBranded(boolean isbranded) {
        this.isBrandedFood = isbranded?1:0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getWeek_day_meal() {
        return week_day_meal;
    }

    public void setWeek_day_meal(String week_day_meal) {
        this.week_day_meal = week_day_meal;
    }

    public int getIsNutritionX() {
        return isNutritionX;
    }

    public void setIsNutritionX(int isNutritionX) {
        this.isNutritionX = isNutritionX;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getCarb() {
        return carb;
    }

    public void setCarb(double carb) {
        this.carb = carb;
    }

    public double getPro() {
        return pro;
    }

    public void setPro(double pro) {
        this.pro = pro;
    }

    public double getCal() {
        return cal;
    }

    public void setCal(double cal) {
        this.cal = cal;
    }

    public int getMainMealType() {
        return mainMealType;
    }

    public void setMainMealType(int mainMealType) {
        this.mainMealType = mainMealType;
    }

    public double getNutritionServingQuantity() {
        return nutritionServingQuantity;
    }

    public void setNutritionServingQuantity(double nutritionServingQuantity) {
        this.nutritionServingQuantity = nutritionServingQuantity;
    }

    public String getNutritionServingSize() {
        return nutritionServingSize;
    }

    public void setNutritionServingSize(String nutritionServingSize) {
        this.nutritionServingSize = nutritionServingSize;
    }

    public String getRecipe_id() {
        return recipe_id;
    }

    public void setRecipe_id(String recipe_id) {
        this.recipe_id = recipe_id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Sets the field that Gson writes under the key "food_name".
     */
    public void setFoodName(String foodName) {
        this.foodName=foodName;
    }
    public String getFoodName() {
        return foodName;
    }
}
