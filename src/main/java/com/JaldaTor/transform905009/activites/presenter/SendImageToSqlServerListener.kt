/*
 * Shows a short toast when a network request completes, then calls dismissDialog on the
 * mProgressDialog of the given CustomFoodPresenter. A reply whose status is exactly success shows
 * the server's message field. Any other status shows a fixed error text, and a request error shows
 * its error detail.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.widget.Toast

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.json.JSONObject

internal class SendImageToSqlServerListener(internal var activity: Activity, private var presenter: CustomFoodPresenter) : JSONObjectRequestListener {

    override fun onResponse(response: JSONObject) {
        // getString throws JSONException when status is absent, and then neither toast nor dismiss
        // runs.
        val status = response.getString("status")
        // contentEquals is an exact, case-sensitive match, so a status of Success goes to the else
        // branch.
        if (status.contentEquals("success")) {

            Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()

        } else {
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()
            presenter.mProgressDialog.dismissDialog()

        }

    }

    override fun onError(anError: ANError) {
        // errorDetail is the error text that the networking library attaches to the failed
        // request.
        Toast.makeText(activity, anError.errorDetail.toString(), Toast.LENGTH_SHORT).show()
        presenter.mProgressDialog.dismissDialog()

    }


}
