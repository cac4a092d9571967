package com.JaldaTor.transform905009.model;

import java.util.List;

/**
 * One section of the fast-food detail screen: a header, its tag ("meal" or "beverage"), the
 * items listed under it and optional notes.
 */
public class FastFoodDetailListModels {
    private String header;
    private String tag;
    private String notes;
    private List<String> beverages;
    private List<FastFoodDetailJsonModel.MealIng> listMealsIng;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setBeverages(List<String> beverages) {
        this.beverages = beverages;
    }

    public List<FastFoodDetailJsonModel.MealIng> getListMealsIng() {
        return listMealsIng;
    }

    public void setListMealsIng(List<FastFoodDetailJsonModel.MealIng> listMealsIng) {
        this.listMealsIng = listMealsIng;
    }
}
