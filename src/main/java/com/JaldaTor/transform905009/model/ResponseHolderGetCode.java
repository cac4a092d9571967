package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Internal holder for generic server response.
 */
public class ResponseHolderGetCode<T> {

    /**
     * Gson accepts the payload under "value", "items" or "result" but writes it back as "value".
     */
    @Expose
    @SerializedName(value = "value", alternate = {"items", "result"})
    private T mValue;
    /**
     * The default text remains when the response has no "message". The three-argument constructor
     * replaces it even with null.
     */
    @Expose
    @SerializedName("message")
    private String mMessage = "Something went wrong";
    @Expose
    @SerializedName("status")
    private String mStatus;
    @Expose
    @SerializedName("code")
    private String mCode;

    private final String HTTP_OK = "OK";
    private final String HTTP_SUCCESS = "success";

    /**
     * Constructor.
     */
    public ResponseHolderGetCode() {
    }

    /**
     * Constructor.
     *
     * @param isExecuted Execution state.
     * @param message    Message.
     * @param code       Code.
     */
    public ResponseHolderGetCode(boolean isExecuted, String message, String code) {
        mMessage = message;
        mCode = code;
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
        // Success only for "OK" or "success" in any letter case, such as "ok" or "SUCCESS". A
        // null, empty or other status, such as "error", returns false.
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

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }
}
