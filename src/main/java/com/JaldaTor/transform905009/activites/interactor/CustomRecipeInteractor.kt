/*
 * Callbacks for view setup, click and text-watcher wiring, errors, and readiness of data, recipe
 * ingredients and updated data.
 */
package com.JaldaTor.transform905009.activites.interactor

interface CustomRecipeInteractor {

    fun setUpView()
    fun allClickEvents()
    fun onError(errorMessage: String)
    fun onDataReady()
    fun allTextWatcher()
    fun onRecipeIngredientsReady()
    fun onUpdatedDataReday()
}
