/*
 * Callbacks for a shopping list: shopping models arrive through separate methods after a meal or
 * an aisle selection, and notifyData signals a refresh without data.
 */
package com.JaldaTor.transform905009.activites.interactor;

import com.JaldaTor.transform905009.model.ShoppingListModels;

import java.util.List;

public interface ShoppingFragmentInterator {

    void onMealSelected(List<ShoppingListModels> shoppingListModelsList);

    void onAisleSelected(List<ShoppingListModels> shoppingListModelsList);

    void notifyData();

}
