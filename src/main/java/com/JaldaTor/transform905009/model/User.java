/*
 * Holds the user's profile, reminder, notification and subscription data, most of it mapped by
 * Gson from JSON keys, and derives display values from it. Several getters fill in defaults. A
 * null full name reads as empty, a missing wake-up time is set to a fixed morning time, and a
 * missing local notification object is created for the current user id and kept. Dates go through
 * DateHelper with explicit patterns. The transformation start is stored as a timestamp and read
 * back as a dd/MM/yyyy string for day counting. getUserAttributes turns the profile, together with
 * caller-supplied tokens, into Cognito user attributes.
 */
package com.JaldaTor.transform905009.model;

import com.JaldaTor.transform905009.model.local_notifications.LocalNotification;
import com.JaldaTor.transform905009.utils.DateHelper;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User extends BaseModel implements Serializable {

    private String password;
    @Expose
    @SerializedName("full_name")
    private String mFullName;
    @Expose
    @SerializedName("email")
    private String mEmail = "";

    @Expose
    @SerializedName("email_verified")
    private boolean isEmailVerified;


    private String username;
    @Expose
    @SerializedName("user_id")
    private String mUserId;
    @Expose
    @SerializedName("facebook_id")
    private String mFbId;

    @Expose
    @SerializedName("address")
    private String mAddress;

    @Expose
    @SerializedName("community_bio")
    private String mCommunityBio;

    @Expose
    @SerializedName("goal_why")
    private String mGoalWhy;

    @Expose
    @SerializedName("wake_up_time")
    private String mWakeUpTime;

    @Expose
    @SerializedName("transforming_since")
    private long mTransformingSince;

    @Expose
    @SerializedName("local_notification")
    private LocalNotification mLocalNotification;

    @Expose
    private boolean isDirectPayment;

    @Expose
    private boolean isSubscribed;

    @Expose
    private long mSubscriptionTime;

    @Expose
    private String homeHeaderLogoUrl;


    public User() {

    }

    public User(String userId) {
        this.mUserId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getFullName() {
        return mFullName == null ? "" : mFullName;
    }

    /**
     * Splits on single spaces and returns the first two words, repeating a one-word name in both
     * slots. Example: "A B C" gives ["A","B"], "A" gives ["A","A"], and an empty name gives two
     * empty strings. The result always has two entries.
     */
    public String[] getSeparateName() {
        String fullName[] = getFullName().split(" ");
        String people[] = new String[]{fullName[0], fullName[0]};
        if (fullName.length > 1)
            people[1] = fullName[1];

        return people;
    }

    public void setFullName(String fullName) {
        this.mFullName = fullName;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Takes everything after the first "@"; e.g. "a@b" gives "b". Without an "@", indexOf returns
     * -1 and substring(0) returns the whole string.
     */
    public String getEmailDomain() {
        if (getEmail() == null) {
            return null;
        }
        return getEmail().substring(getEmail().indexOf("@") + 1);
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getFbId() {
        return mFbId;
    }

    public void setFbId(String fbId) {
        this.mFbId = fbId;
    }

    public boolean isEmailVerified() {
        return isEmailVerified;
    }


    /**
     * Kept private so callers set the flag through the String overload, which parses the raw
     * attribute value.
     */
    private void setEmailVerified(boolean emailVerified) {
        isEmailVerified = emailVerified;
    }


    /**
     * Only "true", in any letter case, sets the flag; null or any other text clears it.
     */
    public void setEmailVerified(String emailVerified) {
        setEmailVerified("true".equalsIgnoreCase(emailVerified));
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAddress() {
        return checkForNULL(mAddress);
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getFormattedAddress() {
        return replaceWithNULL(mAddress);
    }

    public String getCommunityBio() {
        return checkForNULL(mCommunityBio);
    }

    public void setCommunityBio(String communityBio) {
        this.mCommunityBio = communityBio;
    }

    public String getFormattedCommunityBio() {
        return replaceWithNULL(mCommunityBio);
    }

    public String getGoalWhy() {
        return checkForNULL(mGoalWhy);
    }

    public void setGoalWhy(String goalWhy) {
        this.mGoalWhy = goalWhy;
    }

    public String getFormattedGoalWhy() {
        return replaceWithNULL(mGoalWhy);
    }

    /**
     * On first call with no value, stores 7:00 AM converted from the "h:mm a" pattern to "HH:mm",
     * and later calls return the stored value. Values set directly should use "HH:mm", because
     * getWakeUpTimeIn12Format parses them with that pattern.
     */
    public String getWakeUpTime() {
        if (mWakeUpTime == null) {
            mWakeUpTime = DateHelper.convert("07:00 AM", "h:mm a", "HH:mm");
        }
        return mWakeUpTime;
    }

    public void setWakeUpTime(String reminderTime) {
        this.mWakeUpTime = reminderTime;
    }

    public String getWakeUpTimeIn12Format() {
        return DateHelper.convert(getWakeUpTime(), "HH:mm", "h:mm a");
    }

    /**
     * A timestamp of 0 means no start date was stored, so today's date is used instead.
     */
    public String getTransformingSince() {
        if (getTransformingSinceTimeStamp() == 0)
            return DateHelper.getCurrentDate("dd/MM/yyyy");
        return DateHelper.convert(getTransformingSinceTimeStamp(), "dd/MM/yyyy");
    }

    public long getTransformingSinceTimeStamp() {
        return mTransformingSince;
    }

    public void setTransformingSince(long transformingSince) {
        this.mTransformingSince = transformingSince;
    }

    /**
     * Non-negative differences are shifted by one so that the start date counts as day 1; e.g. a
     * difference of 0 returns 1. A negative difference is returned unchanged.
     */
    public long getCurrentDay() {
        long currentDay = DateHelper.getDifference(getTransformingSince(), "dd/MM/yyyy");
        if (currentDay >= 0)
            currentDay = currentDay + 1;
        return currentDay;
    }

    /**
     * Reads mFullName directly, so an unset name is passed as null rather than the empty string
     * that getFullName gives. The user type is "facebook" whenever a Facebook id is set and
     * "ANDROID APP" otherwise. The user token attribute is added only when one is supplied.
     */
    public CognitoUserAttributes getUserAttributes(String userToken, String deviceToken) {
        CognitoUserAttributes userAttributes = new CognitoUserAttributes();
        userAttributes.addAttribute("name", mFullName);
        userAttributes.addAttribute("email", mEmail);
        userAttributes.addAttribute("custom:device_type", "ANDROID");
        userAttributes.addAttribute("custom:device_token", deviceToken);
        userAttributes.addAttribute("custom:user_type", mFbId == null ? "ANDROID APP" : "facebook");
        if (userToken != null) {
            userAttributes.addAttribute("custom:user_token", userToken);
        }
        return userAttributes;
    }

    /**
     * Created on first access with the user id current at that moment, then kept; a later
     * setUserId does not recreate it.
     */
    public LocalNotification getLocalNotification() {
        if (mLocalNotification == null) {
            mLocalNotification = new LocalNotification(getUserId());
        }
        return mLocalNotification;
    }

    public void setLocalNotification(LocalNotification localNotification) {
        this.mLocalNotification = localNotification;
    }


    public boolean isSubscribed() {
        return isSubscribed;
    }


    /**
     * True when the stored subscription timestamp falls on today according to DateHelper.isToday.
     */
    public boolean hasCheckedToday() {
        return DateHelper.isToday(mSubscriptionTime);
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public void setSubscriptionTime(long subscriptionTime) {
        mSubscriptionTime = subscriptionTime;
    }

    public boolean isDirectPayment() {
        return isDirectPayment;
    }

    public void setDirectPayment(boolean directPayment) {
        isDirectPayment = directPayment;
    }

    public String getHomeHeaderLogoUrl() {
        return homeHeaderLogoUrl;
    }

    public void setHomeHeaderLogoUrl(String homeHeaderLogoUrl) {
        this.homeHeaderLogoUrl = homeHeaderLogoUrl;
    }
}
