/*
 * Callbacks from a saved-day list: one opens an entry for editing with its data, name and id as
 * strings, and the other reports which entry was selected.
 */
package com.JaldaTor.transform905009.interfaces

import com.JaldaTor.transform905009.model.SaveDayMealModel

interface OnSelectedDayItem {
    fun onChooseItemToEdit(
        mealData: String,
    mealName: String,
    mealID: String)
    fun onSelectObject(saveDayMeal: List<SaveDayMealModel>, position: Int)
}
