/*
 * Serializable ingredient mapped by Gson from unit, notes, usda_tag, name and attr_id, all held as
 * strings with plain accessors. toString labels the values with the JSON key spellings.
 */
package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NutritionXIngredient implements Serializable {

    @SerializedName("unit")
    private String unit;

    @SerializedName("notes")
    private String notes;

    @SerializedName("usda_tag")
    private String usdaTag;

    @SerializedName("name")
    private String name;
    @SerializedName("attr_id")
    private String attrId;


    /**
     * Fields start null until Gson or the setters fill them.
     */
    public NutritionXIngredient() {
    }

    public void setUnit(final String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    public void setUsdaTag(final String usdaTag) {
        this.usdaTag = usdaTag;
    }

    public String getUsdaTag() {
        return usdaTag;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAttrId(final String attrId) {
        this.attrId = attrId;
    }

    public String getAttrId() {
        return attrId;
    }

    @Override
    public String toString() {
        return "NutritionXIngredient{" +
                "unit = '" + unit + '\'' +
                ",notes = '" + notes + '\'' +
                ",usda_tag = '" + usdaTag + '\'' +
                ",name = '" + name + '\'' +
                ",attr_id = '" + attrId + '\'' +
                '}';
    }
}
