/*
 * Runs after an image upload and chooses which recipe request the presenter sends next. The
 * uploaded result string is not used. Only the isUpdateOrShare flag picks the endpoint and the
 * boolean that are passed to createSendToSqlServer.
 */
package com.JaldaTor.transform905009.activites.presenter

import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.app.AppLogger
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2
import com.JaldaTor.transform905009.widgets.CustomProgressDialog

class SendImageToSqlServerCallback(
    private val isUpdateOrShare: Boolean,
    private val presenter: CustomRecipePresenter,
    private val createRecipeActivity: CreateRecipeActivity,
    private val mProgressDialog: CustomProgressDialog
) : ResponseCallback2<String> {
    override fun onResult(value: String) {
        // The flag is fixed at construction, so a given instance always takes the same branch.
        // True means the create endpoint with true; false means the check endpoint with false.
        if (isUpdateOrShare) {
            presenter.createSendToSqlServer(
                createRecipeActivity,
                mProgressDialog,
                "https://api.recipes.example/create_recipe",
                true
            )
            return
        }
        presenter.createSendToSqlServer(
            createRecipeActivity,
            mProgressDialog,
            "https://api.recipes.example/create_recipeCheck",
            false
        )
    }

    /**
     * Progress values are only logged; no UI is updated from them.
     */
    override fun onProgress(progress: Int) {
        AppLogger.Logger.debug("Progress ", "- $progress")
    }

    /**
     * When the upload fails, the dialog closes and no recipe request follows.
     */
    override fun onError(message: String) {
        mProgressDialog.dismissDialog()
    }
}
