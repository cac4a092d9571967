/*
 * Represents one shopping list section: a header, an id, a week-day-meal key, a selected tag, and
 * meal details held either as a MealsModels object or as a NutritionIx detail string. The
 * isNutritionIx flag is stored next to these details, and the section holds a list of inner rows
 * for its ingredients. Each row pairs a name and a selected flag with an IngredientsItem.
 */
package com.JaldaTor.transform905009.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingListModels implements Serializable {
    String header;
    String id;
    String weekDayMeal;
    String tagSelected;
    public String getNutritionIxMealDetail() {
        return nutritionIxMealDetail;
    }

    public void setNutritionIxMealDetail(String nutritionIxMealDetail) {
        this.nutritionIxMealDetail = nutritionIxMealDetail;
    }

    String nutritionIxMealDetail;

    public String getWeekDayMeal() {
        return weekDayMeal;
    }

    public void setWeekDayMeal(String weekDayMeal) {
        this.weekDayMeal = weekDayMeal;
    }

    /**
     * Defaults to false; the setter does not clear or check mealDetail or nutritionIxMealDetail.
     */
    boolean isNutritionIx;

    public boolean isNutritionIx() {
        return isNutritionIx;
    }

    public void setNutritionIx(boolean nutritionIx) {
        isNutritionIx = nutritionIx;
    }

    MealsModels mealDetail;

    public String getTagSelected() {
        return tagSelected;
    }

    public void setTagSelected(String tagSelected) {
        this.tagSelected = tagSelected;
    }

    public MealsModels getMealDetail() {
        return mealDetail;
    }

    public void setMealDetail(MealsModels mealDetail) {
        this.mealDetail = mealDetail;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getId() {
        return id;
    }

    public void setId(String _id) {
        this.id = _id;
    }

    /**
     * Starts as an empty list; setListMealIng stores the given list reference as is, so null is
     * accepted.
     */
    List<ShoppingInnerListModels>listMealIng=new ArrayList<>();

    public List<ShoppingInnerListModels> getListMealIng() {
        return listMealIng;
    }

    public void setListMealIng(List<ShoppingInnerListModels> listMealIng) {
        this.listMealIng = listMealIng;
    }

    /**
     * Non-static inner class, so each row holds a hidden reference to its enclosing
     * ShoppingListModels and must be created as outer.new ShoppingInnerListModels(). Serializing a
     * row therefore also serializes the outer section.
     */
    public class ShoppingInnerListModels implements Serializable{
        String name;
        /**
         * Defaults to false and does not change the row's other fields.
         */
        boolean isSelected;

        /**
         * If this is set to an object whose class is not Serializable, serializing the row throws
         * NotSerializableException.
         */
        IngredientsItem ingredientsItem;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public IngredientsItem getIngredientsItem() {
            return ingredientsItem;
        }

        public void setIngredientsItem(IngredientsItem ingredientsItem) {
            this.ingredientsItem = ingredientsItem;
        }

    }
}
