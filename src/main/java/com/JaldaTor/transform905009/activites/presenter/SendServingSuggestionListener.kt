/*
 * Reports the result of a serving suggestion request as a toast and closes the presenter's shared
 * progress dialog. The server message is shown on "success", and a fixed text is shown otherwise.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.widget.Toast
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class SendServingSuggestionListener(
    private val activity: Activity,
    private val presenter: CustomRecipePresenter
) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject) {
        // The comparison is exact and case-sensitive. getString throws on a missing status or
        // message before the dialog closes.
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
     * Request failures show the error detail and close the dialog.
     */
    override fun onError(anError: ANError) {
        Toast.makeText(activity, anError.errorDetail.toString(), 0).show()
        presenter.mProgressDialog.dismissDialog()
    }
}
