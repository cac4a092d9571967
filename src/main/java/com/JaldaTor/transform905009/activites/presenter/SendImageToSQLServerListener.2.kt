/*
 * Takes the reply to a storage-credentials request and decodes its sec_Key, acc_Key and bkt_Name
 * fields with Utility.decodeValues. It then writes them to preferences under KEY_SECRATE,
 * KEY_ACCESS and BKT_NAME, with the activity as context.
 */
package com.JaldaTor.transform905009.activites.presenter

import com.JaldaTor.transform905009.activites.CreateRecipeActivity
import com.JaldaTor.transform905009.interfaces.GetApiRespoceAWS
import com.JaldaTor.transform905009.preferences.PreferenceConnector
import com.JaldaTor.transform905009.utils.Utility
import org.json.JSONObject

internal class SendImageToSQLServerListener(private val createRecipeActivity: CreateRecipeActivity) :
    GetApiRespoceAWS {
    override fun onSuccessApiCall(response: String) {
        try {
            // All three fields are read and decoded before any write. A missing field or a failed
            // decode therefore leaves all three stored values unchanged.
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
     * A failed call writes nothing, so any values saved before are kept.
     */
    override fun onApiCallFaild(message: String) {}
}
