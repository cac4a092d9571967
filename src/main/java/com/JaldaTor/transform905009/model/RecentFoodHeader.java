/*
 * Groups recent food entries under one header string, with an opened flag and an int meal-type
 * code that default to false and 0.
 */
package com.JaldaTor.transform905009.model;

import java.util.ArrayList;
import java.util.List;

public class RecentFoodHeader {
    String header;
    boolean isOpened;
    int mealsType;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public List<RecentFoodItems> getRecentFoodItems() {
        return recentFoodItems;
    }

    public void setRecentFoodItems(List<RecentFoodItems> recentFoodItems) {
        this.recentFoodItems = recentFoodItems;
    }

    /**
     * Starts as an empty ArrayList, so the getter returns null only if null was passed to
     * setRecentFoodItems, which stores the given list reference as is.
     */
    List<RecentFoodItems> recentFoodItems=new ArrayList<>();

    public int getMealsType() {
        return mealsType;
    }

    public void setMealsType(int mealsType) {
        this.mealsType = mealsType;
    }
}
