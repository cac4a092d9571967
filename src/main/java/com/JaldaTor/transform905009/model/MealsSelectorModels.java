package com.JaldaTor.transform905009.model;

/**
 * One entry of the meals tab's meal-type menu: its header and whether it is the chosen one.
 */
public class MealsSelectorModels {
    private String header;
    private boolean isSelected;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
