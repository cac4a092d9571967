/*
 * Shows the server's answer to a preparation suggestion as a toast and closes the presenter's
 * progress dialog. It shows the server message on "success" and a fixed text for any other status.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.widget.Toast
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class SendPreprationSuggestionListener(
    private val activity: Activity,
    private val presenter: CustomRecipePresenter
) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject) {
        // The match is exact, so "Success" or "ok" takes the fallback branch. getString throws if
        // status or message is missing.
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
     * On a network failure, the error detail is shown and the dialog closes.
     */
    override fun onError(anError: ANError) {
        Toast.makeText(activity, anError.errorDetail.toString(), 0).show()
        presenter.mProgressDialog.dismissDialog()
    }
}
