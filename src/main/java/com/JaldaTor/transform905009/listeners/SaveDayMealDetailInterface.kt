/*
 * Callbacks that a saved-day detail view raises toward its host. One refreshes an update button's
 * visibility from the current meal list, and others report clicks on single-item or multi-item
 * meal rows and add, delete and description actions keyed by row position. The click and delete
 * hooks pass the list they act on along with the position, and the multi-item row list may be
 * null.
 */
package com.JaldaTor.transform905009.listeners

import com.JaldaTor.transform905009.model.MultipleMealModels
import com.JaldaTor.transform905009.model.SavedDayMealRecipe

interface SaveDayMealDetailInterface {

    fun onUpdateMealButtonVisibility(savedDayMealRecipeList: ArrayList<SavedDayMealRecipe>)

    fun onSaveDaySingleItemClick(
        lastClickPosition: Int,
        list: ArrayList<SavedDayMealRecipe>
    )
    fun onSaveDayMultipleItemClick(lastClickPosition: Int,
                                   list: List<MultipleMealModels>?,
                                   mealList: ArrayList<SavedDayMealRecipe>)
    fun onSaveDayDetailAddNewItems(position: Int)
    fun onSaveDayDetailItemDelete(pos: Int, mealList: ArrayList<SavedDayMealRecipe>)
    fun onSaveDayDetailItemDescription(position: Int)
}
