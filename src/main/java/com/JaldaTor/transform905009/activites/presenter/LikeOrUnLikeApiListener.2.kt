/*
 * Receives the result of a like or unlike request and ignores it. Both the success and the error
 * callbacks are empty.
 */
package com.JaldaTor.transform905009.activites.presenter

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class LikeOrUnLikeApiListener : JSONObjectRequestListener {


    override fun onResponse(response: JSONObject) {

    }

    override fun onError(anError: ANError) {
    }
}
