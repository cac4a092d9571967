/*
 * Builds a check_payment request from a PaymentDto by copying its udid, email and transaction id.
 * The udid is sent as tableudid and the transaction id as subscription_id.
 */
package com.JaldaTor.transform905009.model.dto.subscriptions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyPaymentDto {

    @Expose
    @SerializedName("action")
    private String mAction = "check_payment";
    @Expose
    @SerializedName("tableudid")
    private String mUdid;
    @Expose
    @SerializedName("email")
    private String mEmail;
    @Expose
    @SerializedName("subscription_id")
    private String mSubscriptionId;

    public VerifyPaymentDto(PaymentDto paymentDto) {

        mUdid = paymentDto.getUdid();
        mEmail = paymentDto.getEmail();
        mSubscriptionId = paymentDto.getTransectionId();
    }
}
