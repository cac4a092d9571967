/*
 * Holds one search result row that Gson fills from JSON. It declares every key that FoodItem and
 * RecipeItem declare, plus aggregate counts, so a single type can bind either a food entry or a
 * recipe entry. Gson writes each annotated field from the key named in its @SerializedName; keys
 * absent from a given row leave String fields null and numeric fields at zero. The isCustom and
 * isRecipe flags have no annotation and start false; the setters can change them. Accessors are
 * plain reads and writes with no validation, and toString gives a readable dump for logging.
 */
package com.JaldaTor.transform905009.model.search_food;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable works without extra code here because every field is a String or a
 * primitive, and both serialize by default.
 */
public class Row implements Serializable {

    @SerializedName("recipe_category")
    private String recipeCategory;

    @SerializedName("recipe_instructions")
    private String recipeInstructions;

    @SerializedName("recipeType")
    private String recipeType;

    /**
     * Nutrient values are doubles so fractional amounts such as 12.5 keep their decimals. A row
     * without the key reads 0.0, which looks the same as a real zero.
     */
    @SerializedName("carbs")
    private double carbs;

    @SerializedName("user_name")
    private String userName;

    /**
     * created and created_at are separate keys, both kept as raw text. Nothing here parses them as
     * dates, so any formatting is up to whoever reads the getters.
     */
    @SerializedName("created")
    private String created;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("language")
    private String language;

    @SerializedName("calories")
    private double calories;

    @SerializedName("community")
    private int community;

    /**
     * Typed as String, so Gson binds this only when the JSON value is a string or null; any other
     * JSON shape fails the whole parse.
     */
    @SerializedName("recipe_category_arr")
    private String recipeCategoryArr;

    /**
     * Identifiers come in two shapes: the row's own id is an int, while recipeID and food_id are
     * Strings. Comparing one with the other therefore needs a conversion.
     */
    @SerializedName("recipeID")
    private String recipeID;

    @SerializedName("recipe_measurement")
    private String recipeMeasurement;

    @SerializedName("likes_count")
    private int likesCount;

    @SerializedName("image_name")
    private String imageName;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("recipe_ingredients")
    private String recipeIngredients;

    @SerializedName("protein")
    private double protein;

    /**
     * A double, so a fractional serving count such as 2.5 survives decoding; a missing key gives
     * 0.0.
     */
    @SerializedName("recipe_servings")
    private double recipeServings;

    @SerializedName("fat")
    private double fat;

    @SerializedName("recipe_name")
    private String recipeName;

    /**
     * Primitive int, so a row without an id key reads 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("food_name")
    private String foodName;

    /**
     * Same double handling as recipeServings: a value of 1.5 is kept as 1.5, and an absent key
     * becomes 0.0.
     */
    @SerializedName("number_of_servings")
    private double numberOfServings;

    @SerializedName("instructions")
    private String instructions;

    @SerializedName("food_ingredients")
    private String foodIngredients;

    @SerializedName("food_category")
    private String foodCategory;

    @SerializedName("brand_name")
    private String brandName;

    @SerializedName("food_id")
    private String foodId;

    /**
     * serving_size is text, not a number, so it can carry a unit along with the amount; arithmetic
     * needs parsing first.
     */
    @SerializedName("serving_size")
    private String servingSize;

    @SerializedName("email")
    private String email;

    /**
     * The JSON key total_food_count is fixed by the annotation, so the Java name can be changed
     * without affecting decoding, as long as the accessors below are kept in step with it.
     */
    @SerializedName("total_food_count")
    private int titalFoodCount;

    @SerializedName("total_recipe_count")
    private int totalRecipeCount;

    /**
     * foodCount and recipeCount use camelCase keys, while the two total counts above use
     * snake_case keys; each must match its own spelling.
     */
    @SerializedName("foodCount")
    private int foodCount;

    @SerializedName("recipeCount")
    private int recipeCount;

    /**
     * foodType and days have getters but no setters, so only Gson, or other reflection, can give
     * them a value.
     */
    @SerializedName("foodType")
    private String foodType;

    @SerializedName("days")
    private int days;

    public String getFoodType() {
        return foodType;
    }

    public int getDays() {
        return days;
    }

    public int getTitalFoodCount() {
        return titalFoodCount;
    }

    public void setTitalFoodCount(int titalFoodCount) {
        this.titalFoodCount = titalFoodCount;
    }

    public int getTotalRecipeCount() {
        return totalRecipeCount;
    }

    public void setTotalRecipeCount(int totalRecipeCount) {
        this.totalRecipeCount = totalRecipeCount;
    }

    public int getFoodCount() {
        return foodCount;
    }

    public void setFoodCount(int foodCount) {
        this.foodCount = foodCount;
    }

    public int getRecipeCount() {
        return recipeCount;
    }

    public void setRecipeCount(int recipeCount) {
        this.recipeCount = recipeCount;
    }

    boolean isCustom = false;

    boolean isRecipe = false;

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public boolean isRecipe() {
        return isRecipe;
    }

    public void setRecipe(boolean recipe) {
        isRecipe = recipe;
    }

    public String getRecipeCategory() {
        return recipeCategory;
    }

    public void setRecipeCategory(String recipeCategory) {
        this.recipeCategory = recipeCategory;
    }

    public String getRecipeInstructions() {
        return recipeInstructions;
    }

    public void setRecipeInstructions(String recipeInstructions) {
        this.recipeInstructions = recipeInstructions;
    }

    public String getRecipeType() {
        return recipeType;
    }

    public void setRecipeType(String recipeType) {
        this.recipeType = recipeType;
    }

    public double getCarbs() {
        return carbs;
    }

    public void setCarbs(double carbs) {
        this.carbs = carbs;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public int getCommunity() {
        return community;
    }

    public void setCommunity(int community) {
        this.community = community;
    }

    public String getRecipeCategoryArr() {
        return recipeCategoryArr;
    }

    public void setRecipeCategoryArr(String recipeCategoryArr) {
        this.recipeCategoryArr = recipeCategoryArr;
    }

    public String getRecipeID() {
        return recipeID;
    }

    public void setRecipeID(String recipeID) {
        this.recipeID = recipeID;
    }

    public String getRecipeMeasurement() {
        return recipeMeasurement;
    }

    public void setRecipeMeasurement(String recipeMeasurement) {
        this.recipeMeasurement = recipeMeasurement;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecipeIngredients() {
        return recipeIngredients;
    }

    public void setRecipeIngredients(String recipeIngredients) {
        this.recipeIngredients = recipeIngredients;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getRecipeServings() {
        return recipeServings;
    }

    public void setRecipeServings(double recipeServings) {
        this.recipeServings = recipeServings;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public double getNumberOfServings() {
        return numberOfServings;
    }

    public void setNumberOfServings(double numberOfServings) {
        this.numberOfServings = numberOfServings;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getFoodIngredients() {
        return foodIngredients;
    }

    public void setFoodIngredients(String foodIngredients) {
        this.foodIngredients = foodIngredients;
    }

    public String getFoodCategory() {
        return foodCategory;
    }

    public void setFoodCategory(String foodCategory) {
        this.foodCategory = foodCategory;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getServingSize() {
        return servingSize;
    }

    public void setServingSize(String servingSize) {
        this.servingSize = servingSize;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The label printed is SearchResponceCommonModel rather than the class name. foodType, days
     * and the four count fields are not printed. String values are wrapped in single quotes (a
     * null prints as null), while numbers appear bare, for example carbs=12.5.
     */
    @Override
    public String toString() {
        return "SearchResponceCommonModel{" +
                "isCustom=" + isCustom +
                ", isRecipe=" + isRecipe +
                ", recipeCategory='" + recipeCategory + '\'' +
                ", recipeInstructions='" + recipeInstructions + '\'' +
                ", recipeType='" + recipeType + '\'' +
                ", carbs=" + carbs +
                ", userName='" + userName + '\'' +
                ", created='" + created + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", language='" + language + '\'' +
                ", calories=" + calories +
                ", community=" + community +
                ", recipeCategoryArr='" + recipeCategoryArr + '\'' +
                ", recipeID='" + recipeID + '\'' +
                ", recipeMeasurement='" + recipeMeasurement + '\'' +
                ", likesCount=" + likesCount +
                ", imageName='" + imageName + '\'' +
                ", userId='" + userId + '\'' +
                ", recipeIngredients='" + recipeIngredients + '\'' +
                ", protein=" + protein +
                ", recipeServings=" + recipeServings +
                ", fat=" + fat +
                ", recipeName='" + recipeName + '\'' +
                ", id=" + id +
                ", foodName='" + foodName + '\'' +
                ", numberOfServings=" + numberOfServings +
                ", instructions='" + instructions + '\'' +
                ", foodIngredients='" + foodIngredients + '\'' +
                ", foodCategory='" + foodCategory + '\'' +
                ", brandName='" + brandName + '\'' +
                ", foodId='" + foodId + '\'' +
                ", servingSize='" + servingSize + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
