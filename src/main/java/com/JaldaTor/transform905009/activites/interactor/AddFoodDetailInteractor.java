/*
 * Callback contract that delivers food-detail results: an ingredient list, an image name, a signal
 * that alternative measures changed, and calorie, carb, fat and protein values as strings.
 */
package com.JaldaTor.transform905009.activites.interactor;

import com.JaldaTor.transform905009.model.NutritionXMealIngredients;

import java.util.List;

public interface AddFoodDetailInteractor {

    void getIngredientsList(List<NutritionXMealIngredients> data);

    void onAltMeasuresUpdated();

    void onLoadFoodImage(String imageName);

    void getCalsValue(String calsVal);

    void getCarbsValue(String carbsVal);

    void getFatsValue(String fatsValue);

    void getProtiensValue(String protiensValue);

}
