/*
 * Signals that a meal detail list changed or that its macros changed, with a reset flag.
 */
package com.JaldaTor.transform905009.activites.interactor;

public interface NutritionIxMealDetailInterator {

    void onListUpdate();

    void onMacrosUpdate(boolean isReset);
}
