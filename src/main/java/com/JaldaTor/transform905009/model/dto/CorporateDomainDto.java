/*
 * Carries one corporate domain record read from JSON, exposing only its id and an active check.
 */
package com.JaldaTor.transform905009.model.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CorporateDomainDto {

    @Expose
    @SerializedName("udid")
    private String mCorporateId;

    @Expose
    @SerializedName("contact_email")
    private String mContactEmail;

    @Expose
    @SerializedName("contact_no")
    private String mContactNo;

    @Expose
    @SerializedName("contact_name")
    private String mContactName;

    @Expose
    @SerializedName("corporate_domain")
    private String mCorporateDomain;

    @Expose
    @SerializedName("is_Active")
    private int isActive;

    /**
     * Only the integer 1 counts as active. A 0, a missing field that stays at the default 0, or
     * any other number reads as inactive.
     */
    public boolean isActive() {
        return isActive == 1;
    }

    public String getCorporateId() {
        return mCorporateId;
    }
}
