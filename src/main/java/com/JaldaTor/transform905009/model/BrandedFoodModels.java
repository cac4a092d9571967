package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import io.realm.RealmList;

/**
 * Reply of the Nutritionix item lookup (/v2/search/item?nix_item_id=...): the matching branded
 * foods under "foods"; the caller uses the first.
 */
public class BrandedFoodModels {
    @SerializedName("foods")
    private List<Foods> foods;

    public List<Foods> getFoods() {
        return foods;
    }

    public static class Foods {
        @SerializedName("food_name")
        private String food_name;
        @SerializedName("brand_name")
        private String brand_name;
        @SerializedName("serving_qty")
        private float serving_qty;
        @SerializedName("serving_unit")
        private String serving_unit;
        @SerializedName("serving_weight_grams")
        private float serving_weight_grams;
        @SerializedName("nf_calories")
        private double nf_calories;
        @SerializedName("nf_total_carbohydrate")
        private double nf_total_carbohydrate;
        @SerializedName("nf_protein")
        private double nf_protein;
        @SerializedName("nf_total_fat")
        private double nf_total_fat;
        @SerializedName("photo")
        private Photo photo;

        /**
         * Kept as the Realm list type, so the parsed entries can be stored on the item as they
         * are.
         */
        @SerializedName("full_nutrients")
        private RealmList<FullNutrientsItem> full_nutrients;

        public String getFood_name() {
            return food_name;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public float getServing_qty() {
            return serving_qty;
        }

        public String getServing_unit() {
            return serving_unit;
        }

        public float getServing_weight_grams() {
            return serving_weight_grams;
        }

        public double getNf_calories() {
            return nf_calories;
        }

        public double getNf_total_carbohydrate() {
            return nf_total_carbohydrate;
        }

        public double getNf_protein() {
            return nf_protein;
        }

        public double getNf_total_fat() {
            return nf_total_fat;
        }

        public Photo getPhoto() {
            return photo;
        }

        public RealmList<FullNutrientsItem> getFull_nutrients() {
            return full_nutrients;
        }
    }
}
