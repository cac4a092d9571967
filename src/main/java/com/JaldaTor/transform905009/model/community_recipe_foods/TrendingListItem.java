/*
 * Models one recipe entry from the trending_list list of CommunityRecipeModelData, sharing its
 * keys and field types with the other two recipe item classes. Gson fills each field from the key
 * in its @SerializedName, and the accessors hand values in and out without validation or
 * conversion. Because the class declares no constructor, keys missing from the JSON leave strings
 * null, ints 0 and doubles 0.0. Serializable lets the wrapper's trending list be written with Java
 * serialization, since every element is written along with its list.
 */
package com.JaldaTor.transform905009.model.community_recipe_foods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrendingListItem implements Serializable {

	/**
	 * Text such as category, instructions, measurement and ingredients arrives and stays as one
	 * string each; any structure inside them is left to the caller.
	 */
	@SerializedName("recipe_category")
	private String recipeCategory;

	@SerializedName("recipe_instructions")
	private String recipeInstructions;

	/**
	 * The key is exactly "recipeType", unlike the snake_case keys beside it; Gson matches by exact
	 * spelling, so a changed annotation would stop this field from filling.
	 */
	@SerializedName("recipeType")
	private String recipeType;

	/**
	 * Macro and calorie values are doubles, so 4 is held as 4.0 and 4.5 keeps its half.
	 */
	@SerializedName("carbs")
	private double carbs;

	@SerializedName("user_name")
	private String userName;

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
	 * Holds the recipe identifier as a string under "recipeID"; the int id below comes from "id",
	 * and the two are never compared or converted here.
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
	 * Servings are a double, so 0.5 fits; 0.0 is also the value left by a missing key.
	 */
	@SerializedName("recipe_servings")
	private double recipeServings;

	@SerializedName("fat")
	private double fat;

	@SerializedName("recipe_name")
	private String recipeName;

	@SerializedName("id")
	private int id;

	@SerializedName("email")
	private String email;

	/**
	 * Days, thumbnail and video are deserialized like the other fields but are skipped by
	 * toString.
	 */
	@SerializedName("days")
	private int days;

	@SerializedName("thumbnail")
	private String thumbnail;

	@SerializedName("video")
	private String video;

	/**
	 * The accessors below perform no checks, so null strings and zero or negative numbers pass
	 * straight through.
	 */
	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setRecipeCategory(String recipeCategory) {
		this.recipeCategory = recipeCategory;
	}

	public String getRecipeCategory() {
		return recipeCategory;
	}

	public void setRecipeInstructions(String recipeInstructions) {
		this.recipeInstructions = recipeInstructions;
	}

	public String getRecipeInstructions() {
		return recipeInstructions;
	}

	public void setRecipeType(String recipeType) {
		this.recipeType = recipeType;
	}

	public String getRecipeType() {
		return recipeType;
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

	public void setCommunity(int community) {
		this.community = community;
	}

	public int getCommunity() {
		return community;
	}

	public void setRecipeID(String recipeID) {
		this.recipeID = recipeID;
	}

	public String getRecipeID() {
		return recipeID;
	}

	public void setRecipeMeasurement(String recipeMeasurement) {
		this.recipeMeasurement = recipeMeasurement;
	}

	public String getRecipeMeasurement() {
		return recipeMeasurement;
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

	public void setRecipeIngredients(String recipeIngredients) {
		this.recipeIngredients = recipeIngredients;
	}

	public String getRecipeIngredients() {
		return recipeIngredients;
	}

	public void setProtein(double protein) {
		this.protein = protein;
	}

	public double getProtein() {
		return protein;
	}

	public void setRecipeServings(double recipeServings) {
		this.recipeServings = recipeServings;
	}

	public double getRecipeServings() {
		return recipeServings;
	}

	public void setFat(double fat) {
		this.fat = fat;
	}

	public double getFat() {
		return fat;
	}

	public void setRecipeName(String recipeName) {
		this.recipeName = recipeName;
	}

	public String getRecipeName() {
		return recipeName;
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

	@Override
	public String toString() {
		// Joins each value after its JSON key in single quotes, in declaration order; for example,
		// calories 250 prints as '250.0', id 9 as '9', and an unset email as 'null'.
		return
				"TrendingListItem{" +
						"recipe_category = '" + recipeCategory + '\'' +
						",recipe_instructions = '" + recipeInstructions + '\'' +
						",recipeType = '" + recipeType + '\'' +
						",carbs = '" + carbs + '\'' +
						",user_name = '" + userName + '\'' +
						",created = '" + created + '\'' +
						",created_at = '" + createdAt + '\'' +
						",language = '" + language + '\'' +
						",calories = '" + calories + '\'' +
						",community = '" + community + '\'' +
						",recipeID = '" + recipeID + '\'' +
						",recipe_measurement = '" + recipeMeasurement + '\'' +
						",likes_count = '" + likesCount + '\'' +
						",image_name = '" + imageName + '\'' +
						",user_id = '" + userId + '\'' +
						",recipe_ingredients = '" + recipeIngredients + '\'' +
						",protein = '" + protein + '\'' +
						",recipe_servings = '" + recipeServings + '\'' +
						",fat = '" + fat + '\'' +
						",recipe_name = '" + recipeName + '\'' +
						",id = '" + id + '\'' +
						",email = '" + email + '\'' +
						"}";
	}
}
