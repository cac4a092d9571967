/*
 * Writes each JSON response or network error to the log under the tags onResponse and onError, and
 * changes no UI or state.
 */
package com.JaldaTor.transform905009.activites.presenter

import android.util.Log

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.json.JSONObject

internal class LikeOrUnLikeApiListener : JSONObjectRequestListener {
    override fun onResponse(response: JSONObject) {
        // Adding the value to an empty string turns it into text for the log call.
        Log.e("onResponse", "" + response)
    }

    override fun onError(anError: ANError) {
        Log.e("onError", "" + anError)

    }

}
