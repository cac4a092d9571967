/*
 * Shows a toast with the request outcome and then dismisses the mProgressDialog of the given
 * presenter. The message field is shown only when the status is exactly success. Any other status
 * shows a fixed error text, and a request failure shows its error detail.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.app.Activity
import android.widget.Toast

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.json.JSONObject

internal class SendMacroSuggestionToServerListener(private var activity: Activity, private var presenter: CustomFoodPresenter) : JSONObjectRequestListener {

    override fun onResponse(response: JSONObject) {
        // If status is missing, getString throws and the dialog is left open.
        val status = response.getString("status")
        // Only the exact lowercase text success counts as success here.
        if (status.contentEquals("success")) {

            Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()
        } else {

            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show()

            presenter.mProgressDialog.dismissDialog()
        }
    }

    override fun onError(anError: ANError) {

        // errorDetail is the failure description that the networking library supplies.
        Toast.makeText(activity, anError.errorDetail.toString(), Toast.LENGTH_SHORT).show()

        presenter.mProgressDialog.dismissDialog()
    }

}
