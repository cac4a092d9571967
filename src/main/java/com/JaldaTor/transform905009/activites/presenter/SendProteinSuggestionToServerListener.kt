/*
 * Shows a toast for a completed network request and then dismisses the mProgressDialog held by the
 * given CustomFoodPresenter. A status of exactly success displays the reply's message field. Any
 * other status displays a fixed error text, and a request error displays its error detail.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.widget.Toast

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.json.JSONObject

internal class SendProteinSuggestionToServerListener(private var activity: Activity, private var presenter: CustomFoodPresenter) : JSONObjectRequestListener {

    override fun onResponse(response: JSONObject) {
        // If the reply has no status, getString throws and neither branch below runs.
        val status = response.getString("status")
        // Success needs an exact, case-sensitive match; any other text falls to the else branch.
        if (status.contentEquals("success")) {

            Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()

        } else {

            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()
        }
    }

    override fun onError(anError: ANError) {

        // errorDetail is the failure text that the networking library provides.
        Toast.makeText(activity, anError.errorDetail.toString(), Toast.LENGTH_SHORT).show()

        presenter.mProgressDialog.dismissDialog()
    }

}
