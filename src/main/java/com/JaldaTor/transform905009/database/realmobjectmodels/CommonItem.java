/*
 * Food item model that Realm persists, Gson maps from JSON through the serialized names, and
 * Android passes between components as a Parcelable. Fields marked @Ignore, such as the selection
 * flag, the meal type tag and the planner flag, live only in memory and are not stored. Some
 * setters copy their value into a second field. getTagId prefers the nix item id over the stored
 * primary key. Parcelling carries only five fields: name, unit, quantity, raw tag id and serving
 * weight.
 */
package com.JaldaTor.transform905009.database.realmobjectmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.JaldaTor.transform905009.model.AltMeasuresIx;
import com.JaldaTor.transform905009.model.FullNutrientsItem;
import com.JaldaTor.transform905009.model.NutritionXMealIngredients;
import com.JaldaTor.transform905009.model.Photo;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class CommonItem extends RealmObject implements Parcelable, Serializable {

    @Ignore
    private boolean isSelected;

    @SerializedName("food_name")
    private String foodName;

    @SerializedName("serving_unit")
    private String servingUnit;

    @SerializedName("serving_weight_grams")
    private float servingWeightGrams;

    /**
     * This field uses the camelCase JSON key. A payload using serving_weight_grams fills
     * servingWeightGrams instead, so the two values are kept separately.
     */
    @SerializedName("servingWeightGrams")
    private float servingWeightGramsOnServer;

    @SerializedName("asset_image")
    private String asset_image;

    @SerializedName("asset_image_large")
    private String asset_image_large;

    // Ignore annotation excludes isNutritionX field.
    @Ignore
    @SerializedName("isNutritionX")
    private int isNutritionX;

    /**
     * The brand flag is stored as an int. Only 1 reads as true, so 0, 2 or -1 all read as false.
     */
    public boolean isBranded() {
        return isBrandedFood == 1;
    }

    public void setIsBranded(boolean isbranded) {
        // Writes only 1 or 0, so values set through this method round-trip through isBranded.
        isBrandedFood = isbranded ? 1 : 0;
    }

    @SerializedName("isBrandedFood")
    private int isBrandedFood;

    @Ignore
    @SerializedName("week_day_meal")
    private String week_day_meal;

    @SerializedName("dateCreated")
    private Date dateCreated;

    @SerializedName("fat")
    private double fat;

    @SerializedName("pro")
    private double pro;

    @SerializedName("carb")
    private double carb;

    @SerializedName("cal")
    private double cal;

    // MealType tag
    @Ignore
    private int mainMealType = 2;

    @SerializedName("nutritionServingSize")
    private String nutritionServingSize;

    /**
     * Kept apart from servingQty. The two quantities have their own getters and setters and are
     * never copied into each other.
     */
    @SerializedName("nutritionServingQuantity")
    private float nutritionServingQuantity;

    @Ignore
    private boolean isPlannerIx;

    @SerializedName("recipe_id")
    private String recipe_id;

    /**
     * Filled from the JSON key "ingredients" and persisted as a Realm list.
     */
    @SerializedName("ingredients")
    RealmList<NutritionXMealIngredients> nutritionXIng;

    @SerializedName("serving_qty")
    private float servingQty;

    public float getNutritionServingQuantity() {
        return nutritionServingQuantity;
    }

    public void setNutritionServingQuantity(float servingQty) {
        this.nutritionServingQuantity = servingQty;
    }

    public String getNutritionServingSize() {
        return nutritionServingSize;
    }

    public void setNutritionServingSize(String servingUnit) {
        this.nutritionServingSize = servingUnit;
    }

    public String getAsset_image() {
        return asset_image;
    }

    public void setAsset_image(String asset_image) {
        this.asset_image = asset_image;
    }

    @SerializedName("photo")
    private Photo photo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        // The title also overwrites foodName, so getFoodName returns the title after this call.
        setFoodName(title);
    }

    @SerializedName("title")
    private String title;

    public String getRecipe_id() {
        return recipe_id;
    }

    public void setRecipe_id(String recipe_id) {
        this.recipe_id = recipe_id;
    }

    public boolean isPlannerIx() {
        return isPlannerIx;
    }

    public void setPlannerIx(boolean plannerIx) {
        isPlannerIx = plannerIx;
    }

    public RealmList<NutritionXMealIngredients> getNutritionXIng() {
        return nutritionXIng;
    }

    public void setNutritionXIng(RealmList<NutritionXMealIngredients> nutritionXIng) {
        this.nutritionXIng = nutritionXIng;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
        // Copies into brandName as well, so both brand getters agree afterward. setBrandName alone
        // changes only brandName.
        setBrandName(brand_name);
    }

    @SerializedName("brand_name")
    private String brand_name;

    @SerializedName("alt_measures")
    private RealmList<AltMeasuresIx> alt_measures;

    public RealmList<AltMeasuresIx> getAlt_measures() {
        return alt_measures;
    }

    public void setAlt_measures(RealmList<AltMeasuresIx> alt_measures) {
        this.alt_measures = alt_measures;
    }


    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @SerializedName("brandName")
    private String brandName = "";

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    @SerializedName("tag_id")
    @PrimaryKey
    private String tagId;

    @SerializedName("full_nutrients")
    private RealmList<FullNutrientsItem> fullNutrients;

    public String getServingUnit() {
        return servingUnit;
    }

    public void setServingUnit(String servingUnit1) {
        this.servingUnit = servingUnit1;
    }

    public float getServingWeightGramsOnServer() {
        return servingWeightGramsOnServer;
    }

    public void setServingWeightGramsOnServer(float servingWeightGramsOnServer) {
        this.servingWeightGramsOnServer = servingWeightGramsOnServer;
    }

    public void setServingQty(float servingQty) {
        this.servingQty = servingQty;
    }

    public String getFoodName() {
        return foodName;
    }

    public float getServingQty() {
        return servingQty;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public CommonItem() {
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    // The nix item id takes precedence over the stored tag id when present
    public String getTagId() {
        // TextUtils.isEmpty treats null and "" alike. For example, nix_item_id "n1" with tagId
        // "t1" yields "n1", while nix_item_id null or "" yields "t1".
        if (!TextUtils.isEmpty(isNix_item_id())) {
            return isNix_item_id();
        } else {
            return tagId;
        }
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. Macros, photo, nutrients,
     * dates and brand fields are not carried, so they come back as defaults.
     */
    protected CommonItem(Parcel in) {
        foodName = in.readString();
        servingUnit = in.readString();
        servingQty = in.readFloat();
        tagId = in.readString();
        servingWeightGrams = in.readFloat();
    }


    public void setFullNutrients(RealmList<FullNutrientsItem> fullNutrients) {
        this.fullNutrients = fullNutrients;
    }

    public RealmList<FullNutrientsItem> getFullNutrients() {
        return fullNutrients;
    }

    public void setServingWeightGrams(float servingWeightGrams) {
        this.servingWeightGrams = servingWeightGrams;
    }

    public float getServingWeightGrams() {
        return servingWeightGrams;
    }

    @Override
    public String toString() {
        // Prints the raw tagId field, not the nix-preferring value from getTagId.
        return
                "CommonItem{" +
                        "food_name = '" + foodName + '\'' +
                        ",serving_unit = '" + servingUnit + '\'' +
                        ",serving_qty = '" + servingQty + '\'' +
                        ",photo = '" + photo + '\'' +
                        ",tag_id = '" + tagId + '\'' +
                        ",full_nutrients = '" + fullNutrients + '\'' +
                        ",serving_weight_grams = '" + servingWeightGrams + '\'' +
                        "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, or the values land
        // in the wrong fields. The raw tagId is written, not getTagId.
        dest.writeString(foodName);
        dest.writeString(servingUnit);
        dest.writeFloat(servingQty);
        dest.writeString(tagId);
        dest.writeFloat(servingWeightGrams);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contains no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CommonItem> CREATOR = new Parcelable.Creator<CommonItem>() {
        @Override
        public CommonItem createFromParcel(Parcel in) {
            return new CommonItem(in);
        }

        @Override
        public CommonItem[] newArray(int size) {
            return new CommonItem[size];
        }
    };

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns the nix item id string that getTagId checks before tagId.
     */
    public String isNix_item_id() {
        return nix_item_id;
    }

    public void setNix_item_id(String nix_item_id) {
        this.nix_item_id = nix_item_id;
    }

    @SerializedName("nix_item_id")
    private String nix_item_id;

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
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

    public String getAsset_image_large() {
        return asset_image_large;
    }

    public void setAsset_image_large(String asset_image_large) {
        this.asset_image_large = asset_image_large;
    }
}
