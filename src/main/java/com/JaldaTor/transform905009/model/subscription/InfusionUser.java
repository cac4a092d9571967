/*
 * Write-only payload: both constructors fill the fields and Gson serializes them, and there are no
 * getters. The three-argument form leaves tag_type null, which Gson by default omits from the
 * JSON. The same type therefore serves both with and without a tag.
 */
package com.JaldaTor.transform905009.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The contact sent to the tags service: first and last name, email and, when tagging, the kind
 * of subscription (Constants.SubscriptionType value).
 */
public class InfusionUser {
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("tag_type")
    private String tagType;

    public InfusionUser(String firstName, String lastName, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public InfusionUser(String firstName, String lastName, String email, String tagType) {
        // Delegates so that name and email are assigned in one place; only tagType is added on
        // top.
        this(firstName, lastName, email);
        this.tagType = tagType;
    }
}
