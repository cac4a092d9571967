/*
 * Gson fills these two fields from the reply's "status" and "data" keys. data is kept as an
 * untyped JsonElement, and a missing key leaves status at 0 and data null.
 */
package com.JaldaTor.transform905009.stesps.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Fitbit steps-by-date-range call: status 1 (Constants.SUCCESS) when the steps were
 * fetched, and the Fitbit reply under "data" (an object with "activities-steps"); its text is
 * parsed again as FitBitToFromResponse.
 */
public class ResponseDto {
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public JsonElement getData() {
        return data;
    }
}
