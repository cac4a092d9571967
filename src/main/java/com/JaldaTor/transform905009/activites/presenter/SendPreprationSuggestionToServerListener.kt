/*
 * Reports the outcome of a network request in a short toast, then calls dismissDialog on the
 * presenter's mProgressDialog. An exact success status shows the server's message. Any other
 * status shows a fixed error text, and a request error shows its error detail.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.widget.Toast

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.json.JSONObject

internal class SendPreprationSuggestionToServerListener(private var activity: Activity, private var presenter: CustomFoodPresenter) : JSONObjectRequestListener {

    override fun onResponse(response: JSONObject) {
        // getString throws on a missing status key, so this method then ends before the dismiss
        // call.
        val status = response.getString("status")
        // The comparison is case-sensitive and covers the whole string.
        if (status.contentEquals("success")) {

            Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()
        } else {

            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()
        }
    }

    override fun onError(anError: ANError) {

        // errorDetail carries the failure text from the networking library.
        Toast.makeText(activity, anError.errorDetail.toString(), Toast.LENGTH_SHORT).show()

        presenter.mProgressDialog.dismissDialog()
    }

}
