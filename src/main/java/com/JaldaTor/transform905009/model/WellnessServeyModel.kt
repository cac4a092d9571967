/*
 * Gson-mapped survey question with an id, note, question text, its options and an optional list of
 * chosen answers.
 */
package com.JaldaTor.transform905009.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WellnessServeyModel @JvmOverloads constructor(@SerializedName(value = "answer") @Expose val answer: ArrayList<Option>? = null,
                               @SerializedName(value = "id") @Expose val id: Int,
                               @SerializedName(value = "note") @Expose val note: String,
                               @SerializedName(value = "options") @Expose val options: ArrayList<Option>,
                               @SerializedName(value = "question") @Expose var question: String
)
