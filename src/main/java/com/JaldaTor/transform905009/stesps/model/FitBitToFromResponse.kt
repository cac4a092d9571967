/*
 * Gson response model whose "activities-steps" array maps to a list of dated step values.
 */
package com.JaldaTor.transform905009.stesps.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FitBitToFromResponse : Serializable {
    @SerializedName("activities-steps"
    )
    var StepByDateRange: List<StepByDateRange>? = null

}
