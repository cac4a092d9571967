/*
 * Wraps one recent food entry that can hold a CommonItem, a search result, a recipe model and
 * custom food, plus two flags and a date. compareTo orders entries by date from newest to oldest,
 * so sorting a list of these puts the latest entry first.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.database.realmobjectmodels.CommonItem;
import com.JaldaTor.transform905009.database.realmobjectmodels.CustomFoods;
import com.JaldaTor.transform905009.model.searchresultcommunitymodel.SearchResponceCommonModel;

import java.util.Date;

public class RecentFoodItems implements Comparable<RecentFoodItems> {
    Date date;
    /**
     * Defaults to -1 rather than 0, so an entry whose meal type was never set differs from one set
     * to 0.
     */
    int mealType=-1;
    CommonItem commonItem;
    SearchResponceCommonModel searchResponceCommonModel;
    AddRecipeModel addRecipeModel;

    /**
     * Both flags start false and have separate setters, so nothing here stops both from being true
     * at once.
     */
    boolean isCustom=false,isRecipe=false;

    public Date getDate() {
        return date;
    }


    public void setDate(Date date) {
        this.date = date;
    }

    public int getMealType() {
        return mealType;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public SearchResponceCommonModel getSearchResponceCommonModel() {
        return searchResponceCommonModel;
    }

    public void setSearchResponceCommonModel(SearchResponceCommonModel searchResponceCommonModel) {
        this.searchResponceCommonModel = searchResponceCommonModel;
    }

    public AddRecipeModel getAddRecipeModel() {
        return addRecipeModel;
    }

    public void setAddRecipeModel(AddRecipeModel addRecipeModel) {
        this.addRecipeModel = addRecipeModel;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public boolean isRecipe() {
        return isRecipe;
    }

    public void setRecipe(boolean recipe) {
        isRecipe = recipe;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    CustomFoods customFoods;

    public CustomFoods getCustomFoods() {
        return customFoods;
    }

    public void setCustomFoods(CustomFoods customFoods) {
        this.customFoods = customFoods;
    }

    public CommonItem getCommonItem() {
        return commonItem;
    }

    public void setCommonItem(CommonItem commonItem) {
        this.commonItem = commonItem;
    }

    @Override
    public int compareTo(RecentFoodItems recentFoodItems) {
        return recentFoodItems.getDate().compareTo(getDate());
    }
}
