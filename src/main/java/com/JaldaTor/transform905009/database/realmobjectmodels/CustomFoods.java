/*
 * Holds one user-made food with its macros, serving data, image names and ingredient list, and
 * converts it to and from the org.json objects exchanged with a server. It is a plain Serializable
 * class, not a Realm object, and its @SerializedName keys let Gson map it to JSON directly as
 * well. Ingredients are kept as a Gson tree and decoded on every read, so both server conversions
 * go through getIngredients and setIngredients. convertToCreateFoodServerReq reads the current
 * fields into a request, and convertToMealFromServerObj overwrites them from a reply and returns
 * the same instance.
 */
package com.JaldaTor.transform905009.database.realmobjectmodels;

import android.text.TextUtils;

import com.JaldaTor.transform905009.TransformApp;
import com.JaldaTor.transform905009.model.CustomFoodIngredients;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFoods implements Serializable {
    /**
     * Stored as a Gson tree rather than a list; getIngredients builds a fresh list from it on each
     * call, so edits to a returned list are kept only if that list is passed back to
     * setIngredients.
     */
    private JsonElement         ingredients;
    @SerializedName("brandName")
    private String              brandName = "" ;
    @SerializedName("servingWeightGrams")
    private float               servingWeightGrams = (float)0.0;
    private double              cal;
    private double              carb;
    private double              fat;
    private double              pro;
    private long                foodDate;
    /**
     * Serves as the food id: getFoodID and setFoodID read and write this field, and the server
     * request sends it under food_id.
     */
    @SerializedName("recipe_id")
    private String              recipe_id = "";
    /**
     * Backs getFoodName and setFoodName; it has no default, so it stays null until set.
     */
    @SerializedName("title")
    private @Expose String      title;
    @SerializedName("nutritionServingQuantity")
    private double              nutritionServingQuantity = 0.0;
    @SerializedName("nutritionServingSize")
    private String              nutritionServingSize = "";
    private boolean             isSelected;
    @SerializedName("asset_image")
    private String              asset_image = "";
    @SerializedName("asset_image_large")
    private String              asset_image_large;
    /**
     * The English default holds only for new objects; convertToMealFromServerObj replaces it with
     * an empty string when the reply has no language key.
     */
    @SerializedName("language")
    private String              language = "English";
    @SerializedName("food_category")
    private String              foodCategory = "";
    @SerializedName("instructions")
    private String              instructions = "";
    /**
     * Defaults to 1 here, but a server reply without a community key sets it to 0 through optInt.
     */
    @SerializedName("community")
    private int                 community = 1;

    @SerializedName("food_udid")
    private String              foodUdid = "";

    @SerializedName("isCommunityType")
    private int                 isCommunityType = 0;

    @SerializedName("foodType")
    private String              foodType = null;

    @SerializedName("days")
    private int Days = 1;

    public int getDays() {
        return Days;
    }

    public void setDays(int days) {
        Days = days;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public int getIsCommunityType() {
        return isCommunityType;
    }

    public void setIsCommunityType(int isCommunityType) {
        this.isCommunityType = isCommunityType;
    }

    public String getFoodUdid() {
        return foodUdid;
    }

    public void setFoodUdid(String foodUdid) {
        this.foodUdid = foodUdid;
    }

    public String getCommunityUserName() {
        return communityUserName;
    }

    public void setCommunityUserName(String communityUserName) {
        this.communityUserName = communityUserName;
    }

    /**
     * Neither server conversion reads or writes this field; it changes only through its accessors.
     */
    private String             communityUserName = "";

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public int getCommunity() {
        return community;
    }

    public void setCommunity(int community) {
        this.community = community;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFoodCategory() {
        return foodCategory;
    }

    public void setFoodCategory(String foodCategory) {
        this.foodCategory = foodCategory;
    }

    public String getAsset_image_large() {
        return asset_image_large;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public long getFoodDate() {
        return foodDate;
    }

    public void setFoodDate(long foodDate) {
        this.foodDate = foodDate;
    }

    public String getFoodID() {
        return recipe_id;
    }

    public void setFoodID(String foodID) {
        this.recipe_id = foodID;
    }

    public String getFoodName() {
        return title;
    }

    public void setFoodName(String foodName) {
        this.title = foodName;
    }

    public double getNumberOfServings() {
        return nutritionServingQuantity;
    }

    public void setNumberOfServings(double numberOfServings) {
        this.nutritionServingQuantity = numberOfServings;
    }

    public String getServingSize() {
        return nutritionServingSize;
    }

    public void setServingSize(String servingSize) {
        this.nutritionServingSize = servingSize;
    }

    public double getCalories() {
        return cal;
    }

    public void setCalories(double calories) {
        this.cal = calories;
    }

    public double getCarbs() {
        return carb;
    }

    public void setCarbs(double carbs) {
        this.carb = carbs;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getProtein() {
        return pro;
    }

    public void setProtein(double protein) {
        this.pro = protein;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getMainMealType() {
        return mainMealType;
    }

    public void setMainMealType(int mainMealType) {
        this.mainMealType = mainMealType;
    }

    /**
     * Defaults to 4 and, like communityUserName, is not part of either server conversion.
     */
    private int                 mainMealType = 4;

    public String getImage_name() {
        return asset_image;
    }

    public void setImage_name(String image_name) {
        this.asset_image = image_name;
        // The large image is overwritten with the same name, so it tracks the last value set here
        // unless setAsset_image_large is called afterwards.
        setAsset_image_large(getImage_name());
    }

    public void setAsset_image_large(String asset_image_large) {
        this.asset_image_large = asset_image_large;
    }

    /**
     * Returns an empty list when no ingredients were ever set; otherwise it decodes the stored
     * tree into new CustomFoodIngredients objects.
     */
    public List<CustomFoodIngredients> getIngredients() {


        if(ingredients==null){
            return new ArrayList<>();
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class would lose, so Gson builds CustomFoodIngredients items instead of maps.
        Type type = new TypeToken<List<CustomFoodIngredients>>(){}.getType();

        return (List)gson.fromJson(ingredients, type);

    }

    public void setIngredients(List<CustomFoodIngredients> ingredients) {
        // Encodes the list with a default Gson into a tree; the caller's list object itself is not
        // kept.
        this.ingredients = (JsonElement) new Gson().toJsonTree(ingredients);
    }

    /**
     * Builds the create request from the current fields, with created_at taken from the clock at
     * call time rather than from foodDate. Brand name, food category and instructions are left out
     * when empty, while the other keys are put even when empty. foodUdid, Days and
     * servingWeightGrams are not sent.
     */
    public JSONObject convertToCreateFoodServerReq() {
        JSONObject             foodJSON  = new JSONObject();
        try {
            foodJSON.put("food_id",getFoodID());
            foodJSON.put("created_at",System.currentTimeMillis());
            if(!getBrandName().contentEquals("")){
                foodJSON.put("brand_name",getBrandName());}
            foodJSON.put("food_name", getFoodName());
            foodJSON.put("serving_size", getServingSize());
            foodJSON.put("number_of_servings", getNumberOfServings());
            foodJSON.put("protein", getProtein());
            foodJSON.put("carbs", getCarbs());
            foodJSON.put("fat", getFat());
            foodJSON.put("calories", getCalories());
            foodJSON.put("image_name", getImage_name());
            foodJSON.put("language", getLanguage());
            if(!foodCategory.contentEquals("")){
                foodJSON.put("food_category", getFoodCategory());}
            if(!getInstructions().contentEquals("")){
                foodJSON.put("instructions", getInstructions());}
            foodJSON.put("foodType", getFoodType());
            foodJSON.put("community", getCommunity());

            Gson gson = new GsonBuilder().create();

            // Ingredients pass through a JSON string because the stored value is a Gson type that
            // org.json cannot hold; the string is reparsed into a JSONArray.
            foodJSON.put("ingredients", new JSONArray(gson.toJson(getIngredients())));
            foodJSON.put("isCommunityType", getIsCommunityType());

        } catch (JSONException e) {
            // On a JSONException the keys put so far remain, and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return foodJSON;
    }

    /**
     * Fills this object from a server reply and returns it so calls can be chained. optString
     * gives "" and optInt gives 0 for missing keys, and a missing macro or serving count is read
     * as 0.
     */
    public CustomFoods convertToMealFromServerObj(JSONObject objJson) {
        try {
            setFoodID(objJson.optString("food_id"));
            setBrandName(objJson.optString("brand_name"));
            setFoodName(objJson.optString("food_name"));
            setServingSize(objJson.optString("serving_size"));
            setNumberOfServings(objJson.optDouble("number_of_servings", 0));
            setProtein(objJson.optDouble("protein", 0));
            setFat(objJson.optDouble("fat", 0));
            setCalories(objJson.optDouble("calories", 0));
            setCarbs(objJson.optDouble("carbs", 0));
            // setImage_name also overwrites asset_image_large with this same value.
            setImage_name(objJson.optString("image_name"));
            setLanguage(objJson.optString("language"));
            setFoodCategory(objJson.optString("food_category"));
            setInstructions(objJson.optString("instructions"));
            // optString yields an empty string for a missing key, so after this call foodType is
            // empty rather than null.
            setFoodType(objJson.optString("foodType"));
            setCommunity(objJson.optInt("community"));
            setIsCommunityType(objJson.optInt("isCommunityType"));

            // Fall back to the current user's id when the server sends no owner id
            if (TextUtils.isEmpty(objJson.optString("food_udid"))) {
                setFoodUdid(TransformApp.getInstance().getUserSession().get().getUser().getUserId());
            } else {
                setFoodUdid(objJson.optString("food_udid"));
            }

            // getJSONArray throws when ingredients is missing or not an array; the catch below
            // then leaves the old ingredients in place, while every field set above keeps its new
            // value.
            setIngredients((List)(new Gson().fromJson(objJson.getJSONArray("ingredients").toString(), new TypeToken<ArrayList<CustomFoodIngredients>>() {
            }.getType())));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }





    @Override
    public String toString() {
        // The ingredients tree prints as its JSON text; Days is not included.
        return "CustomFoods{" +
                "ingredients=" + ingredients +
                ", brandName='" + brandName + '\'' +
                ", servingWeightGrams=" + servingWeightGrams +
                ", cal=" + cal +
                ", carb=" + carb +
                ", fat=" + fat +
                ", pro=" + pro +
                ", foodDate=" + foodDate +
                ", recipe_id='" + recipe_id + '\'' +
                ", title='" + title + '\'' +
                ", nutritionServingQuantity=" + nutritionServingQuantity +
                ", nutritionServingSize='" + nutritionServingSize + '\'' +
                ", isSelected=" + isSelected +
                ", asset_image='" + asset_image + '\'' +
                ", asset_image_large='" + asset_image_large + '\'' +
                ", language='" + language + '\'' +
                ", foodCategory='" + foodCategory + '\'' +
                ", instructions='" + instructions + '\'' +
                ", community=" + community +
                ", foodUdid='" + foodUdid + '\'' +
                ", isCommunityType=" + isCommunityType +
                ", foodType='" + foodType + '\'' +
                ", communityUserName='" + communityUserName + '\'' +
                ", mainMealType=" + mainMealType +
                '}';
    }
}
