/*
 * Generic server reply: Gson fills status, message and a payload of type T, and isExecuted judges
 * success from the status text; the constructors build replies locally, such as a failure with its
 * own message.
 */
package com.JaldaTor.transform905009.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseHolder<T> {
    @SerializedName("status")
    @Expose
    private String mStatus;
    @SerializedName("message")
    @Expose
    private String mMessage;
    /**
     * The payload is read from "value", or from "items" or "result" when the reply uses those
     * names.
     */
    @SerializedName(value = "value", alternate = {"items","result"})
    @Expose
    private T mValue;

    private final String HTTP_OK = "OK";
    private final String HTTP_SUCCESS = "success";

    public ResponseHolder() {
        mMessage = "Something went wrong";
    }

    public ResponseHolder(boolean isSuccess, String message) {
        mMessage = message;
        setStatus(isSuccess);
    }

    public void setStatus(boolean status) {
        // False stores an empty status, which isExecuted reports as failure.
        mStatus = status ? HTTP_OK : "";
    }

    public boolean isExecuted() {
        // Case-insensitive, so "ok" and "SUCCESS" both pass; null, empty or any other text fails.
        return mStatus != null && !mStatus.isEmpty() && (mStatus.equalsIgnoreCase(HTTP_OK) || mStatus.equalsIgnoreCase(HTTP_SUCCESS));
    }

    public String getMessage() {
        return mMessage;
    }

    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        mValue = value;
    }
}
