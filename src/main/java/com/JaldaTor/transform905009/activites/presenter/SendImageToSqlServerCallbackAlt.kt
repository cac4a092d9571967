/*
 * Follows an image upload by asking the presenter to send the recipe. The string result is
 * ignored. The constructor flag alone chooses between the create endpoint with true and the check
 * endpoint with false.
 */
package com.JaldaTor.transform905009.activites.presenter

import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.app.AppLogger
import com.JaldaTor.transform905009.webservice.services.ResponseCallback2
import com.JaldaTor.transform905009.widgets.CustomProgressDialog

class SendImageToSqlServerCallbackAlt(
    private val isUpdateOrShare: Boolean,
    private val presenter: CustomRecipePresenter,
    private val createRecipeActivity: CreateRecipeActivity,
    private val mProgressDialog: CustomProgressDialog
) : ResponseCallback2<String> {
    override fun onResult(value: String) {
        // The return keeps the second call from also running. Exactly one createSendToSqlServer
        // call happens per result.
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
     * Upload progress goes to the debug log only.
     */
    override fun onProgress(progress: Int) {
        AppLogger.Logger.debug("Progress ", "- $progress")
    }

    /**
     * An upload error ends the flow: the dialog closes and the recipe is not sent.
     */
    override fun onError(message: String) {
        mProgressDialog.dismissDialog()
    }
}
