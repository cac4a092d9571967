package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Internal holder for generic server response.
 */
public class ResponseHolderNotificationApi<T> {

    /**
     * Gson accepts the payload under "value", "items", "result" or "data" but writes it back as
     * "value".
     */
    @Expose
    @SerializedName(value = "value", alternate = {"items", "result", "data"})
    private T mValue;
    /**
     * The default text remains when the response has no "message". The two-argument constructor
     * replaces it even with null.
     */
    @Expose
    @SerializedName("message")
    private String mMessage = "Something went wrong";
    @Expose
    @SerializedName("status")
    private String mStatus;

    private final String HTTP_OK = "OK";
    private final String HTTP_SUCCESS = "success";

    /**
     * Constructor.
     */
    public ResponseHolderNotificationApi() {
    }

    /**
     * Constructor.
     *
     * @param isExecuted Execution state.
     * @param message    Message.
     */
    public ResponseHolderNotificationApi(boolean isExecuted, String message) {
        mMessage = message;
        setStatus(isExecuted);
    }

    public void setStatus(boolean status) {
        // A false status stores "" rather than null; isExecuted() treats both as failure.
        mStatus = status ? HTTP_OK : "";
    }

    /**
     * Gets status flag.
     *
     * @return Status flag.
     */
    public boolean isExecuted() {
        // Success only for "OK" or "success" in any letter case. A null, empty or other status
        // returns false.
        return mStatus != null && !mStatus.isEmpty() && (mStatus.equalsIgnoreCase(HTTP_OK) || mStatus.equalsIgnoreCase(HTTP_SUCCESS));
    }

    /**
     * Gets message.
     *
     * @return Message.
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * Gets server value.
     *
     * @return Server value.
     */
    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        mValue = value;
    }
}
