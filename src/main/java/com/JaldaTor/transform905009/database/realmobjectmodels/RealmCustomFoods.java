/*
 * Stores one user food entry in Realm: a name, calorie, carb, fat and protein amounts, meal
 * labels, a creation date, serving size, and recipe data such as type, language, category, image
 * path and instructions. Each field sits behind a plain getter and setter, and foodId is the key
 * Realm uses to tell records apart. Copies can move between Android components as a Parcel or go
 * through Java serialization. The Parcel path carries only foodId and customFood, written and read
 * in that order, so every other field of a rebuilt copy stays at its Java default.
 */
package com.JaldaTor.transform905009.database.realmobjectmodels;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class RealmCustomFoods extends RealmObject implements Parcelable, Serializable {

    public RealmCustomFoods() {
        // Sets the recipe flag explicitly, so a new record counts as a plain food until
        // setRecipeMeal(true) is called.
        this.isRecipeMeal = false;
    }

    protected RealmCustomFoods(Parcel in) {
        this.isRecipeMeal = false;
        // Reads must follow the write order in writeToParcel: foodId first, then customFood. After
        // this, numbers stay 0, flags stay false and the other references stay null.
        foodId = in.readString();
        customFood = in.readString();

    }

    public String getFoodUdid() {
        return foodUdid;
    }

    public void setFoodUdid(String foodUdid) {
        this.foodUdid = foodUdid;
    }

    public String getRecipeType() {
        return recipeType;
    }

    public void setRecipeType(String recipeType) {
        this.recipeType = recipeType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getIsCommunityType() {
        return isCommunityType != null ? isCommunityType : 0;
    }

    /**
     * This takes a boxed Integer, and the getter unboxes it to an int. If getIsCommunityType is
     * called before anything has been set, the field is still null and the getter returns 0.
     */
    public void setIsCommunityType(Integer communityType) {
        isCommunityType = communityType;
    }

    public String getImagePathRecipe() {
        return ImagePathRecipe;
    }

    public void setImagePathRecipe(String imagePathRecipe) {
        ImagePathRecipe = imagePathRecipe;
    }

    public double getServingNumber() {
        return servingNumber;
    }

    public void setServingNumber(double servingNumber) {
        this.servingNumber = servingNumber;
    }

    public String getServingMeasure() {
        return servingMeasure;
    }

    public void setServingMeasure(String servingMeasure) {
        this.servingMeasure = servingMeasure;
    }

    /**
     * Realm primary key: each stored food needs its own foodId, and Realm finds records by this
     * value.
     */
    @PrimaryKey
    private String foodId;
    private String customFood;
    private double cal;
    private double carb;
    private double fat;
    private double pro;
    private String meal;
    private String singleDayMealName;
    /**
     * Both flags start false; isCustomFood is written through the boolean overload of
     * setCustomFood.
     */
    private boolean isCustomFood,isSavedSingleMeal;
    private Date dateCreated;
    private String recipeType;
    private String language;
    private String category;
    /**
     * Boxed, so Realm keeps this column nullable and an unset value stays null instead of 0.
     */
    private Integer isCommunityType;
    private String ImagePathRecipe;
    private double servingNumber;
    private String servingMeasure;
    private String recipeInstruction;

    private String foodUdid;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getCustomFood() {
        return customFood;
    }

    public void setCustomFood(String customFood) {
        this.customFood = customFood;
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

    public String getMeal() {
        return meal;
    }

    public void setMeal(String meal) {
        this.meal = meal;
    }

    public boolean isCustomFood() {
        return isCustomFood;
    }

    /**
     * Overloads setCustomFood(String). A boolean argument sets the isCustomFood flag, and a String
     * argument sets the food name, so the argument type decides which field changes.
     */
    public void setCustomFood(boolean customFood) {
        isCustomFood = customFood;
    }

    public boolean isSavedSingleMeal() {
        return isSavedSingleMeal;
    }

    public void setSavedSingleMeal(boolean savedSingleMeal) {
        isSavedSingleMeal = savedSingleMeal;
    }

    public String getSingleDayMealName() {
        return singleDayMealName;
    }

    public void setSingleDayMealName(String singleDayMealName) {
        this.singleDayMealName = singleDayMealName;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Android calls this to rebuild objects from a Parcel. Each call hands the Parcel to the
     * protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<RealmCustomFoods> CREATOR = new Parcelable.Creator<RealmCustomFoods>() {
        @Override
        public RealmCustomFoods createFromParcel(Parcel in) {
            return new RealmCustomFoods(in);
        }

        @Override
        public RealmCustomFoods[] newArray(int size) {
            return new RealmCustomFoods[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is what the Parcel constructor reads against, so a new field here needs
        // a matching read at the same position there.
        parcel.writeString(foodId);
        parcel.writeString(customFood);

    }


    /*RECIPE MEALS*/
    private boolean isRecipeMeal;

    public boolean isRecipeMeal() {
        return isRecipeMeal;
    }

    public void setRecipeMeal(boolean recipeMeal) {
        isRecipeMeal = recipeMeal;
    }

    public String getRecipeInstruction() {
        return recipeInstruction;
    }

    public void setRecipeInstruction(String recipeInstruction) {
        this.recipeInstruction = recipeInstruction;
    }
}
