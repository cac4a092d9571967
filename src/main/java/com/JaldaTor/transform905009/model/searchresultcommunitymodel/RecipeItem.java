/*
 * Binds one recipe entry of a community search result from JSON through Gson. Each field takes the
 * value of the key named in its @SerializedName, and the getter and setter pairs read and write
 * fields directly with no checks. Every key here is also declared by Row, so one JSON object can
 * bind to either class. Keys a response lacks leave String fields null and numeric fields at zero.
 */
package com.JaldaTor.transform905009.model.searchresultcommunitymodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so Java serialization works without extra code.
 */
public class RecipeItem implements Serializable {

	@SerializedName("recipe_category")
	private String recipeCategory;

	@SerializedName("recipe_instructions")
	private String recipeInstructions;

	/**
	 * A camelCase key among snake_case ones; Gson matches key names exactly, so the annotation
	 * must keep this spelling.
	 */
	@SerializedName("recipeType")
	private String recipeType;

	@SerializedName("carbs")
	private double carbs;

	@SerializedName("user_name")
	private String userName;

	/**
	 * created and created_at are separate keys kept as raw text; nothing in this class converts
	 * them to dates.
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
	 * Declared as String, so Gson accepts only a JSON string or null here; any other JSON shape
	 * makes the whole parse fail.
	 */
	@SerializedName("recipe_category_arr")
	private String recipeCategoryArr;

	/**
	 * recipeID is a String while id is an int, so matching one against the other needs a
	 * conversion.
	 */
	@SerializedName("recipeID")
	private String recipeID;

	/**
	 * Free text with no numeric parsing; code that needs quantities must parse it separately.
	 */
	@SerializedName("recipe_measurement")
	private String recipeMeasurement;

	@SerializedName("likes_count")
	private int likesCount;

	@SerializedName("image_name")
	private String imageName;

	@SerializedName("user_id")
	private String userId;

	/**
	 * Ingredients arrive as one String, not a list; any splitting into items happens outside this
	 * class.
	 */
	@SerializedName("recipe_ingredients")
	private String recipeIngredients;

	@SerializedName("protein")
	private double protein;

	/**
	 * A double, so a recipe yielding 2.5 servings is stored exactly as 2.5; an absent key reads
	 * 0.0.
	 */
	@SerializedName("recipe_servings")
	private double recipeServings;

	@SerializedName("fat")
	private double fat;

	@SerializedName("recipe_name")
	private String recipeName;

	/**
	 * Because id is a primitive int, a recipe without an id key reads 0 rather than null.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("email")
	private String email;

	public void setRecipeCategory(String recipeCategory){
		this.recipeCategory = recipeCategory;
	}

	public String getRecipeCategory(){
		return recipeCategory;
	}

	public void setRecipeInstructions(String recipeInstructions){
		this.recipeInstructions = recipeInstructions;
	}

	public String getRecipeInstructions(){
		return recipeInstructions;
	}

	public void setRecipeType(String recipeType){
		this.recipeType = recipeType;
	}

	public String getRecipeType(){
		return recipeType;
	}

	public void setCarbs(double carbs){
		this.carbs = carbs;
	}

	public double getCarbs(){
		return carbs;
	}

	public void setUserName(String userName){
		this.userName = userName;
	}

	public String getUserName(){
		return userName;
	}

	public void setCreated(String created){
		this.created = created;
	}

	public String getCreated(){
		return created;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setLanguage(String language){
		this.language = language;
	}

	public String getLanguage(){
		return language;
	}

	public void setCalories(double calories){
		this.calories = calories;
	}

	public double getCalories(){
		return calories;
	}

	public void setCommunity(int community){
		this.community = community;
	}

	public int getCommunity(){
		return community;
	}

	public void setRecipeCategoryArr(String recipeCategoryArr){
		this.recipeCategoryArr = recipeCategoryArr;
	}

	public String getRecipeCategoryArr(){
		return recipeCategoryArr;
	}

	public void setRecipeID(String recipeID){
		this.recipeID = recipeID;
	}

	public String getRecipeID(){
		return recipeID;
	}

	public void setRecipeMeasurement(String recipeMeasurement){
		this.recipeMeasurement = recipeMeasurement;
	}

	public String getRecipeMeasurement(){
		return recipeMeasurement;
	}

	public void setLikesCount(int likesCount){
		this.likesCount = likesCount;
	}

	public int getLikesCount(){
		return likesCount;
	}

	public void setImageName(String imageName){
		this.imageName = imageName;
	}

	public String getImageName(){
		return imageName;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	public String getUserId(){
		return userId;
	}

	public void setRecipeIngredients(String recipeIngredients){
		this.recipeIngredients = recipeIngredients;
	}

	public String getRecipeIngredients(){
		return recipeIngredients;
	}

	public void setProtein(double protein){
		this.protein = protein;
	}

	public double getProtein(){
		return protein;
	}

	public void setRecipeServings(double recipeServings){
		this.recipeServings = recipeServings;
	}

	public double getRecipeServings(){
		return recipeServings;
	}

	public void setFat(double fat){
		this.fat = fat;
	}

	public double getFat(){
		return fat;
	}

	public void setRecipeName(String recipeName){
		this.recipeName = recipeName;
	}

	public String getRecipeName(){
		return recipeName;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail(){
		return email;
	}

	@Override
 	public String toString(){
		// Prints each value under its JSON key name and wraps every value, numbers included, in
		// single quotes. For example, recipe_servings of 4.0 appears as recipe_servings = '4.0',
		// and a null String appears as 'null'.
		return 
			"RecipeItem{" + 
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
			",recipe_category_arr = '" + recipeCategoryArr + '\'' + 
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
