/*
 * Describes one recipe or meal with nutrition numbers, text fields, ingredients and flags, read
 * from JSON through Gson annotations. The four nutrition values are stored as floats but exposed
 * as ints: the getters round with Math.round and the setters take ints, so fractional values
 * arrive only through deserialization or the Parcel constructor. Identity is the recipe id alone,
 * because equals and hashCode compare only recipeId; two meals with the same id but different
 * other fields are therefore equal in sets and maps. A protected constructor rebuilds an instance
 * from an Android Parcel in a fixed field order.
 */
package com.JaldaTor.transform905009.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.annotations.Ignore;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class MealsModels implements Serializable {

    @SerializedName("common_url")
    private String common_url;

    @SerializedName("video")
    private String video;

    @SerializedName("thumbnail")
    private String thumbnail;

    @Expose
    @SerializedName("image_url")
    @Ignore
    private String image_url;

    @Expose
    @SerializedName("carb")
    private float carb;

    @Expose
    @SerializedName("created")
    private String created;

    @Expose
    @SerializedName("serves")
    private int serves;

    @Expose
    @SerializedName("asset_image")
    private String assetImage;

    @Expose
    @SerializedName("week_day_meal")
    @Ignore
    private String week_day_meal;

    @Expose
    @SerializedName("isNutritionX")
    @Ignore
    private int isNutritionX;

    @Expose
    @SerializedName("includes")
    @Ignore
    private List<String> includes;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("pro")
    private float pro;

    @Expose
    @SerializedName("cal")
    private float cal;

    /**
     * The JSON key "calorie_col" is stored in mealFileNameCal, whose accessors use that field
     * name.
     */
    @Expose
    @SerializedName("calorie_col")
    private int mealFileNameCal;

    @Expose
    @SerializedName("secondary")
    private String secondary;

    @Expose
    @SerializedName("meal")
    private int meal;

    /**
     * Defaults to 1 whenever an instance is created through a constructor, and it has no JSON
     * annotations.
     */
    private int mainMealType = 1;

    /**
     * Reads "recipe_id", or "nutrition_id" when that alternate key appears instead, but Gson
     * writes it back only as "recipe_id". If both keys are present, Gson keeps the last one read.
     */
    @Expose
    @SerializedName(value = "recipe_id", alternate = "nutrition_id")
    private String recipeId;

    @Expose
    @SerializedName("fat")
    private float fat;

    @Expose
    @SerializedName("prep")
    private String prep;

    @Expose
    @SerializedName("ingredients")
    @Ignore
    private List<IngredientsItem> ingredients;

    @Expose
    @SerializedName("changed")
    private String changed;

    @Expose
    @SerializedName("primary")
    private String primary;

    /**
     * This favourite flag has no annotations. toString prints it, but equals ignores it.
     */
    private boolean isFavourite;

    public String getCommon_url() {
        return common_url;
    }

    public void setCommon_url(String common_url) {
        this.common_url = common_url;
    }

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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    /**
     * Keeps the field defaults, so mainMealType is 1 and every number is 0. Gson can use this
     * no-argument constructor to instantiate the class.
     */
    public MealsModels() {

    }

    public int getMealFileNameCal() {
        return mealFileNameCal;
    }

    public void setMealFileNameCal(int mealFileNameCal) {
        this.mealFileNameCal = mealFileNameCal;
    }

    public int getMainMealType() {
        return mainMealType;
    }

    public void setMainMealType(int mainMealType) {
        this.mainMealType = mainMealType;
    }

    /**
     * Reads values in one fixed order with matching types, so the Parcel must have been written in
     * exactly this sequence; a mismatch shifts every later field. The fields common_url, video,
     * thumbnail, image_url, week_day_meal, isNutritionX, mealFileNameCal, ingredients and
     * isFavourite are not read and keep their defaults, and mainMealType stays 1.
     */
    protected MealsModels(Parcel in) {
        carb = in.readFloat();
        created = in.readString();
        serves = in.readInt();
        assetImage = in.readString();
        // createStringArrayList builds a new ArrayList, or returns null when a null list was
        // written.
        includes = in.createStringArrayList();
        title = in.readString();
        pro = in.readFloat();
        cal = in.readFloat();
        secondary = in.readString();
        meal = in.readInt();
        recipeId = in.readString();
        fat = in.readFloat();
        prep = in.readString();
        changed = in.readString();
        primary = in.readString();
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

    /**
     * Accepts only an int, so a value set from code is always a whole number in the float field.
     */
    public void setCarb(int carb) {
        this.carb = carb;
    }

    /**
     * Rounds half up: a stored 12.5 returns 13 and 12.4 returns 12.
     */
    public int getCarb() {
        return Math.round(this.carb);
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated() {
        return created;
    }

    public void setServes(int serves) {
        this.serves = serves;
    }

    public int getServes() {
        return serves;
    }

    public void setAssetImage(String assetImage) {
        this.assetImage = assetImage;
    }

    public String getAssetImage() {
        return assetImage;
    }

    public void setIncludes(List<String> includes) {
        this.includes = includes;
    }

    public List<String> getIncludes() {
        return includes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    /**
     * Uses the same rounding as getCarb, so the int seen here can differ from the stored float by
     * up to 0.5.
     */
    public int getPro() {
        return Math.round(this.pro);
    }

    public void setCal(int cal) {
        this.cal = cal;
    }

    public int getCal() {
        return Math.round(this.cal);
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setMeal(int meal) {
        this.meal = meal;
    }

    public int getMeal() {
        return meal;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    public String getRecipeId() {
        return recipeId;
    }

    public void setFat(int fat) {
        this.fat = fat;
    }

    public int getFat() {
        return Math.round(this.fat);
    }

    public void setPrep(String prep) {
        this.prep = prep;
    }

    public String getPrep() {
        return prep;
    }

    public void setIngredients(List<IngredientsItem> ingredients) {
        this.ingredients = ingredients;
    }

    public List<IngredientsItem> getIngredients() {
        return ingredients;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getChanged() {
        return changed;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getPrimary() {
        return primary;
    }

    @Override
    public String toString() {
        // Prints the raw floats, so it can show carb=12.5 while getCarb returns 13. It omits
        // common_url, video, thumbnail and image_url, and has no class name or braces.
        return "recipeId='" + recipeId + '\'' +
                ", mealFileNameCal=" + mealFileNameCal +
                ", carb=" + carb +
                ", created=" + created +
                ", serves=" + serves +
                ", assetImage='" + assetImage + '\'' +
                ", week_day_meal='" + week_day_meal + '\'' +
                ", isNutritionX=" + isNutritionX +
                ", title='" + title + '\'' +
                ", pro=" + pro +
                ", cal=" + cal +
                ", secondary='" + secondary + '\'' +
                ", meal=" + meal +
                ", fat=" + fat +
                ", prep='" + prep + '\'' +
                ", ingredients=" + ingredients +
                ", changed=" + changed +
                ", primary='" + primary + '\'' +
                ", includes=" + includes +
                ", isFavourite=" + isFavourite +
                ", mainMealType=" + mainMealType;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)
            return true;
        // Comparing getClass means a subclass instance never equals a MealsModels, which keeps
        // equals symmetric.
        if(o == null || getClass() != o.getClass())
            return false;

        MealsModels that = (MealsModels) o;
        // Two meals that both have a null recipeId are equal, because Objects.equals treats two
        // nulls as equal.
        return Objects.equals(recipeId, that.recipeId);
    }

    @Override
    public int hashCode() {

        // Hashes only recipeId, matching equals. Changing recipeId while the object sits in a
        // HashSet, or serves as a HashMap key, strands it under its old hash.
        return Objects.hash(recipeId);
    }
}
