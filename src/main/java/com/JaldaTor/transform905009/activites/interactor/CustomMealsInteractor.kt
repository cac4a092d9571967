/*
 * Callbacks for view setup, click wiring, errors, and readiness of data and of the original and
 * updated meal lists.
 */
package com.JaldaTor.transform905009.activites.interactor

interface CustomMealsInteractor {

    fun setUpView()
    fun allClickEvents()
    fun onError(errorMessage: String)
    fun onDataReady()
    fun onMealListReady()
    fun onUpdatedMealListReday()
}
