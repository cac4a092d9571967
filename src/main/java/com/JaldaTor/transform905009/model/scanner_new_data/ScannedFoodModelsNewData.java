/*
 * Wraps the foods list parsed from a scanner response and converts its first entry into a
 * CommonItem, copying the name, brand, macros and serving fields.
 */
package com.JaldaTor.transform905009.model.scanner_new_data;

import android.text.TextUtils;

import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.model.Photo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScannedFoodModelsNewData {

    @SerializedName("foods")
    @Expose
    private List<Food> foods = null;

    public List<Food> getFoods() {
        return foods;
    }

    public void setFoods(List<Food> foods) {
        this.foods = foods;
    }

    /**
     * Reads only foods.get(0), so the list must be non-null and non-empty or the call throws.
     */
    public CommonItem getIxFoodObjFromScannedObj () {
        CommonItem ixFoodRealmObj = new CommonItem();
        // The cast requires the tag value to be a String or null.
        ixFoodRealmObj.setTagId((String) foods.get(0).getTagId());
        ixFoodRealmObj.setNix_item_id(foods.get(0).getNixItemId());
        ixFoodRealmObj.setFoodName(foods.get(0).getFoodName());
        ixFoodRealmObj.setTitle(foods.get(0).getFoodName());
        ixFoodRealmObj.setBrand_name(foods.get(0).getBrandName());
        // intValue drops the fraction, so 250.7 calories become 250, and a null nutrient value
        // throws here.
        ixFoodRealmObj.setCal(foods.get(0).getNfCalories().intValue());
        ixFoodRealmObj.setCarb(foods.get(0).getCarbs().intValue());
        ixFoodRealmObj.setPro(foods.get(0).getNfProtein().intValue());
        ixFoodRealmObj.setFat(foods.get(0).getNfTotalFat().intValue());
        ixFoodRealmObj.setServingQty(foods.get(0).getServingQty());
        ixFoodRealmObj.setServingUnit(foods.get(0).getServingUnit());
        // isBranded is set to true only when a brand id is present, and for a null or empty id the
        // setter is not called.
        if(!TextUtils.isEmpty(foods.get(0).getNixBrandId()))
            ixFoodRealmObj.setIsBranded(true);
        ixFoodRealmObj.setNutritionServingSize(foods.get(0).getServingUnit());

        //Setting new photo object
        Photo photo = new Photo();
        photo.setThumb("");
        ixFoodRealmObj.setPhoto(photo);
        return ixFoodRealmObj;
    }
}
