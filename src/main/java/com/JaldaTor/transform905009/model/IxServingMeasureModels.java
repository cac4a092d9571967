/*
 * Models a food lookup response: a list under "foods", where each food has a photo with a
 * high-resolution link, a serving weight in grams, alternative measures and full nutrient entries
 * (FullNutrientsItem). Each AltMeasures gives a measure name, a sequence, a quantity and the
 * weight for that measure. Each also carries an isSelected flag with no serialized name, which
 * starts false. servingQty and servingMeasure have no accessors and no serialized names.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IxServingMeasureModels {
    /**
     * Reachable only from code in this package, since these fields are package-private and have no
     * getters or setters.
     */
    String servingQty, servingMeasure;
    @SerializedName("foods")
    List<Foods> foods;

    public List<IxServingMeasureModels.Foods> getFoods() {
        return foods;
    }

    public void setFoods(List<IxServingMeasureModels.Foods> foods) {
        this.foods = foods;
    }

    /**
     * These are non-static inner classes, so constructing one with new needs an enclosing
     * IxServingMeasureModels instance.
     */
    public class AltMeasures {
        @SerializedName("serving_weight")
        float serving_weight;
        @SerializedName("measure")
        String measure;
        @SerializedName("seq")
        float seq;
        @SerializedName("qty")
        float qty;

        /**
         * Starts false, and setSelected is its only setter.
         */
        boolean isSelected;

        public String getMeasure() {
            return measure;
        }

        public void setMeasure(String measure) {
            this.measure = measure;
        }

        public float getSeq() {
            return seq;
        }

        public void setSeq(float seq) {
            this.seq = seq;
        }

        public float getQty() {
            return qty;
        }

        public void setQty(float qty) {
            this.qty = qty;
        }

        public float getServing_weight() {
            return serving_weight;
        }

        public void setServing_weight(float serving_weight) {
            this.serving_weight = serving_weight;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }


        /**
         * Returns only the measure text, so anything that displays this object through toString
         * shows the measure name, e.g. "cup".
         */
        @Override
        public String toString() {
            return measure;
        }
    }

    public class Photo {
        @SerializedName("highres")
        String highres;

        public String getHighres() {
            return highres;
        }

        public void setHighres(String highres) {
            this.highres = highres;
        }
    }

    public class Foods {
        @SerializedName("photo")
        Photo photo;
        /**
         * Serving weight in grams for the food as a whole, separate from each alternative
         * measure's own serving_weight and qty.
         */
        @SerializedName("serving_weight_grams")
        float serving_weight_grams;

        @SerializedName("alt_measures")
        List<AltMeasures> alt_measures;

        @SerializedName("full_nutrients")
        List<FullNutrientsItem> full_nutrients;

        public List<AltMeasures> getAlt_measures() {
            return alt_measures;
        }

        public void setAlt_measures(List<AltMeasures> alt_measures) {
            this.alt_measures = alt_measures;
        }

        public float getServing_weight_grams() {
            return serving_weight_grams;
        }

        public void setServing_weight_grams(float serving_weight_grams) {
            this.serving_weight_grams = serving_weight_grams;
        }

        public List<FullNutrientsItem> getFull_nutrients() {
            return full_nutrients;
        }

        public void setFull_nutrients(List<FullNutrientsItem> full_nutrients) {
            this.full_nutrients = full_nutrients;
        }

        public Photo getPhoto() {
            return photo;
        }

        public void setPhoto(Photo photo) {
            this.photo = photo;
        }
    }
}
