/*
 * Shows a short toast once a network request completes and then calls dismissDialog on the
 * presenter's mProgressDialog. A status of exactly success shows the reply's message field. Other
 * statuses show a fixed error text, and request failures show the error detail.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.widget.Toast

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.json.JSONObject

internal class SendMacroNutritionSuggestionToServerListener(private var activity: Activity, private var presenter: CustomFoodPresenter) : JSONObjectRequestListener {

    override fun onResponse(response: JSONObject) {
        // A reply without a status key makes getString throw, and that skips the dismiss call.
        val status = response.getString("status")
        // The match is exact and case-sensitive, so any other status text takes the else branch.
        if (status.contentEquals("success")) {

            Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()
        } else {

            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()
        }
    }

    override fun onError(anError: ANError) {

        // errorDetail holds the failure text reported by the networking library.
        Toast.makeText(activity, anError.errorDetail.toString(), Toast.LENGTH_SHORT).show()

        presenter.mProgressDialog.dismissDialog()
    }

}
