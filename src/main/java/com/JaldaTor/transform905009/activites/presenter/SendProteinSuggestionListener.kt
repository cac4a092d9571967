/*
 * Confirms a protein suggestion request to the user with a toast and closes the presenter's
 * progress dialog. A "success" status shows the returned message; any other status shows a fixed
 * text.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.widget.Toast
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class SendProteinSuggestionListener(
    private val activity: Activity,
    private val presenter: CustomRecipePresenter
) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject) {
        // Any status other than exactly "success", for example "fail", gives the generic text. A
        // missing status key throws before the dialog is dismissed.
        val status = response.getString("status")
        if (status.contentEquals("success")) {
            Toast.makeText(activity, response.getString("message"), 0).show()
            presenter.mProgressDialog.dismissDialog()
            return
        }
        Toast.makeText(activity, "Something went wrong", 0).show()
        presenter.mProgressDialog.dismissDialog()
    }

    /**
     * The error detail from the request is shown, then the dialog is dismissed.
     */
    override fun onError(anError: ANError) {
        Toast.makeText(activity, anError.errorDetail.toString(), 0).show()
        presenter.mProgressDialog.dismissDialog()
    }
}
