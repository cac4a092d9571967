package com.JaldaTor.transform905009.stesps.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FitbitDateRangeRequest : Serializable {

    @SerializedName("FromDate")
    var FromDate = ""

    @SerializedName("ToDate")
    var ToDate = ""

    /**
     * Leaves both dates as empty strings for Gson or later assignment.
     */
    constructor()

    /**
     * If fromDate is empty, FromDate takes toDate, so the request covers the single day toDate.
     */
    constructor(fromDate: String, toDate: String) {
        FromDate = fromDate
        ToDate =toDate

        // Fall back to the end date when no start date is given
        if (TextUtils.isEmpty(fromDate)){
            FromDate=toDate
        }
    }
}
