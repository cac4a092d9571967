/*
 * Five no-argument callbacks, one per nutrition option: saved days, saved meals, quick add,
 * transform menu, food library search.
 */
package com.JaldaTor.transform905009.interfaces;

public interface NutritionOptionsDialogListener {

    void onSavedDaysOptionClick();
     void onSavedMealsOptionClick();
     void onQuickAddOptionClick();
     void onTransformMenuOptionClick();
    void onSearchFoodLibraryOptionClick();
}
