/*
 * Reports the reply to a recipe request as a short toast and closes the presenter's progress
 * dialog. A status of "success" shows the server's own message; any other status shows a fixed
 * text.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.widget.Toast
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class SendImageToSqlServerDialogListener(
    private val activity: Activity,
    private val presenter: CustomRecipePresenter
) : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject) {
        // status, and on success message, must be present. getString throws a JSONException for a
        // missing key, and that happens before the dialog is dismissed.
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
     * The toast shows the network library's error detail.
     */
    override fun onError(anError: ANError) {
        Toast.makeText(activity, anError.errorDetail.toString(), 0).show()
        presenter.mProgressDialog.dismissDialog()
    }
}
