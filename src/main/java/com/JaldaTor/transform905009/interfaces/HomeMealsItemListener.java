/*
 * Callbacks for meal actions. They cover opening meal details from a link and a model, or from
 * planner data with a meal type index, and marking a meal with a completed value. They also cover
 * selecting a meal with its indices, calories, ingredients JSONArray and two Rect bounds,
 * suggesting a single meal (whose year_idx is a Date), and deleting a meal by day index, year
 * index and calories.
 */
package com.JaldaTor.transform905009.interfaces;

import android.graphics.Rect;

import com.JaldaTor.transform905009.model.MealsModels;
import com.JaldaTor.transform905009.model.PlannerDayMealData;
import com.JaldaTor.transform905009.model.PlannerMealData;

import java.util.Date;

import org.json.JSONArray;

public interface HomeMealsItemListener {

    void onClickMealsDetail(String mealsUrlLink, MealsModels mealsModels, boolean update);

    void onClickIxMealDetail(PlannerDayMealData itemModel, int year_idx, String mealUrl, int mealTypIx, String mealsUrlLink, String mealType, boolean update);

    void onClickMeakMealAsRead(String mealsUrlLink, int completed, int year_idx);

    void onClickSelectMeal(int day_idx, int meal_ix, int year_idx, String mealTypepId, int calories, String mealTypeName, boolean ifMealSelected, PlannerMealData plannerMealData,
                           JSONArray jsonArrayIngredient, String permissionString, boolean isSameDay, Date currentDateForSelection, Rect from, Rect transformTo, boolean isRotateMenu);

    void suggestSingleMeal(String mealType, String calory, int energy_unit, int day_ix, Date year_idx, JSONArray ingredients);

    void deleteMeal(int day_ix, int year_idx, int calorie);

}
