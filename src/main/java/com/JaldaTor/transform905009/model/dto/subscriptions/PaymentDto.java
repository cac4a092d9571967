/*
 * Reads a payment status. It has no setters or constructor, so deserialization fills its fields. A
 * paid value of 1 means paid and 2 means check with the server; any other value makes both checks
 * false.
 */
package com.JaldaTor.transform905009.model.dto.subscriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentDto {
    @Expose
    @SerializedName("paid")
    private int mPaid;
    @Expose
    @SerializedName("udid")
    private String mUdid;
    @Expose
    @SerializedName("user_email")
    private String mEmail;
    @Expose
    @SerializedName("transaction_id")
    private String TransectionId;

    public boolean isPaid() {
        return mPaid == 1;
    }

    public boolean isCheckWithServer() {
        return mPaid == 2;
    }

    public String getUdid() {
        return mUdid;
    }

    public String getTransectionId() {
        return TransectionId;
    }

    public String getEmail() {
        return mEmail;
    }

}
