package com.JaldaTor.transform905009.model;

/**
 * One food category chip of the custom food form: its name and whether it is picked.
 */
public class FoodCatgoryModel {
    private String foodName;
    private boolean isSelected;

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
