/*
 * Gson maps each key of the scanned item's reply onto a read-only field. There are no setters, so
 * a Food is fixed once parsed. Names and ids are plain strings, the serving size is split into a
 * quantity and a unit, and the four nutrition values are boxed so that a missing one can be told
 * apart from zero. The total carbohydrate key is read into the field named carbs.
 */
package com.JaldaTor.transform905009.model.scanner_new_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One food of a Nutritionix item reply (a scanned barcode): names, ids, serving and macros.
 */
public class Food {

    @SerializedName("food_name")
    @Expose
    private String foodName;

    @SerializedName("brand_name")
    @Expose
    private String brandName;

    @SerializedName("tag_id")
    @Expose
    private String tagId;

    @SerializedName("nix_item_id")
    @Expose
    private String nixItemId;

    @SerializedName("nix_brand_id")
    @Expose
    private String nixBrandId;

    /**
     * Primitive float, so a missing serving_qty reads as 0 and cannot be told apart from a real
     * zero quantity.
     */
    @SerializedName("serving_qty")
    @Expose
    private float servingQty;

    @SerializedName("serving_unit")
    @Expose
    private String servingUnit;

    /**
     * Boxed Double, null when the reply omits the value; unboxing a null into a double throws
     * NullPointerException, and the same holds for carbs, protein and fat.
     */
    @SerializedName("nf_calories")
    @Expose
    private Double nfCalories;

    /**
     * Filled from nf_total_carbohydrate; its getter is getCarbs, not an nf-prefixed name like the
     * others.
     */
    @SerializedName("nf_total_carbohydrate")
    @Expose
    private Double carbs;

    @SerializedName("nf_protein")
    @Expose
    private Double nfProtein;

    @SerializedName("nf_total_fat")
    @Expose
    private Double nfTotalFat;

    public String getFoodName() {
        return foodName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getTagId() {
        return tagId;
    }

    public String getNixItemId() {
        return nixItemId;
    }

    public String getNixBrandId() {
        return nixBrandId;
    }

    public float getServingQty() {
        return servingQty;
    }

    public String getServingUnit() {
        return servingUnit;
    }

    public Double getNfCalories() {
        return nfCalories;
    }

    public Double getCarbs() {
        return carbs;
    }

    public Double getNfProtein() {
        return nfProtein;
    }

    public Double getNfTotalFat() {
        return nfTotalFat;
    }
}
