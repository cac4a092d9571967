/*
 * Holds one recipe category string, which starts empty rather than null.
 */
package com.JaldaTor.transform905009.model;

public class SelectedCategoryModel {
    String recipe_category="";

    public String getRecipe_category() {
        return recipe_category;
    }

    public void setRecipe_category(String recipe_category) {
        this.recipe_category = recipe_category;
    }
}
