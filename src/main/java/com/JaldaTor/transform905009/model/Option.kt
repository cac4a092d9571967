/*
 * Immutable id and value pair that Gson fills from the JSON fields "id" and "value".
 */
package com.JaldaTor.transform905009.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Option(@SerializedName(value = "id") @Expose val id : Int,
                   @SerializedName(value = "value") @Expose val value: String
)
