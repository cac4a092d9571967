/*
 * Handles the reply to a credentials request. It decodes the secret, access and bucket fields with
 * Utility.decodeValues and stores them in preferences under KEY_SECRATE, KEY_ACCESS and BKT_NAME,
 * using the recipe activity as context.
 */
package com.JaldaTor.transform905009.activites.presenter

import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.interfaces.GetApiRespoceAWS
import com.JaldaTor.transform905009.preferences.PreferenceConnector
import com.JaldaTor.transform905009.utils.Utility
import org.json.JSONObject

internal class SendImageToServerListener(private val createRecipeActivity: CreateRecipeActivity) :
    GetApiRespoceAWS {
    override fun onSuccessApiCall(response: String) {
        try {
            // getString throws when a key is absent. Because every read happens before the first
            // write, the three keys are either all updated or all left as they were.
            val jsonObj = JSONObject(response)
            val sec_Key = Utility.decodeValues(jsonObj.getString("sec_Key"))
            val acc_Key = Utility.decodeValues(jsonObj.getString("acc_Key"))
            val bkt_name = Utility.decodeValues(jsonObj.getString("bkt_Name"))
            PreferenceConnector.writeString("KEY_SECRATE", sec_Key, createRecipeActivity)
            PreferenceConnector.writeString("KEY_ACCESS", acc_Key, createRecipeActivity)
            PreferenceConnector.writeString("BKT_NAME", bkt_name, createRecipeActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing is written when the call fails, and the old preference values stay.
     */
    override fun onApiCallFaild(message: String) {}
}
