/*
 * Shows a short toast when a network request finishes and then calls dismissDialog on the
 * presenter's mProgressDialog. A status of exactly success shows the server's message field. Other
 * statuses show a fixed error text, and a request failure shows its error detail.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.widget.Toast

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.json.JSONObject

internal class SendServingSuggestionToServerListener(private var activity: Activity, private var presenter: CustomFoodPresenter) : JSONObjectRequestListener {

    override fun onResponse(response: JSONObject) {
        // getString throws when status is missing, and then the dialog is not dismissed.
        val status = response.getString("status")
        // The whole string must equal success, with matching case, for the first branch to run.
        if (status.contentEquals("success")) {

            Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()
        } else {

            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()
        }
    }

    override fun onError(anError: ANError) {

        // errorDetail is the failure description reported by the networking library.
        Toast.makeText(activity, anError.errorDetail.toString(), Toast.LENGTH_SHORT).show()

        presenter.mProgressDialog.dismissDialog()
    }

}
