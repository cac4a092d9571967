/*
 * Payload built in one call through the all-field constructor and serialized by Gson under the
 * snake-case keys, with the user id sent under "udid". Only the user id has a getter, which is
 * what matching against the existing corporate users needs.
 */
package com.JaldaTor.transform905009.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user counted as an employee of a subscribed company: looked up by udid (the user id) among
 * the corporate users, and sent to the tags service when not yet there.
 */
public class CorporateUser {
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("udid")
    private String userId;
    @Expose
    @SerializedName("corporate_id")
    private String corporateId;
    @Expose
    @SerializedName("full_name")
    private String fullName;
    @Expose
    @SerializedName("device_token")
    private String deviceToken;

    /**
     * No argument is checked; a null is stored as null, and Gson with default settings leaves null
     * fields out of the JSON.
     */
    public CorporateUser(String email, String userId, String corporateId, String fullName, String deviceToken) {
        this.email = email;
        this.userId = userId;
        this.corporateId = corporateId;
        this.fullName = fullName;
        this.deviceToken = deviceToken;
    }

    public String getUserId() {
        return userId;
    }
}
