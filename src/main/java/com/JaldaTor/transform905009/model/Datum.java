package com.JaldaTor.transform905009.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * Boxed Integer fields stay null when the key is absent from the JSON, so unboxing them
     * without a check can throw.
     */
    @SerializedName("invited")
    @Expose
    private Integer invited;
    @SerializedName("installed")
    @Expose
    private Integer installed;
    @SerializedName("signup_user")
    @Expose
    private Integer signupUser;
    @SerializedName("credits")
    @Expose
    private Integer credits;

    /**
     * @return The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return The userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName The user_name
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return The invited
     */
    public Integer getInvited() {
        return invited;
    }

    /**
     * @param invited The invited
     */
    public void setInvited(Integer invited) {
        this.invited = invited;
    }

    /**
     * @return The installed
     */
    public Integer getInstalled() {
        return installed;
    }

    /**
     * @param installed The installed
     */
    public void setInstalled(Integer installed) {
        this.installed = installed;
    }

    /**
     * @return The signupUser
     */
    public Integer getSignupUser() {
        return signupUser;
    }

    /**
     * @param signupUser The signup_user
     */
    public void setSignupUser(Integer signupUser) {
        this.signupUser = signupUser;
    }

    /**
     * @return The credits
     */
    public Integer getCredits() {
        return credits;
    }

    /**
     * @param credits The credits
     */
    public void setCredits(Integer credits) {
        this.credits = credits;
    }

}
