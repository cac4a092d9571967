/*
 * Mutable chip state with no equals override, so lists compare chips by reference. The flag stays
 * false until setSelected is called.
 */
package com.JaldaTor.transform905009.model;

/**
 * One recipe category chip: the category name and whether it is picked.
 */
public class SelectedModel {
    private String recipeCategory;
    private boolean isSelected;

    public String getRecipeCategory() {
        return recipeCategory;
    }

    public void setRecipeCategory(String recipeCategory) {
        this.recipeCategory = recipeCategory;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
