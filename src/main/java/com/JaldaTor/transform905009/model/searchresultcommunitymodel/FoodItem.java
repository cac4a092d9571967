/*
 * Binds one food entry of a community search result from JSON through Gson. Each field is filled
 * from the key named in its @SerializedName and is exposed through a getter and setter pair that
 * does no checking. All of its keys also appear in Row, so the same JSON object can bind to either
 * type. Missing keys leave Strings null and numbers at zero.
 */
package com.JaldaTor.transform905009.model.searchresultcommunitymodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable works without extra code because every field is a String or a primitive.
 */
public class FoodItem implements Serializable {

	/**
	 * A double, so a serving count such as 1.5 keeps its fraction; an absent key reads 0.0, the
	 * same as a real zero.
	 */
	@SerializedName("number_of_servings")
	private double numberOfServings;

	@SerializedName("carbs")
	private double carbs;

	@SerializedName("food_category")
	private String foodCategory;

	@SerializedName("food_name")
	private String foodName;

	@SerializedName("instructions")
	private String instructions;

	@SerializedName("user_name")
	private String userName;

	/**
	 * Unlike its snake_case neighbours, this key is camelCase; the annotation must keep that exact
	 * spelling for Gson to match it.
	 */
	@SerializedName("foodType")
	private String foodType;

	/**
	 * created and created_at are distinct keys stored as raw strings; no date parsing happens in
	 * this class.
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

	@SerializedName("food_ingredients")
	private String foodIngredients;

	/**
	 * food_id is a String while id below is an int, so the two identifiers cannot be compared
	 * without converting one of them.
	 */
	@SerializedName("food_id")
	private String foodId;

	/**
	 * Stored as the int the server sends; nothing in this class interprets its meaning.
	 */
	@SerializedName("community")
	private int community;

	@SerializedName("likes_count")
	private int likesCount;

	@SerializedName("image_name")
	private String imageName;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("protein")
	private double protein;

	/**
	 * Text rather than a number, so it may hold a unit along with the amount; parse it before
	 * doing any arithmetic.
	 */
	@SerializedName("serving_size")
	private String servingSize;

	@SerializedName("fat")
	private double fat;

	/**
	 * A primitive int, so an entry without an id key reads 0 instead of null.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("email")
	private String email;

	public void setFoodName(String foodName){
		this.foodName = foodName;
	}

	public String getFoodName(){
		return foodName;
	}

	public void setNumberOfServings(double numberOfServings){
		this.numberOfServings = numberOfServings;
	}

	public double getNumberOfServings(){
		return numberOfServings;
	}

	public void setInstructions(String instructions){
		this.instructions = instructions;
	}

	public String getInstructions(){
		return instructions;
	}

	public void setFoodIngredients(String foodIngredients){
		this.foodIngredients = foodIngredients;
	}

	public String getFoodIngredients(){
		return foodIngredients;
	}

	public void setFoodCategory(String foodCategory){
		this.foodCategory = foodCategory;
	}

	public String getFoodCategory(){
		return foodCategory;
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

	public void setFoodType(String foodType){
		this.foodType = foodType;
	}

	public String getFoodType(){
		return foodType;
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

	public void setBrandName(String brandName){
		this.brandName = brandName;
	}

	public String getBrandName(){
		return brandName;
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

	public void setFoodId(String foodId){
		this.foodId = foodId;
	}

	public String getFoodId(){
		return foodId;
	}

	public void setCommunity(int community){
		this.community = community;
	}

	public int getCommunity(){
		return community;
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

	public void setProtein(double protein){
		this.protein = protein;
	}

	public double getProtein(){
		return protein;
	}

	public void setServingSize(String servingSize){
		this.servingSize = servingSize;
	}

	public String getServingSize(){
		return servingSize;
	}

	public void setFat(double fat){
		this.fat = fat;
	}

	public double getFat(){
		return fat;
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
		// Labels each value with its JSON key name rather than the Java field name, and quotes
		// every value including numbers. For example, calories of 250.0 prints as calories =
		// '250.0', and a null String prints as 'null'.
		return 
			"FoodItem{" + 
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
