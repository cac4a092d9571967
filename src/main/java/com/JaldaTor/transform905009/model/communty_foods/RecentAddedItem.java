/*
 * Holds one food entry from a JSON response, with the same keys and field types as MostPopularItem
 * and TrendingListItem, and Gson filling each private field from its @SerializedName key.
 * Nutrition values and servings are doubles, ids and counters are ints, and the rest, dates
 * included, are raw strings. A missing key leaves null, 0 or 0.0. Being Serializable, an instance
 * can pass through Java serialization whole, and toString produces a quoted dump for logs.
 */
package com.JaldaTor.transform905009.model.communty_foods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecentAddedItem implements Serializable {

    /**
     * A double, so a serving count like 0.5 is kept, and a JSON integer such as 3 becomes 3.0.
     */
    @SerializedName("number_of_servings")
    private double numberOfServings;

    @SerializedName("instructions")
    private String instructions;

    @SerializedName("food_ingredients")
    private String foodIngredients;

    @SerializedName("food_category")
    private String foodCategory;

    /**
     * carbs, calories, protein and fat are doubles with no range check. A missing key gives 0.0,
     * which looks the same as a food that really has none.
     */
    @SerializedName("carbs")
    private double carbs;

    @SerializedName("user_name")
    private String userName;

    /**
     * This JSON key is itself camelCase, unlike its neighbours, so the annotation text must stay
     * exactly "foodType" or the field will always parse as null.
     */
    @SerializedName("foodType")
    private String foodType;

    /**
     * Both created and created_at are separate keys stored as unparsed strings, so comparing or
     * sorting them as dates needs conversion by the caller.
     */
    @SerializedName("created")
    private String created;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("brand_name")
    private String brandName;

    @SerializedName("language")
    private String language;

    @SerializedName("calories")
    private double calories;

    /**
     * food_id is a string key while id is an int key, so the two identifiers differ in both source
     * and type.
     */
    @SerializedName("food_id")
    private String foodId;

    /**
     * An int field, so Gson fails the whole parse if the JSON holds a fraction or non-numeric text
     * here.
     */
    @SerializedName("community")
    private int community;

    /**
     * A missing likes_count reads as 0, the same as a real count of zero.
     */
    @SerializedName("likes_count")
    private int likesCount;

    @SerializedName("image_name")
    private String imageName;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("protein")
    private double protein;

    @SerializedName("serving_size")
    private String servingSize;

    @SerializedName("food_name")
    private String foodName;

    @SerializedName("fat")
    private double fat;

    @SerializedName("id")
    private int id;

    @SerializedName("email")
    private String email;

    /**
     * Mapped from the days key with its own accessors, yet omitted from the toString output below.
     */
    @SerializedName("days")
    private int days;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodName() {
        return foodName;
    }

    /**
     * Setters copy their argument straight into the field with no validation, so any double,
     * including a negative one, is accepted.
     */
    public void setNumberOfServings(double numberOfServings) {
        this.numberOfServings = numberOfServings;
    }

    public double getNumberOfServings() {
        return numberOfServings;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getInstructions() {
        return instructions;
    }

    /**
     * Stores the argument unchanged into foodIngredients, whatever the parameter is called.
     */
    public void setFoodIngredients(String fooodIngredients) {
        this.foodIngredients = fooodIngredients;
    }

    public String getFoodIngredients() {
        return foodIngredients;
    }

    public void setFoodCategory(String foodCategory) {
        this.foodCategory = foodCategory;
    }

    public String getFoodCategory() {
        return foodCategory;
    }

    public void setCarbs(double carbs) {
        this.carbs = carbs;
    }

    public double getCarbs() {
        return carbs;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated() {
        return created;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getCalories() {
        return calories;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setCommunity(int community) {
        this.community = community;
    }

    public int getCommunity() {
        return community;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getProtein() {
        return protein;
    }

    public void setServingSize(String servingSize) {
        this.servingSize = servingSize;
    }

    public String getServingSize() {
        return servingSize;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getFat() {
        return fat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Lists every field but days as name = 'value' pairs under their JSON key names. For example,
     * fat 4 prints as fat = '4.0', and a null brand prints as brand_name = 'null'.
     */
    @Override
    public String toString() {
        return
                "RecentAddedItem{" +
                        "food_name = '" + foodName + '\'' +
                        ",number_of_servings = '" + numberOfServings + '\'' +
                        ",instructions = '" + instructions + '\'' +
                        ",food_ingredients = '" + foodIngredients + '\'' +
                        ",food_category = '" + foodCategory + '\'' +
                        ",carbs = '" + carbs + '\'' +
                        ",user_name = '" + userName + '\'' +
                        ",foodType = '" + foodType + '\'' +
                        ",created = '" + created + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",brand_name = '" + brandName + '\'' +
                        ",language = '" + language + '\'' +
                        ",calories = '" + calories + '\'' +
                        ",food_id = '" + foodId + '\'' +
                        ",community = '" + community + '\'' +
                        ",likes_count = '" + likesCount + '\'' +
                        ",image_name = '" + imageName + '\'' +
                        ",user_id = '" + userId + '\'' +
                        ",protein = '" + protein + '\'' +
                        ",serving_size = '" + servingSize + '\'' +
                        ",fat = '" + fat + '\'' +
                        ",id = '" + id + '\'' +
                        ",email = '" + email + '\'' +
                        "}";
    }
}
