/*
 * Callbacks for a meals list: one delivers the meal models, and the other signals that the adapter
 * should refresh.
 */
package com.JaldaTor.transform905009.activites.interactor;

import com.JaldaTor.transform905009.model.MealsModels;

import java.util.List;

public interface MealsFragmentInterator {

    void notifyMealsAdapter();

    void getMeals(List<MealsModels> mealsModelsList);
}
