/*
 * Callbacks for an error message, a boolean data result, food creation and ingredients readiness.
 */
package com.JaldaTor.transform905009.activites.interactor

interface CustomFoodInteractor {

    fun onError(errorMessage: String)
    fun onDataReady(dataModel:Boolean)
    fun onFoodCreated()
    fun onFoodIngredientsReady()
}
